/*
 * Sends a user's answers for an exam result to the server through ExamManager. Per-question
 * results are built from the ProblemContext's user answers and paired with question IDs from
 * ExamPaperFetcher's index map; answers that are missing, already committed or empty are skipped.
 * saveExamQuestionResult saves one question and marks it committed, saveExamResult saves every
 * pending answer, and commitExamResult saves pending answers when needed and then submits the
 * whole result. Each network call is made blocking with a CountDownLatch and an EvilReference, and
 * a failure is thrown as the exception built by ExamPaperFetcher.setSessionLogout.
 */
package com.nd.hy.android.problem.ext.exam.data;

import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.data.model.QuestionResult;
import com.nd.hy.android.exam.data.model.UnitQuestionIdInfo;
import com.nd.hy.android.exam.data.protocol.entry.ErrorEntry;
import com.nd.hy.android.exam.data.service.impl.ExamManager;
import com.nd.hy.android.problem.core.exception.ProblemBaseException;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.type.TypeKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>Title: ExamResultOperater</p>
 * <p>Description: 考试结果操作类，提交考试结果、缓存结果等功能</p>
 */
public enum ExamResultOperater {
    INSTANCE;

    /**
     * <p>Description: 提交试卷的结果</p>
     *
     * @param examManager
     * @param context
     * @param resultId
     * @return
     * @throws ProblemBaseException
     */
    public boolean commitExamResult(final ExamManager examManager, final ProblemContext context, long resultId) throws ProblemBaseException {
        boolean result = true;
        // Answers are saved first only when the submitted count differs from the total count.
        if (context.getSubmitCount() != context.getTotalCount()) {
            result = saveExamResult(examManager, context, resultId);
        }
        // saveExamResult returns true or throws, so with no exception the submit request is always
        // sent.
        if (result) {
            final EvilReference<Boolean> ref = new EvilReference<Boolean>(null);
            final CountDownLatch latch = new CountDownLatch(1);

            // Same blocking pattern as saveExamResultToWeb; the returned record is not used, only
            // whether the call succeeded.
            examManager.submitResults(resultId)
                    .subscribeOn(Schedulers.immediate())
                    .doOnNext(new Action1<ExamResultRecord>() {
                        @Override
                        public void call(ExamResultRecord examResultRecord) {

                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // Server errors keep their ErrorEntry code, and anything else becomes
                            // CODE_REQUEST_FAIL.
                            String code = throwable instanceof ErrorEntry ? ((ErrorEntry) throwable).getCode() : ProblemBaseException.CODE_REQUEST_FAIL;
                            ref.setProblemBaseException(new ProblemBaseException(code, throwable.getMessage()));
                            latch.countDown();
                        }
                    })
                    .subscribe(new Action1<ExamResultRecord>() {
                        @Override
                        public void call(ExamResultRecord examResultRecord) {
                            ref.setData(true);
                            latch.countDown();
                        }
                    }, throwable -> {
                        // Kept by doOnError above, which also released the wait.
                    });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }

            // Null data means the submit failed or the wait was interrupted.
            if (ref.getData() == null) {
                throw ExamPaperFetcher.INSTANCE.setSessionLogout(ref);
            }
        }
        return result;
    }

    /**
     * <p>Description: 保存考试记录</p>
     *
     * @param examManager
     * @param context
     * @param resultId
     * @return
     * @throws ProblemBaseException
     */
    public boolean saveExamResult(final ExamManager examManager, final ProblemContext context, long resultId) throws ProblemBaseException {
        // When there is nothing to save, it returns true and sends no request.
        List<QuestionResult> qrList = makeExamResult(context);
        return (qrList.size() == 0) ? true
                : saveExamResultToWeb(examManager, context, resultId, qrList);
    }

    /**
     * <p>Description: 将考试记录列表保存到线上</p>
     *
     * @param examManager
     * @param context
     * @param resultId
     * @param qrList
     * @return
     * @throws ProblemBaseException
     */
    private boolean saveExamResultToWeb(final ExamManager examManager, final ProblemContext context, long resultId, List<QuestionResult> qrList) throws ProblemBaseException {
        // Data becomes non-null only through ref.setData(true) in the success callback; a null
        // value after the wait means failure.
        final EvilReference<Boolean> ref = new EvilReference<Boolean>(null);
        final CountDownLatch latch = new CountDownLatch(1);

        examManager.saveResults(resultId, qrList)
                .subscribeOn(Schedulers.immediate())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        String code = throwable instanceof ErrorEntry ? ((ErrorEntry) throwable).getCode() : ProblemBaseException.CODE_REQUEST_FAIL;
                        ref.setProblemBaseException(new ProblemBaseException(code, throwable.getMessage()));
                        latch.countDown();
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The first emitted item releases the caller.
                        ref.setData(true);
                        latch.countDown();
                    }

                }, throwable -> {
                    // Kept by doOnError above, which also released the wait.
                });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

        // Covers both a failed request and an interrupted wait.
        if (ref.getData() == null) {
            throw ExamPaperFetcher.INSTANCE.setSessionLogout(ref);
        }
        return true;
    }

    /**
     * <p>Description: 保存考试中某道题的考试记录</p>
     *
     * @param examManager
     * @param context
     * @param resultId
     * @return
     * @throws ProblemBaseException
     */
    public boolean saveExamQuestionResult(final ExamManager examManager, final ProblemContext context, int index, long resultId) throws ProblemBaseException {
        Map<Integer, UnitQuestionIdInfo> idMap = ExamPaperFetcher.INSTANCE.getQuestionIDMap();
        if (idMap == null) {
            throw new IllegalArgumentException("QuestionIDMap is null.");
        }
        boolean result = false;
        List<QuestionResult> qrList = new ArrayList<QuestionResult>();
        // Null when the question has no answer, was already committed or produced no answer
        // strings; in that case no request is sent and false is returned.
        QuestionResult qr = makeExamQuestionResult(context, index, idMap);
        if (qr != null) {
            qrList.add(qr);
            result = saveExamResultToWeb(examManager, context, resultId, qrList);
        }
        if (result) {
            // Marking the answer committed makes later calls to makeExamQuestionResult skip it, so
            // it is not sent again.
            context.getUserAnswer(index).setCommited(true);
        }
        return result;
    }

    /**
     * <p>Description: 将所有的考试信息转换为考试记录列表</p>
     *
     * @param context
     * @return
     */
    private List<QuestionResult> makeExamResult(ProblemContext context) {
        Map<Integer, UnitQuestionIdInfo> idMap = ExamPaperFetcher.INSTANCE.getQuestionIDMap();
        if (idMap == null) {
            throw new IllegalArgumentException("QuestionIDMap is null.");
        }
        List<QuestionResult> qrList = new ArrayList<QuestionResult>();
        // Iterates positions 0 to size minus 1, so the map's keys must be exactly those positions
        // for every answer to be found.
        int cnt = idMap.size();
        for (int i = 0; i < cnt; i++) {
            QuestionResult qr = makeExamQuestionResult(context, i, idMap);
            if (qr != null) {
                qrList.add(qr);
            }
        }
        return qrList;
    }

    /**
     * <p>Description: 将某道题的考试信息转换成考试记录</p>
     *
     * @param context
     * @param index
     * @param idMap
     * @return
     */
    private QuestionResult makeExamQuestionResult(ProblemContext context, int index, Map<Integer, UnitQuestionIdInfo> idMap) {
        QuestionResult resQ = null;
        Answer answer = context.getUserAnswer(index);
        // Committed answers are skipped so they are not resent.
        if (answer != null && !answer.isCommited()) {
            List<String> resList = userAnswerToSubmitString(answer);
            // A group answer with no sub answers gives an empty list, and then no result is built.
            if (resList != null && resList.size() != 0) {
                resQ = new QuestionResult();
                resQ.setQuestionId(getQuestionId(idMap, index));
                resQ.setCostSeconds(answer.getUseSecs());
                resQ.setAnswers(resList);
            }
        }
        return resQ;
    }

    private List<String> userAnswerToSubmitString(Answer userAnswer) {
        List<String> resList = new ArrayList<String>();
        // The sub-answer count is read only for group answers.
        int subSize = userAnswer.getSubAnswerCount();
        if (userAnswer.getType().getTypeKey() == TypeKey.GROUP) {
            // Group answers are flattened recursively in sub-answer order, so a group of three
            // single-answer parts yields three strings.
            for (int i = 0; i < subSize; i++) {
                Answer subAnswer = userAnswer.getSubAnswer(i);
                List<String> tmpList = userAnswerToSubmitString(subAnswer);
                if (tmpList != null) {
                    resList.addAll(tmpList);
                } else {
                    resList.add("");
                }
            }
        } else {
            // A non-group answer always adds exactly one entry, the raw answer string.
            resList.add(userAnswer.getAnswer());
        }
        return resList;
    }

    private long getQuestionId(Map<Integer, UnitQuestionIdInfo> idMap, int index) {
        // The index must have an entry in the map, because the info is dereferenced directly.
        UnitQuestionIdInfo info = idMap.get(index);
        return info.getUnitQuestionId();
    }
}
