/*
 * Loads one online exam paper and the user's saved answers, blocking the caller until the request
 * ends, and keeps the result in one shared enum instance. fetchExamPaper caches the returned
 * entry, numbers every question in paper order into an index-to-id map and one answer card per
 * part, and turns the saved answers into client Answer objects in the ProblemContext. In review
 * mode it then builds wrong-answer cards, and finally it returns the index to start on. State
 * persists between calls, so cleanExamPaper belongs between papers, and setExamParamInfo has to
 * precede any session error handled by setSessionLogout.
 */
package com.nd.hy.android.problem.ext.exam.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.hy.android.exam.data.model.AnswerDetail;
import com.nd.hy.android.exam.data.model.AnswerInfo;
import com.nd.hy.android.exam.data.model.AnswerSubInfo;
import com.nd.hy.android.exam.data.model.PaperAndQuestionEntry;
import com.nd.hy.android.exam.data.model.PaperSnapInfo;
import com.nd.hy.android.exam.data.model.UnitQuestionIdInfo;
import com.nd.hy.android.exam.data.protocol.entry.ErrorEntry;
import com.nd.hy.android.exam.data.service.impl.ExamManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.exception.NullParamException;
import com.nd.hy.android.problem.core.exception.ProblemBaseException;
import com.nd.hy.android.problem.core.exception.RequestFailException;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.quiz.ProblemShowType;
import com.nd.hy.android.problem.core.model.quiz.ShowStatus;
import com.nd.hy.android.problem.core.model.type.QuestionType;
import com.nd.hy.android.problem.core.model.type.TypeKey;
import com.nd.hy.android.problem.ext.exam.R;
import com.nd.hy.android.problem.ext.exam.model.BriefUserAnswer;
import com.nd.hy.android.problem.ext.exam.model.ClozeUserAnswer;
import com.nd.hy.android.problem.ext.exam.model.ExamParamInfo;
import com.nd.hy.android.problem.ext.exam.view.card.AnswerCardInfo;
import com.nd.hy.android.problem.patterns.view.type.ClozeAnswer;
import com.nd.hy.android.problem.patterns.view.type.GroupAnswer;
import com.nd.hy.android.problem.patterns.view.type.MultipleAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description : 在线考试的试卷内容获取器
 */
public enum ExamPaperFetcher {
    /**
     * A single enum constant gives one shared cache for every caller in the process.
     */
    INSTANCE;
    /**
     * Keys are 0-based positions counted across all parts in paper order: a part of 3 questions
     * followed by one of 2 gives keys 0 to 4, and the second part starts at 3.
     */
    private Map<Integer, UnitQuestionIdInfo> mQuestionIDMap = new HashMap<>();
    /**
     * One card per paper part, holding its title and the global indexes of its questions.
     */
    private List<AnswerCardInfo> mAnswerCardInfos = new ArrayList<>();
    /**
     * Filled only by initWrongAnalyse in REBACK_PAGE mode, and only with parts that have at least
     * one wrong question.
     */
    private List<AnswerCardInfo> mWrongAnalyseAnswerCardInfos = new ArrayList<>();

    /**
     * These three codes are compared with the code carried by a server ErrorEntry; see
     * setSessionLogout.
     */
    public static final String INVALID_ACCESS_LOGOUT = "GAEA/SESSION_LOGOUT";
    public static final String INVALID_ACCESS_TOKEN = "GAEA/INVALID_ACCESS_TOKEN";
    public static final String INTERNAL_SERVER_ERROR = "GAEA/INTERNAL_SERVER_ERROR";
    /**
     * setSessionLogout reads the login class from this object, so it has to be set before a
     * session error is translated.
     */
    private ExamParamInfo mExamParamInfo;

    /**
     * The last entry delivered by the request; null before the first fetch and after
     * cleanExamPaper.
     */
    private PaperAndQuestionEntry mPaperAndQuestionEntry;

    /**
     * 设置在线考试的参数对象
     */
    public void setExamParamInfo(ExamParamInfo examParamInfo) {
        this.mExamParamInfo = examParamInfo;
    }

    /*
    * 切换试卷时必须清空内存缓存的试卷数据
    * */
    public void cleanExamPaper(){
        mPaperAndQuestionEntry = null;
        mQuestionIDMap.clear();
        // Later fetches only append to the card lists, so without this a second paper's cards
        // would follow the first paper's cards.
        mAnswerCardInfos.clear();
        mWrongAnalyseAnswerCardInfos.clear();
    }

    /**
     * Turns the recorded server error into local codes: both session errors become "5" with the
     * login class and a message, the internal server error becomes "3", and any other code passes
     * through unchanged. With no error recorded (a null reply or an interrupted wait) it is a
     * request failure.
     */
    public ProblemBaseException setSessionLogout(EvilReference ref) {
        // The exception stored in the reference is changed in place and returned, and
        // fetchExamPaper throws it.
        ProblemBaseException exception = ref.getProblemBaseException();
        if (exception == null) {
            return new RequestFailException(null);
        }
        // The constant is on the left of equals, so a null code passes through unchanged.
        if (INVALID_ACCESS_LOGOUT.equals(exception.getCode())) {  //被登出
            exception.setCode(ProblemBaseException.CODE_SKIP_CLASS);
            exception.setClasz(mExamParamInfo.getLoginClasz());
            exception.setErrstr(AppContextUtil.getContext().getString(R.string.pee_session_logout));
        } else if (INVALID_ACCESS_TOKEN.equals(exception.getCode())) {  //令牌无效
            exception.setCode(ProblemBaseException.CODE_SKIP_CLASS);
            exception.setClasz(mExamParamInfo.getLoginClasz());
            exception.setErrstr(AppContextUtil.getContext().getString(R.string.pee_session_invalid));
        } else if (INTERNAL_SERVER_ERROR.equals(exception.getCode())) {
            exception.setCode(ProblemBaseException.CODE_REQUEST_FAIL);
        }
        return exception;
    }

    /**
     * Blocks the calling thread until the request emits or fails, then fills the context and
     * returns the start index. It throws NullParamException for a null manager or context, the
     * translated error when no entry arrives, and IllegalArgumentException when a saved answer
     * names a question the paper lacks.
     */
    public int fetchExamPaper(ExamManager examFetcher, ProblemContext context, long paperOnlineId) throws ProblemBaseException {
        if (null == examFetcher || null == context) {
            throw new NullParamException("ExamManager is null");
        }
        // Holds either the delivered entry or the recorded error; it is final so the callbacks can
        // capture it.
        final EvilReference<PaperAndQuestionEntry> ref = new EvilReference<>(null);
        // A count of one: whichever callback runs first, the data action or the error action,
        // releases the wait.
        final CountDownLatch latch = new CountDownLatch(1);

        // subscribeOn(Schedulers.immediate()) keeps the subscription on the calling thread; the
        // latch still covers a result delivered on another thread.
        examFetcher.getPaperSnapAndQuestionResult(paperOnlineId)
                .subscribeOn(Schedulers.immediate())   // 不切换线程
                .doOnNext(new Action1<PaperAndQuestionEntry>() {
                    @Override
                    public void call(PaperAndQuestionEntry paperAndQuestionEntry) {
                        // Cached with or without answer info (none before the first save);
                        // the subscribe action below stores any emitted entry in ref.
                        if (paperAndQuestionEntry != null) {
                            // doOnNext runs before the subscribe action, so the cache is set
                            // before ref. The steps after the wait read this cached field, not
                            // ref.
                            mPaperAndQuestionEntry = paperAndQuestionEntry;
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Only the code and message are kept; errors that are not an ErrorEntry
                        // (network, conversion: BizException) count as a failed request.
                        String code = throwable instanceof ErrorEntry ? ((ErrorEntry) throwable).getCode() : ProblemBaseException.CODE_REQUEST_FAIL;
                        // For example, an ErrorEntry with code GAEA/INVALID_ACCESS_TOKEN keeps
                        // that code here and later becomes the skip-class code.
                        ref.setProblemBaseException(new ProblemBaseException(code, throwable.getMessage()));
                        latch.countDown();
                    }
                })
                .subscribe(new Action1<PaperAndQuestionEntry>() {
                    @Override
                    public void call(PaperAndQuestionEntry paperAndQuestionEntry) {
                        ref.setData(paperAndQuestionEntry);
                        // Releasing the wait only after ref is set ensures the waiting thread sees
                        // the data.
                        latch.countDown();
                    }
                }, throwable -> {
                    // Kept by doOnError above, which also released the wait.
                });
        try {
            // On interrupt this keeps the flag and goes on with whatever ref holds at that moment.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restoring the interrupt flag lets callers up the stack still see the interruption.
            Thread.currentThread().interrupt();
        }

        // Null covers a failed request, a null emission and an interrupted wait.
        if (ref.getData() == null) {
            // The translated error replaces any result, so none of the context setup below runs.
            throw setSessionLogout(ref);
        }

        /**
         * 获取总题数以及ID与序号的对照表
         */
        context.setTotalCount(getQuestionCountsAndMakeIdMap(mPaperAndQuestionEntry));
        /**
         * 初始化用户答案
         */
        initUserAnswer(context, mPaperAndQuestionEntry);
        /**
         * 如果展示类型是错题分析,统计错误题目序号
         */
        if (context.getProblemShowType() == ProblemShowType.ERROR_ANALYSE_TYPE) {
            // This reads the cards built by getQuestionCountsAndMakeIdMap and the answers set by
            // initUserAnswer, so it has to run after both.
            initWrongAnalyse(context);
        }

        /**
         * 校正开始答题的序号
         */
        return resetUndoStartIndex(context);
    }

    /**
     * Runs only in REBACK_PAGE. A group answer counts as wrong when its type's isRight rejects it,
     * and a brief answer only when it is undone. Any other question is wrong unless an answer
     * exists with result 1, so unanswered questions count too. Example: a part with indexes 0 to
     * 2, where 0 has result 1, 1 has no answer and 2 has result 0, yields a card [1, 2].
     */
    private void initWrongAnalyse(ProblemContext context) {
        if (context.getShowStatus() == ShowStatus.REBACK_PAGE) {
            List<Integer> errorQuizIndexes = new ArrayList<>();
            // A running counter works here because the cards hold consecutive indexes from 0 in
            // card order, just as getQuestionCountsAndMakeIdMap builds them.
            int index = 0;
            for (int i = 0; i < mAnswerCardInfos.size(); i++) {
                AnswerCardInfo answerCard = new AnswerCardInfo();
                List<Integer> questionIndexList = new ArrayList<>();
                for (int j = 0; j < mAnswerCardInfos.get(i).getQuestionIndexes().size(); j++) {
                    Answer answer = context.getUserAnswer(index);
                    if (answer != null && answer.getType().getTypeKey() == TypeKey.GROUP) {  //解答题有小题
                        if (!answer.getType().isRight(null, answer)) {
                            errorQuizIndexes.add(index);
                            questionIndexList.add(index);
                        }
                    } else if (answer != null && answer.getType().getTypeKey() == TypeKey.BRIEF) {  //简答题
                        if (answer.isUndo()) {
                            // Undone brief questions join the error index list but are not added
                            // to the part's wrong card.
                            errorQuizIndexes.add(index);
                        }
                    } else if (!(answer != null && answer.getResult() == 1)) { //错误题
                        errorQuizIndexes.add(index);
                        questionIndexList.add(index);
                    }
                    index++;
                }
                // Parts with no wrong question get no card in the wrong-analysis list.
                if (questionIndexList.size() > 0) {
                    answerCard.setTitle(mAnswerCardInfos.get(i).getTitle());
                    answerCard.setQuestionIndexes(questionIndexList);
                    mWrongAnalyseAnswerCardInfos.add(answerCard);
                }
            }
            context.setErrorQuizIndexes(errorQuizIndexes);
        }
    }

    /**
     * In NORMAL_PAGE it returns the first index with no answer or an undone answer. Example: with
     * 5 questions where 0 and 1 are committed and 2 has none, the result is 2. With all 5 done the
     * loop stops at 5 and is pulled back to 4; with 0 questions this gives -1. Other statuses ask
     * the context for its question index at position 0.
     */
    private int resetUndoStartIndex(ProblemContext context) {
        int index = 0;
        if (context.getShowStatus() == ShowStatus.NORMAL_PAGE)  //正常答题的才校正开始的开始的index下标
        {
            for (index = 0; index < context.getTotalCount(); index++) {
                Answer answer = context.getUserAnswer(index);
                if(answer == null || answer.isUndo()){  //如果从未有答案，或者至答案未被确定才会是开始答题的index
                    break;
                }
            }
            //如果避免默认开始答题的index无效到最后的情况
            if(index >= context.getTotalCount()){
                index = context.getTotalCount()-1;
            }
        }
        else    //错题分析或其他展示方式题目对上次答题index无效
        {
            index = context.getQuestionIndex(0);
        }
        return index;
    }

    /**
     * JSON that parses into BriefUserAnswer supplies its content. A parse exception, or a null
     * result as Gson gives for null input, stores the raw string instead.
     */
    private void toBriefUserAnswer(Answer queAnswer, String values) {
        BriefUserAnswer briefUserAnswer = null;
        try {
            Gson gson = new Gson();
            briefUserAnswer = gson.fromJson(values, BriefUserAnswer.class);
        } catch (Exception e) {
        }

        if (briefUserAnswer == null) {
            queAnswer.setAnswer(values);
        } else {
            queAnswer.setAnswer(briefUserAnswer.getContent());
        }
    }

    /**
     * 材料输入型 答案转换
     */
    private void toClozeUserAnswer(ClozeAnswer queAnswer, String values) {
        // 将有json 格式 转对象
        List<ClozeUserAnswer> clozeAnswers = null;
        // On a parse exception or null input nothing is added, so the answer keeps no sub answers.
        try {
            Gson gson = new Gson();
            // json 转list 转换方式
            clozeAnswers = gson.fromJson(values, new TypeToken<List<ClozeUserAnswer>>() {}.getType());
        } catch (Exception e) {
        }
        if (clozeAnswers != null) {
            for (ClozeUserAnswer clozeUserAnswer : clozeAnswers) {
                // Each JSON element becomes one sub answer, added in list order.
                ClozeAnswer.SubClozeAnswer subClozeAnswer = new ClozeAnswer.SubClozeAnswer();
                subClozeAnswer.setAnswer(clozeUserAnswer.getAnswer());
                subClozeAnswer.setAnswerResult(clozeUserAnswer.getAnswerResult());
                subClozeAnswer.setJudgeResult(clozeUserAnswer.getJudgeResult());
                subClozeAnswer.setMarkStatus(clozeUserAnswer.getMarkStatus());
                queAnswer.addStdAnswer(subClozeAnswer);
            }
        }
    }

    /**
     * 生成用户答案
     */
    private Answer makeUserAnswer(AnswerDetail answerDetail) {
        // Every branch marks the answer committed. Cloze takes its result from judgeResult, brief
        // is forced to 1, and the others use answerResult.
        QuestionType questionType = ExamQuestionFetcher.INSTANCE.unitQuestionInfoTypeToQuestionType(answerDetail.getQuestionType());
        Answer queAnswer = null;
        if (questionType.getTypeKey() == TypeKey.MULTI) { //多选题使用多选题专用转换类
            MultipleAnswer multiAnswer = new MultipleAnswer(questionType);
            multiAnswer.setResult(answerDetail.getAnswerResult());
            multiAnswer.setAnswer(answerDetail.getAnswer());
            multiAnswer.setCommited(true);
            queAnswer = multiAnswer;
        } else if (questionType.getTypeKey() == TypeKey.CLOZE) {  //材料输入型,专用转换类
            ClozeAnswer clozeAnswer = new ClozeAnswer(questionType);
            clozeAnswer.setResult(answerDetail.getJudgeResult());
            toClozeUserAnswer(clozeAnswer, answerDetail.getAnswer());
            clozeAnswer.setCommited(true);
            queAnswer = clozeAnswer;
        } else if (questionType.getTypeKey() == TypeKey.BRIEF) {  //简答题，专用转换类
            queAnswer = new Answer(questionType);
            queAnswer.setResult(1);  //简答题不需要判分，都设置为正确，只需要设置是否已做即可
            toBriefUserAnswer(queAnswer, answerDetail.getAnswer());
            queAnswer.setCommited(true);
        } else //客户端基础答案对象，非多选题
        {
            queAnswer = new Answer(questionType);
            queAnswer.setResult(answerDetail.getAnswerResult());
            queAnswer.setAnswer(answerDetail.getAnswer());
            queAnswer.setCommited(true);
        }
        return queAnswer;
    }

    /**
     * With no answer info nothing changes in the context. Each saved question is placed at the
     * position found from its id, so an unknown id aborts the whole fetch.
     */
    private void initUserAnswer(ProblemContext context, PaperAndQuestionEntry paperAndQuestionEntry) {
        AnswerInfo answerInfo = paperAndQuestionEntry.getAnswerInfo();
        if (answerInfo != null) {
            for (AnswerSubInfo answerSubInfo : answerInfo.getAnswers()) {
                int index = getIndexByQid(answerSubInfo.getQuestionId());
                // More than one detail is treated as a group answer. It is marked right only when
                // every sub result is 1; otherwise its result is left as constructed.
                if (answerSubInfo.getAnswers().size() > 1)  //多条答题记录为解答题，按解答题处理
                {
                    int subCount = 0, rightSubCount = 0;
                    GroupAnswer groupAnswer = new GroupAnswer(ExamQuestionFetcher.INSTANCE.unitQuestionInfoTypeToQuestionType(answerSubInfo.getQuestionType()));
                    for (AnswerDetail detail : answerSubInfo.getAnswers()) {
                        // This temporary Answer only counts correct sub results; the stored sub
                        // answer is built separately by makeUserAnswer.
                        Answer answer = new Answer(ExamQuestionFetcher.INSTANCE.unitQuestionInfoTypeToQuestionType(detail.getQuestionType()));
                        answer.setResult(detail.getAnswerResult());
                        if (answer.getResult() == 1) {
                            rightSubCount++;
                        }
                        groupAnswer.addSubAnswer(makeUserAnswer(detail));
                        subCount++;
                    }
                    groupAnswer.setCommited(true);
                    // Example: sub results 1, 1, 0 give subCount 3 and rightSubCount 2, so no
                    // result is set.
                    if (subCount == rightSubCount) {
                        groupAnswer.setResult(1);
                    }
                    context.updateAnswer(index, groupAnswer);
                } else //反之则按非解答题处理
                {
                    // Only the first detail is used; an empty list updates nothing.
                    for (AnswerDetail detail : answerSubInfo.getAnswers()) {
                        context.updateAnswer(index, makeUserAnswer(detail));
                        break;
                    }
                }
            }
        }
    }

    /**
     * 获取总题数以及ID与序号的对照表
     */
    private int getQuestionCountsAndMakeIdMap(PaperAndQuestionEntry paperAndQuestionEntry) {
        // Returns 0 when the entry or its snapshot is null. Otherwise each question snap gets the
        // next index, and its part's card lists those indexes.
        int totalCount = 0;
        if (paperAndQuestionEntry != null) {
            PaperSnapInfo paperSnapInfo = paperAndQuestionEntry.getPaperSnapInfo();
            if (paperSnapInfo != null) {
                for (PaperSnapInfo.UnitPaperPartSnapsItem item : paperSnapInfo.getUnitPaperPartSnaps()) {
                    List<Integer> questionIndexes = new ArrayList<>();
                    for (PaperSnapInfo.UnitPaperPartSnapsItem.UnitPaperQuestionSnapsItem questionSnap : item.getUnitPaperQuestionSnaps()) {
                        // A put at an index already used by an earlier paper overwrites that
                        // entry.
                        mQuestionIDMap.put(totalCount, UnitQuestionIdInfo.convert(questionSnap));
                        questionIndexes.add(totalCount);
                        totalCount++;
                    }
                    AnswerCardInfo answerCardInfo = new AnswerCardInfo();
                    answerCardInfo.setTitle(item.getTitle());
                    answerCardInfo.setQuestionIndexes(questionIndexes);
                    mAnswerCardInfos.add(answerCardInfo);
                }
            }
        }
        return totalCount;
    }

    /**
     * 用题目ID获得考试题目的索引值
     */
    private int getIndexByQid(long questionId) {
        // A linear scan returns the first position whose id matches; if two positions share an id,
        // which one comes first depends on HashMap iteration order.
        for (Map.Entry<Integer, UnitQuestionIdInfo> entry : mQuestionIDMap.entrySet()) {
            UnitQuestionIdInfo info = entry.getValue();
            if (info.getUnitQuestionId() == questionId) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("传入题目ID（" + questionId + "）不存在");
    }

    /*
    * 当前试卷的ID
    * */
    public long getPaperUnitId() {
        // Returns 0 when no paper or snapshot is cached.
        long unitId = 0;
        if (mPaperAndQuestionEntry != null) {
            PaperSnapInfo paperSnapInfo = mPaperAndQuestionEntry.getPaperSnapInfo();
            if (paperSnapInfo != null) {
                return paperSnapInfo.getUnitId();
            }
        }
        return unitId;
    }

    /*
    * 获取服务器获取的试卷和题目数据
    * */
    public PaperAndQuestionEntry getPaperAndQuestionEntry() {
        return mPaperAndQuestionEntry;
    }

    /**
     * Returns the live map, not a copy, so callers see and share later changes.
     */
    public Map<Integer, UnitQuestionIdInfo> getQuestionIDMap() {
        return mQuestionIDMap;
    }

    /**
     * Returns the live list that cleanExamPaper empties and later fetches append to.
     */
    public List<AnswerCardInfo> getAnswerCardInfos() {
        return mAnswerCardInfos;
    }

    /**
     * Returns the live list, which stays empty unless a review-mode fetch has run.
     */
    public List<AnswerCardInfo> getWrongAnalyseAnswerCardInfos() {
        return mWrongAnalyseAnswerCardInfos;
    }
}
