/*
 * Holds the state of one answering round: questions and user answers in sparse arrays keyed by
 * question index, the total count, the show type, an error-question index list and status values.
 * setTotalCount must come before any checked read or write, because every index check and counting
 * loop uses the total; while the total is 0, each checked access throws. In the error-analysis
 * show type, display positions are mapped through the error index list to question indexes.
 */
package com.nd.hy.android.problem.core.model;

import android.support.annotation.Nullable;

import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.quiz.ProblemShowType;
import com.nd.hy.android.problem.core.model.quiz.ShowStatus;

import java.io.Serializable;
import java.util.List;

public class ProblemContext implements Serializable {

    /**
     * Compared with ProblemShowType.ERROR_ANALYSE_TYPE; any other value shows questions by their
     * plain position.
     */
    private int mProblemShowType;

    /**
     * 随着顺序递增的试题
     */
    private SerialSparseArray<Question> mQuestions;

    /**
     * 随着顺序递增的答案
     */
    private SerialSparseArray<Answer> mUserAnswers;

    /**
     * Question indexes shown in error-analysis mode, in display order; when this is null,
     * positions are used directly.
     */
    private List<Integer> mErrorQuizIndexes;

    /**
     * 当前显示目前的状态
     */
    private ShowStatus mShowStatus = ShowStatus.NORMAL_PAGE;

    /**
     * Upper bound for every index check and counting loop; it is 0 until setTotalCount is called.
     */
    private int mTotalCount;

    /**
     * 该轮的状态
     */
    private int mStatus;

    {
        // Creates both arrays up front; setUserAnswers can still replace the answer array later.
        mQuestions = new SerialSparseArray<>();
        mUserAnswers = new SerialSparseArray<>();
    }

    /**
     * Example: in error-analysis mode with the list [2, 5, 9], position 1 maps to 5, while
     * position 3 is past the list end and comes back unchanged as 3.
     */
    public int getQuestionIndex(int position) {
        // 展示类型 2：只展示错题，位置需映射到错题的题序
        if (mProblemShowType == ProblemShowType.ERROR_ANALYSE_TYPE && mErrorQuizIndexes != null && position < mErrorQuizIndexes.size()) {
            return  mErrorQuizIndexes.get(position);
        }
        return position;
    }

    /**
     * In error-analysis mode the count is the list size, so 3 errors out of 20 questions gives 3;
     * otherwise it is the total count.
     */
    public int getCurrentCount() {
        if (mProblemShowType == ProblemShowType.ERROR_ANALYSE_TYPE && mErrorQuizIndexes != null) {
            return mErrorQuizIndexes.size();
        }
        return mTotalCount;
    }


    /**
     * Throws for an out-of-range index, and may return null for an in-range question that is not
     * yet stored.
     */
    @Nullable
    public Question getQuestion(int index) {
        checkIndex(index);
        return mQuestions.get(index);
    }

    /**
     * Uses the same range as checkIndex but returns false instead of throwing.
     */
    public boolean hasIndex(int target) {
        return target >= 0 && target < mTotalCount;
    }

    /**
     * Not range-checked, so an index at or beyond the total returns false rather than throwing.
     */
    public boolean hasQuizPrepare(int index) {
        return mQuestions != null && mTotalCount != 0 && mTotalCount > index && mQuestions.get(index) != null;
    }

    public void updateQuestion(int index, Question question) {
        checkIndex(index);
        mQuestions.put(index, question);
    }

    /**
     * Recreates the array if setUserAnswers left it null; otherwise empties it in place.
     */
    public void cleanAnswers() {
        if (mUserAnswers == null) {
            mUserAnswers = new SerialSparseArray<>();
            return;
        }
        mUserAnswers.clear();
    }


    /**
     * Range-checked, unlike hasQuizUndo and hasQuizDone, which read the array without a check.
     */
    public boolean hasAnswer(int index) {
        checkIndex(index);
        return null != mUserAnswers.get(index);
    }

    public Answer getUserAnswer(int index) {
        checkIndex(index);
        return mUserAnswers.get(index);
    }

    /**
     * A missing answer counts as undone; otherwise the answer's own type decides.
     */
    public boolean hasQuizUndo(int index) {
        Answer answer = mUserAnswers.get(index);
        if (answer == null || answer.getType().isUndo(answer)) {
            return true;
        }
        return false;
    }

    /**
     * Example: with a total of 3 and no answers stored, every index counts as undone and the
     * result is 3.
     */
    public int getUndoCount() {
        int res = 0;
        for (int i = 0; i < mTotalCount; i++) {
            if (hasQuizUndo(i)) {
                res++;
            }
        }

        return res;
    }

    /**
     * A missing answer counts as not done; otherwise the answer's type decides.
     */
    public boolean hasQuizDone(int index) {
        Answer answer = mUserAnswers.get(index);
        if (answer == null) {
            return false;
        }
        return answer.getType().hasDone(answer);
    }

    public int getDoneCount() {
        int res = 0;
        for (int i = 0; i < mTotalCount; i++) {
            if (hasQuizDone(i)) {
                res++;
            }
        }

        return res;
    }

    /**
     * Counts stored answers marked as committed; the loop stays below the total, so getUserAnswer
     * never throws here.
     */
    public int getSubmitCount() {
        int res = 0;
        for (int i = 0; i < mTotalCount; i++) {
            Answer answer = getUserAnswer(i);
            if (answer != null && answer.isCommited()) {
                res++;
            }
        }

        return res;
    }

    /**
     * Replaces any answer already stored at this index.
     */
    public void updateAnswer(int index, Answer answer) {
        checkIndex(index);
        mUserAnswers.put(index, answer);
    }

    /**
     * Example: with a total of 10, index 10 or -1 throws an IllegalArgumentException that names
     * both numbers.
     */
    private void checkIndex(int index) {
        if (index < 0 || index >= mTotalCount)
            throw new IllegalArgumentException("题序:" + index + " 超过总题数:" + mTotalCount);
    }

    /**
     * Returns the stored list itself, so changes to it alter the position mapping.
     */
    public List<Integer> getErrorQuizIndexes() {
        return mErrorQuizIndexes;
    }

    public void setErrorQuizIndexes(List<Integer> errorQuizIndexes) {
        mErrorQuizIndexes = errorQuizIndexes;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public ShowStatus getShowStatus() {
        return mShowStatus;
    }

    public void setShowStatus(ShowStatus showStatus) {
        mShowStatus = showStatus;
    }

    public void setUserAnswers(SerialSparseArray<Answer> userAnswers) {
        mUserAnswers = userAnswers;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public void setProblemShowType(int problemShowType) {
        mProblemShowType = problemShowType;
    }

    public int getProblemShowType() {
        return mProblemShowType;
    }
}
