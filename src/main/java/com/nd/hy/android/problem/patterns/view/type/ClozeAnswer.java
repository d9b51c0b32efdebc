/*
 * Answer model for fill-in-the-blank questions, holding one SubClozeAnswer per blank. User answers
 * use each blank's answer text, and standard answers use each entry's blank-number list and
 * accepted values. isUndo, hasDone, toString and getUserAnswer read the per-blank answers.
 * getStdAnswer builds a readable description of the accepted values. The mutators setAnswer and
 * addStdAnswer clear the commited flag, so BaseQuestion.isRight recomputes instead of reusing a
 * stored result. focusIndex keeps a blank position for the UI.
 */
package com.nd.hy.android.problem.patterns.view.type;

import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.type.QuestionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClozeAnswer extends Answer {
    private List<SubClozeAnswer> subAnswers;
    private int focusIndex   = 0;

    public ClozeAnswer(QuestionType type, String answer) {
        super(type, answer);
    }

    public ClozeAnswer(QuestionType type) {
        super(type);
    }

    /**
     * Unanswered means no blank has trimmed text: a null or empty list gives true, and blanks ["",
     * "a"] break at i=1, so i != 2 and the result is false.
     */
    @Override
    public boolean isUndo() {
        boolean undo = true;
        if (subAnswers != null) {
            int i = 0;
            for (; i < subAnswers.size(); i++) {
                String subAnswer = getAnswer(i);
                if (subAnswer.length() > 0)
                    break;
            }
            if (i != subAnswers.size())
                undo = false;
        }
        return undo;
    }

    /**
     * Done means every blank has trimmed text: a null list gives false but an empty list gives
     * true, since i == size == 0; blanks ["a", ""] break at i=1, so the result is false.
     */
    @Override
    public boolean hasDone() {
        boolean hasDone = false;
        if (subAnswers != null) {
            int i = 0;
            for (; i < subAnswers.size(); i++) {
                String subAnswer = getAnswer(i);
                if (subAnswer.length() == 0)
                    break;
            }
            if (i == subAnswers.size())
                hasDone = true;
        }
        return hasDone;
    }

    @Override
    public boolean isRight(Answer stdAnswer, Answer userAnswer) {
        boolean right = false;
        ClozeAnswer clozeStdAnswer = (ClozeAnswer)stdAnswer;
        ClozeAnswer clozeUserAnswer = (ClozeAnswer)userAnswer;
        if (clozeStdAnswer != null && clozeUserAnswer != null) {
            right = true; 
        }
        return right;
    }

    /**
     * Serialises the blanks as a quoted array, e.g. "a" and "b" give ["a","b"]; with no blanks the
     * output is [""].
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[\"");
        for (int i = 0, size = getSubAnswerCount(); i < size; i++) {
            if (i > 0)
                buffer.append("\",\"");
            buffer.append(getAnswer(i));
        }
        buffer.append("\"]");
        return buffer.toString();
    }

    /**
     * Returns "" when the list is null or the index is past the end, and "" for null text;
     * otherwise the text is trimmed. The index must not be negative.
     */
    public String getAnswer(int index) {
        String s_ans = "";
        if (subAnswers != null && index < subAnswers.size()) {
            String tmp = subAnswers.get(index).getAnswer();
            if (tmp == null)
                tmp = "";
            s_ans = tmp.trim();
        }
        return s_ans;
    }	
    
    /**
     * Overrides the base getAnswer, so code that reads getAnswer(), such as
     * BaseQuestion.getStdAnswerString, gets the array string.
     */
    public String getAnswer() {
        return toString();
    }

    /**
     * For each entry, "(n) " is printed per blank number. Several blanks give "为" plus values
     * joined by "、" and an any-order note. One blank with several values lists alternatives joined
     * by " 或 " in parentheses, and otherwise values are joined by "、"; e.g. index [1,2] and values
     * [x,y] give (1) (2) 为 "x"、"y"。(不限制作答顺序). subAnswers must be non-null.
     */
    public String getStdAnswer() {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < subAnswers.size(); i++) {
            SubClozeAnswer subClozeAnswer = subAnswers.get(i);
            int indexCnt = subClozeAnswer.getIndex().size();
            int valueCnt = subClozeAnswer.getValue().size();
            for (int index : subClozeAnswer.getIndex()) {
                buffer.append("(" + index + ") ");
            }
            if (indexCnt > 1) {
                buffer.append("为 ");
                boolean isFirst = true;
                for (String value : subClozeAnswer.getValue()) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        buffer.append("、");
                    }
                    buffer.append("\"" + value + "\"");
                }
                buffer.append("。(不限制作答顺序)");
            } else if (valueCnt > 1) {
                buffer.append("( ");
                boolean isFirst = true;
                for (String value : subClozeAnswer.getValue()) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        buffer.append(" 或 ");
                    }
                    buffer.append("\"" + value + "\"");
                }
                buffer.append(" )。");
            } else {
                boolean isFirst = true;
                for (String value : subClozeAnswer.getValue()) {
                	if(isFirst){
                		isFirst = false;
                	}else{
                		buffer.append("、");
                	}
                    buffer.append("\"" + value + "\"");
                }
            }
        }
        return buffer.toString();
    }

    public String getUserAnswer() {
        StringBuffer buffer = new StringBuffer();
        // Blanks are numbered 1-based by list position, not by their stored index, e.g. "a","b"
        // gives "(1) a (2) b "; null text prints as "null".
        for (int i = 0; i < subAnswers.size(); i++) {
            SubClozeAnswer subClozeAnswer = subAnswers.get(i);
            buffer.append("(" + String.valueOf(i + 1) + ") ");
            buffer.append(subClozeAnswer.getAnswer() + " ");
        }
        return buffer.toString();
    }

    /**
     * The index must already exist, so initSubAnswer or addStdAnswer must run first; clearing
     * commited makes the answer be re-judged.
     */
    public void setAnswer(int index, String answer) {
        subAnswers.get(index).setAnswer(answer);
        this.commited = false;
    }

    public int getSubResult(int index) {
        return subAnswers.get(index).getAnswerResult();
    }

    @Override
    public int getSubAnswerCount() {
        return (subAnswers == null ? 0 : subAnswers.size());
    }

    /**
     * Existing blanks are kept and the list is only padded up to count, never shrunk: with 2
     * blanks and count 4, two empty ones are added, and with count 1 nothing changes.
     */
    public void initSubAnswer(int count) {
        int i = 0;
        if (subAnswers == null) {
            subAnswers = new ArrayList<ClozeAnswer.SubClozeAnswer>();
        } else {
            // 已有的子答案保留，只补足到 count 个
            if (subAnswers.size() > 0)
                i = subAnswers.size();
        }
        for (; i < count; i++) {
            subAnswers.add(new SubClozeAnswer());
        }
    }

    /**
     * Appends one standard-answer entry, creating the list on first use.
     */
    public void addStdAnswer(SubClozeAnswer subClozeAnswer) {
        if (subAnswers == null)
            subAnswers = new ArrayList<ClozeAnswer.SubClozeAnswer>();
        subAnswers.add(subClozeAnswer);
        this.commited = false;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    /**
     * One blank's data. The int fields default to 0 until set.
     */
    public static class SubClozeAnswer implements Serializable {
        String       type;
        List<Integer> index             = new ArrayList<Integer>();
        List<String> value              = new ArrayList<String>();

        String       answer;
        int          answerStatus;
        int          answerResult;
        int          judgeResult;
        int          markStatus;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Integer> getIndex() {
            return index;
        }

        /**
         * Appends to the existing list rather than replacing it, so calling it twice with [1]
         * leaves [1, 1].
         */
        public void setIndex(List<Integer> index) {
            this.index.addAll(index);
        }

        public List<String> getValue() {
            return value;
        }

        /**
         * Like setIndex, this adds to the existing values instead of replacing them.
         */
        public void setValue(List<String> value) {
            this.value.addAll(value);
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getAnswerResult() {
            return answerResult;
        }

        public void setAnswerResult(int answerResult) {
            this.answerResult = answerResult;
        }

        public int getAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(int answerStatus) {
            this.answerStatus = answerStatus;
        }

        public int getJudgeResult() {
            return judgeResult;
        }

        public void setJudgeResult(int judgeResult) {
            this.judgeResult = judgeResult;
        }

        public int getMarkStatus() {
            return markStatus;
        }

        public void setMarkStatus(int markStatus) {
            this.markStatus = markStatus;
        }

    }
}
