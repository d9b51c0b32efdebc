/*
 * Loads full question content for a window of up to ExamQuestionCacheSize questions and stores it
 * in a ProblemContext. fetchQuestionByIndexRange takes the question IDs for the window from the
 * paper's index-to-ID map and requests their snapshots through ExamManager. It converts each
 * UnitQuestionInfo into a Question, with type, content, options, standard answer and sub-questions
 * for group items, and writes it at its paper index. The Rx request is made blocking: a
 * CountDownLatch holds the caller until a callback has run, and an EvilReference carries the data
 * or the wrapped exception back to the caller.
 */
package com.nd.hy.android.problem.ext.exam.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.exam.data.model.UnitQuestionIdInfo;
import com.nd.hy.android.exam.data.model.UnitQuestionInfo;
import com.nd.hy.android.exam.data.protocol.entry.ErrorEntry;
import com.nd.hy.android.exam.data.service.impl.ExamManager;
import com.nd.hy.android.problem.core.exception.NullParamException;
import com.nd.hy.android.problem.core.exception.ProblemBaseException;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.Question;
import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.type.QuestionType;
import com.nd.hy.android.problem.core.model.type.TypeKey;
import com.nd.hy.android.problem.ext.exam.model.ClozeStdAnswer;
import com.nd.hy.android.problem.patterns.view.type.BaseQuestion;
import com.nd.hy.android.problem.patterns.view.type.BriefQuestion;
import com.nd.hy.android.problem.patterns.view.type.ClozeAnswer;
import com.nd.hy.android.problem.patterns.view.type.ClozeQuestin;
import com.nd.hy.android.problem.patterns.view.type.GroupQuestion;
import com.nd.hy.android.problem.patterns.view.type.JudgeQuestion;
import com.nd.hy.android.problem.patterns.view.type.MultipleAnswer;
import com.nd.hy.android.problem.patterns.view.type.MultipleQuestion;
import com.nd.hy.android.problem.patterns.view.type.SingleQuestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>Title: ExamQuestionFetcher</p>
 * <p>Description: 考试题目抓取</p>
 */
public enum ExamQuestionFetcher {
    INSTANCE;

    /**
     * 一次抓取题目的数量
     */
    public static final int ExamQuestionCacheSize = 20;

    /**
     * <p>Description: 根据ProblemContext所指定的题目范围来抓取指定范围内的题目信息</p>
     *
     * @param examManager
     * @param context
     * @param startIndex
     */
    public boolean fetchQuestionByIndexRange(final ExamManager examManager, final ProblemContext context, final int startIndex) throws ProblemBaseException {
        // Blocks the calling thread until the request ends. It returns true on success and throws
        // otherwise, so callers never receive false. Either null argument raises
        // NullParamException.
        if (examManager == null || context == null) {
            throw new NullParamException("ExamManager is null");
        }
        // An empty window, where startIndex is at or past the map size, is reported as
        // NullParamException and no empty request is sent.
        final List<UnitQuestionIdInfo> targetIds = fetchQuestionIdByIndexRange(startIndex, ExamQuestionCacheSize);
        if (targetIds == null || targetIds.size() == 0) {
            throw new NullParamException("targetIds is null");
        }

        // ref ends up holding either the received list or the ProblemBaseException from the error
        // path, so null data after the wait means failure.
        final EvilReference<List<UnitQuestionInfo>> ref = new EvilReference<List<UnitQuestionInfo>>(null);
        // A count of one: whichever callback runs first releases the wait below.
        final CountDownLatch latch = new CountDownLatch(1);

        // The latch makes the method wait until a callback has run, whichever thread delivers it;
        // subscribeOn(Schedulers.immediate()) keeps the subscription on the caller's thread.
        examManager.getUnitQuestionSnap(ExamPaperFetcher.INSTANCE.getPaperUnitId(), targetIds)
                .subscribeOn(Schedulers.immediate())
                .doOnNext(new Action1<List<UnitQuestionInfo>>() {
                    @Override
                    public void call(List<UnitQuestionInfo> infos) {
                        // The n-th returned info is stored at startIndex + n, matching the order
                        // of targetIds; with startIndex 20 the third info lands at index 22.
                        int i = startIndex;
                        for (UnitQuestionInfo info : infos) {
                            context.updateQuestion(i, unitQuestionInfoToQuestion(info));
                            i++;
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Ln.e("getUnitQuestionSnap fail.e=" + throwable.toString());
                        // Server errors keep their ErrorEntry code and any other throwable gets
                        // CODE_REQUEST_FAIL; the original message is kept in both cases.
                        String code = throwable instanceof ErrorEntry ? ((ErrorEntry) throwable).getCode() : ProblemBaseException.CODE_REQUEST_FAIL;
                        ref.setProblemBaseException(new ProblemBaseException(code, throwable.getMessage()));
                        latch.countDown();
                    }
                })
                .subscribe(new Action1<List<UnitQuestionInfo>>() {
                    @Override
                    public void call(List<UnitQuestionInfo> unitQuestionInfos) {
                        // This runs after doOnNext, so the converted questions are already in the
                        // context when the caller is released.
                        ref.setData(unitQuestionInfos);
                        latch.countDown();
                    }
                }, throwable -> {
                    // Kept by doOnError above, which also released the wait.
                });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag. ref may still be empty, and the check below then
            // throws.
            Thread.currentThread().interrupt();
        }

        // Null data covers both the error path and an interrupted wait. The thrown exception comes
        // from ExamPaperFetcher.setSessionLogout, which receives ref with any stored
        // ProblemBaseException.
        if (ref.getData() == null) {
            throw ExamPaperFetcher.INSTANCE.setSessionLogout(ref);
        }

        return true;
    }

    /**
     * <p>Description: 将考试系统中的试题信息转换成统一的Question类型</p>
     *
     * @param unitQuestionInfo
     * @return
     */
    private Question unitQuestionInfoToQuestion(UnitQuestionInfo unitQuestionInfo) {
        // The type is set first because the branch below and the answer builders all read it.
        Question pQuestion = new Question();
        // 转题目类型
        pQuestion.setType(unitQuestionInfoTypeToQuestionType(unitQuestionInfo.getQuestionType()));
        // 给题目内容赋值
        pQuestion.setContent(unitQuestionInfo.getComplexBody());
        // 给解析内容赋值
        pQuestion.setExplain(unitQuestionInfo.getComplexExplanation());

        // 赋值选项信息
        if (pQuestion.getType().getTypeKey() != TypeKey.GROUP) {
            // Non-group questions use only the first sub item. subItemToQuestion then replaces the
            // content and explanation set above with that item's body and explanation.
            UnitQuestionInfo.SubItemsItem item = unitQuestionInfo.getSubItems().get(0);
            // Options must be added before the standard answer is built, because a multiple-choice
            // answer is sized by the option count.
            this.subItemToQuestion(pQuestion, item);
            // 构造标答信息
            pQuestion.setStdAnswer(subItemToStdAnswer(pQuestion, item));
        } else {
            // 构造复合题
            for (UnitQuestionInfo.SubItemsItem item : unitQuestionInfo.getSubItems()) {
                // Each sub item becomes a sub question with its own type, options and standard
                // answer, while the parent keeps the complex body and explanation.
                Question sQuestion = new Question();
                sQuestion.setType(unitQuestionInfoTypeToQuestionType(item.getQuestionType()));
                this.subItemToQuestion(sQuestion, item);
                // 构造标准答案
                sQuestion.setStdAnswer(subItemToStdAnswer(sQuestion, item));
                pQuestion.addSubQuestion(sQuestion);
            }
        }

        return pQuestion;
    }

    /**
     * <p>Description: 将考试系统中的标准答案转换成统一的Answer类型</p>
     *
     * @param subItem
     * @return
     */
    private Answer subItemToStdAnswer(Question pQuestion, UnitQuestionInfo.SubItemsItem subItem) {
        // Cloze answers are parsed from JSON and multiple-choice answers need the option count;
        // every other type wraps the answer string unchanged.
        return pQuestion.getType().getTypeKey() == TypeKey.CLOZE ?
                toClozeStdAnswer(pQuestion, subItem.getAnswer())
                : pQuestion.getType().getTypeKey() == TypeKey.MULTI ?
                toMultiStdAnswer(pQuestion, subItem.getAnswer()) : new Answer(pQuestion.getType(), subItem.getAnswer());
    }

    /**
     * <p>Description: 构造选项题的相同信息</p>
     *
     * @param subItem
     */
    private void subItemToQuestion(Question question, UnitQuestionInfo.SubItemsItem subItem) {
        question.setContent(subItem.getBody());
        question.setExplain(subItem.getExplanation());
        // Judge questions get the two fixed options from JudgeQuestion.sJudgeOption, and any
        // options carried by the item are not read.
        if (question.getType().getTypeKey() == TypeKey.JUDGE) {
            question.addOption(JudgeQuestion.sJudgeOption[0]);
            question.addOption(JudgeQuestion.sJudgeOption[1]);
        } else {
            // A null option list leaves the question without options, so a multiple-choice answer
            // built from it gets a count of zero.
            if (subItem.getOptions()!=null) {
                for (String optionBody : subItem.getOptions()) {
                    question.addOption(optionBody);
                }
            }
        }
    }

    /**
     * <p>Description: 将考试系统中的题目类型转换为统一的题目类型</p>
     *
     * @param unitQuestionInfoType
     * @return
     */
    public QuestionType unitQuestionInfoTypeToQuestionType(int unitQuestionInfoType) {
        BaseQuestion question = null;
        // Codes 15 and 18 both map to multiple choice. Any code not listed throws
        // IllegalArgumentException.
        switch (unitQuestionInfoType) {
            case 10:
                question = new SingleQuestion();
                break;
            case 20:
                question = new ClozeQuestin();
                break;
            case 15:
            case 18:
                question = new MultipleQuestion();
                break;
            case 30:
                question = new JudgeQuestion();
                break;
            case 50:
                question = new GroupQuestion();
                break;
            case 25:
                question = new BriefQuestion();
                break;
            default:
                throw new IllegalArgumentException("未定义的题目类型" + unitQuestionInfoType);
        }
        return question;
    }

    /**
     * <p>Description: 根据标准答案的字符串和题目类型转为插件统一的Answer类型</p>
     *
     * @param pQuesion    题目
     * @param answerStr 标准答案的字符串
     * @return
     */
    private Answer toMultiStdAnswer(Question pQuesion, String answerStr) {
        // The option count tells the answer how many choices it spans, so the question's options
        // must already be filled in.
        MultipleAnswer multipleAnswer = new MultipleAnswer(pQuesion.getType(), pQuesion.getOptions().size());
        multipleAnswer.setAnswer(answerStr);
        return multipleAnswer;
    }

    /**
     * <p>Description: 根据标准答案的字符串和题目类型转为插件统一的Answer类型</p>
     *
     * @param pQuestion 题目
     * @param answerStr 标准答案的字符串
     * @return
     */
    private Answer toClozeStdAnswer(Question pQuestion, String answerStr) {
        ClozeAnswer clozeAnswer = new ClozeAnswer(pQuestion.getType());
        // answerStr is read as a JSON array of ClozeStdAnswer objects.
        List<ClozeStdAnswer> clozeStdAnswerList = new Gson().fromJson(answerStr, new TypeToken<List<ClozeStdAnswer>>() {
        }.getType());
        for (ClozeStdAnswer stdAnswer : clozeStdAnswerList) {
            // One SubClozeAnswer is added per entry of the item's index list, and each one carries
            // that item's full index list, type and value.
            for (Integer i : stdAnswer.getIndex()) {
                ClozeAnswer.SubClozeAnswer subClozeAnswer = new ClozeAnswer.SubClozeAnswer();
                subClozeAnswer.setType(stdAnswer.getType());
                subClozeAnswer.setIndex(stdAnswer.getIndex());
                subClozeAnswer.setValue(stdAnswer.getValue());
                clozeAnswer.addStdAnswer(subClozeAnswer);
            }
        }
        return clozeAnswer;
    }

    /**
     * <p>Description: 抓取指定索引范围的题目ID信息</p>
     *
     * @param startIndex
     * @param questionCount
     * @return
     * @throws ProblemBaseException
     */
    private List<UnitQuestionIdInfo> fetchQuestionIdByIndexRange(int startIndex, int questionCount) throws ProblemBaseException {
        // Map keys are used as 0-based paper positions.
        Map<Integer, UnitQuestionIdInfo> idMap = ExamPaperFetcher.INSTANCE.getQuestionIDMap();
        if (idMap == null) {
            throw new NullParamException("questionIDMap is null.");
        }
        // Clamp example with 45 IDs: startIndex 40 and count 20 gives 60 >= 45, so count becomes 5
        // and IDs 40 to 44 are returned, while startIndex 0 keeps 20. A startIndex at or past the
        // size makes the count zero or negative, and the list comes back empty.
        if (startIndex + questionCount >= idMap.size()) {
            questionCount = idMap.size() - startIndex;
        }
        List<UnitQuestionIdInfo> resList = new ArrayList<UnitQuestionIdInfo>();
        for (int i = 0; i < questionCount; i++) {
            // A position missing from the map adds null to the list.
            resList.add(idMap.get(i + startIndex));
        }
        return resList;
    }

}
