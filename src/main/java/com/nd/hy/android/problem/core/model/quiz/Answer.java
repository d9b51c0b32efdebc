/*
 * Holds one user's answer to a question: the answer text, a result code from AnswerResult starting
 * at UNDO, a committed flag, the question type and the seconds spent. The done and undone checks
 * and the base correctness test all read the text through getAnswer, which trims it, so an answer
 * of only spaces counts as not done.
 */
package com.nd.hy.android.problem.core.model.quiz;

import com.nd.hy.android.problem.core.model.type.QuestionType;

import java.io.Serializable;

/**
 * 答题信息基类
 */
public class Answer implements Serializable {
	//用户答案
	protected String answerString;
	//答案是否正确
	protected int result = AnswerResult.UNDO;
	//是否已提交
	protected boolean commited = false;
	//答案类型
	protected QuestionType type;
	//作答耗时
	protected long useSecs;

	/**
	 * 构造器
	 *
	 * @param type 答案类型
	 */
	public Answer(QuestionType type) {
		this.type = type;
	}

	/**
	 * 构造器, 设置答案
	 *
	 * @param type   答案类型
	 * @param answer 用户答案
	 */
	public Answer(QuestionType type, String answer) {
		this.type = type;
		this.answerString = answer;
	}

	public void setAnswer(String answer) {
		answerString = answer;
		// Changing the answer clears the committed flag, so an answer that was committed must be
		// committed again.
		commited = false;
	}

	public String getAnswer() {
		// Null becomes "" and surrounding whitespace is dropped; for example, " B " is returned as
		// "B".
		return answerString == null ? "" : answerString.trim();
	}

	/**
	 * 未做？
	 *
	 * @return
	 */
	public boolean isUndo() {
		return getAnswer().length() == 0;
	}

	/**
	 * 已做？
	 *
	 * @return
	 */
	public boolean hasDone() {
		return getAnswer().length() > 0;
	}

	/**
	 * 用户答案与标准答案比较，判断是否正确
	 *
	 * @param right    标准答案
	 * @param userAnswer 答案
	 * @return
	 */
	public boolean isRight(Answer right, Answer userAnswer) {
		if (right == null || userAnswer == null) {
			return false;
		}
		// The instance itself is not used. Both sides are trimmed and then compared exactly, case
		// included, so " A " matches "A" but "a" does not.
		return userAnswer.getAnswer().equals(right.getAnswer());
	}

	/**
	 * 获取子答案（适合于复合型题目）
	 *
	 * @param index
	 * @return
	 */
	public Answer getSubAnswer(int index) {
		// In this base class any index throws, which matches getSubAnswerCount returning 0.
		throw new IllegalArgumentException("子类未实现该方法");
	}

	/**
	 * 子答案数目（适合于复合型题目）
	 *
	 * @return
	 */
	public int getSubAnswerCount() {
		return 0;
	}

	public QuestionType getType() {
		return type;
	}

	public void setType(QuestionType type) {
		this.type = type;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public boolean isCommited() {
		return commited;
	}

	public void setCommited(boolean commited) {
		this.commited = commited;
	}

	public long getUseSecs() {
		return useSecs;
	}

	public void setUseSecs(long useSecs) {
		this.useSecs = useSecs;
	}
}
