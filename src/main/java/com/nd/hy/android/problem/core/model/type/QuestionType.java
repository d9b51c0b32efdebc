package com.nd.hy.android.problem.core.model.type;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.Question;
import com.nd.hy.android.problem.core.model.quiz.Answer;

import java.io.Serializable;

/**
 * 题目类型接口(根据项目需求，对问题类型进行扩展)
 */
public interface QuestionType extends Serializable {

    /**
     * 创建用户答案
     *
     * @param question 题目对象
     * @return 用户答案
     */
    Answer createUserAnswer(Question question);

    /**
     * 获取题目类型
     * @return 题目类型唯一键值
     */
    TypeKey getTypeKey();

    /**
     * 获取题型名称
     * @return 获取所代表的题型名称，如单选题
     */
    String getTypeName(Context context);

    /**
     * 获取选项数量
     *
     * @return 选项数量
     */
    int getOptionCount(Question question);

    /**
     * 未做？
     *
     * @param answer 用户答案
     * @return 是否未做
     */
    boolean isUndo(Answer answer);

    /**
     * 已做？
     *
     * @param answer 用户答案
     * @return 是否已做
     */
    boolean hasDone(Answer answer);

    /**
     * 用户答案与标准答案比较，判断是否正确
     *
     * @param right      标准答案
     * @param userAnswer 用户答案
     * @return 用户答案是否正确
     */
    boolean isRight(Answer right, Answer userAnswer);

    /**
     * 显示题型主体
     *
     * @param fragmentActivity
     * @param frameLayout
     * @param problemContext
     * @param index
     * @param subIndex
     */
    void showQuestionBody(FragmentActivity fragmentActivity, FrameLayout frameLayout, ProblemContext problemContext, int index, int subIndex);

    /**
     * 显示题型解析
     *
     * @param fragmentActivity
     * @param frameLayout
     * @param problemContext
     * @param index
     * @param subIndex
     */
    void showQuestionExplain(FragmentActivity fragmentActivity, FrameLayout frameLayout, ProblemContext problemContext, int index, int subIndex);
}
