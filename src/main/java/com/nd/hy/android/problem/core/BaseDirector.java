/*
 * Turns each flow event into an Observable of follow-up events and leaves the real work to
 * abstract hooks that subclasses implement. onEvent dispatches on the event code to a handler.
 * Most handlers defer their hook so it runs only when the stream is subscribed, and they turn a
 * thrown ProblemBaseException into an ON_REQUEST_FAIL event that carries the exception under
 * KEY_ERRSTR. The normal chain is ON_CREATE → initProblem → ON_START → startProblemFlow →
 * ON_QUIZ_PREPARE. Quiz and question readiness are announced through postEvent rather than through
 * the returned stream. Unmatched codes, and handlers that reject their input, yield a stream of
 * one null.
 */
package com.nd.hy.android.problem.core;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.base.Status;
import com.nd.hy.android.problem.core.event.EventKey;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.exception.ProblemBaseException;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.actor.DramaDirector;
import com.nd.hy.android.problem.core.model.actor.EventHandler;
import com.nd.hy.android.problem.core.util.Arguments;

import rx.Observable;

/**
 * 题目流程场记
 */
public abstract class BaseDirector extends DramaDirector {
    public BaseDirector() {
        super();
    }

    /**
     * ProblemDrama's constructor calls setEventHandler(this) on the director it is given, so a
     * handler passed here is replaced once the director is wrapped in a drama.
     */
    public BaseDirector(@NonNull EventHandler eventHandler) {
        super(eventHandler);
    }

    @Override
    @NonNull
    public Observable<IEvent> onEvent(ProblemContext context, IEvent event) {
        // Null here means no handler produced a stream, which the fallback below relies on.
        Observable<IEvent> result = null;
        switch (event.getCode()) {
            case IEvent.ON_CREATE:
                result = onHandleCreate(context);
                break;
            case IEvent.ON_START:
                result = onHandleStart(context);
                break;
            case IEvent.ON_QUIZ_DONE:
                // A missing KEY_INDEX reads as -1, which the handler rejects by returning null, so
                // the event ends in the fallback.
                result = onHandleDoneQuiz(context, event.getData().getInt(EventKey.KEY_INDEX, -1));
                break;
            case IEvent.ON_SAVE_PAPER:
                result = onHandleSavePaper(context);
                break;
            // onHandleTryExit returns null, so this code always ends in the null fallback and
            // triggers no hook.
            case IEvent.ON_RETRY_EXIT: // try exit
                result = onHandleTryExit(context);
                break;
            case IEvent.ON_TRY_COMMIT:
                result = onHandleTryCommit(context);
                break;
            case IEvent.ON_QUIZ_PREPARE:
                result = onHandlePrepareQuiz(context, event.getData().getInt(EventKey.KEY_INDEX, -1));
                break;
            case IEvent.ON_GET_QUESTION: // prepare question
                result = onHandlePrepareQuestion(context, event.getData().getInt(EventKey.KEY_INDEX, -1));
                break;
            default:
                break;
        }

        // Observable.just(null) emits a single null, which keeps the @NonNull promise;
        // ProblemDrama filters nulls out, so no follow-up event is posted.
        if (result == null) {
            result = Observable.just(null);
        }

        return result;
    }

    /**
     * 处理初始化
     */
    private Observable<IEvent> onHandleCreate(ProblemContext context) {
        // Deferred so initProblem runs on subscription, on the subscribe scheduler, not when
        // onEvent is called. Status becomes 1 only after a successful init, and then event 2
        // (start) follows; a failed init completes with no event.
        return Observable.defer(() -> {
                // Starting from empty means that initProblem returning false completes with no
                // event and leaves the status unchanged.
                Observable<IEvent> result = Observable.empty();
                try {
                    boolean isok = initProblem(context);
                    if (isok) {
                        context.setStatus(Status.READY);
                        result = Observable.just(FlowEvent.create(IEvent.ON_START));
                    }
                } catch (ProblemBaseException pbe) {
                    // Only ProblemBaseException is converted here; any other exception propagates
                    // as a stream error.
                    result = Observable.just(FlowEvent.create(IEvent.ON_REQUEST_FAIL, Arguments.create()
                            .putSerializable(EventKey.KEY_ERRSTR, pbe)
                            .get()));
                }
                return result;
            }
        );
    }

    /**
     * 处理开始
     */
    private Observable<IEvent> onHandleStart(ProblemContext context) {
        return Observable.defer(() -> {
                Observable<IEvent> result = null;
                try {
                    int curIndex = startProblemFlow(context);
                    // A negative index from startProblemFlow means there is nothing to prepare, so
                    // the stream completes empty. For example, returning 0 emits ON_QUIZ_PREPARE
                    // with KEY_INDEX 0.
                    result = curIndex >= 0 ? Observable.just(FlowEvent.create(IEvent.ON_QUIZ_PREPARE, Arguments.create()
                            .putInt(EventKey.KEY_INDEX, curIndex)
                            .get())) : Observable.empty();
                } catch (ProblemBaseException pbe) {
                    result = Observable.just(FlowEvent.create(IEvent.ON_REQUEST_FAIL, Arguments.create()
                            .putSerializable(EventKey.KEY_ERRSTR, pbe)
                            .get()));
                }
                return result;
            }
        );
    }

    /**
     * 准备试题事件处理
     */
    private Observable<IEvent> onHandlePrepareQuiz(ProblemContext context, int index) {
        // The negative-index check runs when onEvent is called, not on subscription, and returns
        // null rather than a stream, so onEvent substitutes just(null).
        return index < 0 ? null : Observable.defer(() -> {
                boolean has;
                try {
                    has = prepareQuiz(context, index);
                } catch (ProblemBaseException pbe) {
                    return Observable.just(FlowEvent.create(IEvent.ON_REQUEST_FAIL, Arguments.create()
                            .putSerializable(EventKey.KEY_ERRSTR, pbe)
                            .get()));
                }
                // 如果准备成功， 则发送事件加载该题
                if (has) {
                    // The ready event carries the event's own index, not the one mapped through
                    // getQuestionIndex inside prepareQuiz.
                    postEvent(FlowEvent.create(IEvent.ON_QUIZ_READY, Arguments.create()
                            .putInt(EventKey.KEY_INDEX, index)
                            .get()));
                }
                // The stream completes empty in every non-error case, so a quiz that is not
                // prepared simply produces nothing further.
                return Observable.empty();
            }
        );
    }

    /**
     * 准备小题事件处理
     */
    private Observable<IEvent> onHandlePrepareQuestion(ProblemContext context, int index) {
        // Mirrors onHandlePrepareQuiz, but calls prepareQuestion and announces ON_QUESTION_READY.
        return index < 0 ? null : Observable.defer(() -> {
                boolean has;
                try {
                    has = prepareQuestion(context, index);
                } catch (ProblemBaseException pbe) {
                    return Observable.just(FlowEvent.create(IEvent.ON_REQUEST_FAIL, Arguments.create()
                            .putSerializable(EventKey.KEY_ERRSTR, pbe)
                            .get()));
                }
                // 如果准备成功， 则发送事件加载该小题
                if (has) {
                    postEvent(FlowEvent.create(IEvent.ON_QUESTION_READY, Arguments.create()
                            .putInt(EventKey.KEY_INDEX, index)
                            .get()));
                }
                return Observable.empty();
            }
        );
    }


    /**
     * 加载小题
     *
     * @param context 上下文
     * @param index   小题索引值
     * @return true， 成功 ； false, 失败
     */
    private boolean prepareQuestion(ProblemContext context, int index) throws ProblemBaseException {
        // The index is mapped through context.getQuestionIndex before the prepared check, so
        // fetchQuestion receives the mapped index.
        int curIndex = context.getQuestionIndex(index);
        boolean result = false;
        // A slot the context already reports as prepared skips the fetch and counts as success.
        if (context.hasQuizPrepare(curIndex)) {
            result = true;
        } else {
            result = fetchQuestion(context, curIndex);
        }
        return result;
    }

    /**
     * 加载试题
     *
     * @param context 上下文
     * @param index   试题索引值
     * @return true， 成功 ； false, 失败
     */
    private boolean prepareQuiz(ProblemContext context, int index) throws ProblemBaseException {
        // As in prepareQuestion, the mapped index is what reaches the prepared check and
        // prepareProblem.
        int curIndex = context.getQuestionIndex(index);
        boolean result = false;
        // 是否已经加载
        if (context.hasQuizPrepare(curIndex)) {
            result = true;
        } else {
            // 试题组装
            result = prepareProblem(context,  curIndex);
        }
        return result;
    }


    private Observable<IEvent> onHandleDoneQuiz(ProblemContext context, int index) {
        // Both conditions are checked when onEvent is called. The answer is saved only for a
        // non-negative index that the context reports as done; otherwise the handler returns null.
        return (index < 0 || !context.hasQuizDone(index)) ? null : Observable.defer(() -> {
                Observable<IEvent> result = Observable.empty();
                try {

                    // The boolean from saveUserAnswer is ignored, so true and false both complete
                    // empty; only an exception produces an event.
                    saveUserAnswer(context, index);
                } catch (ProblemBaseException pbe) {
                    result = Observable.just(FlowEvent.create(IEvent.ON_REQUEST_FAIL, Arguments.create()
                            .putSerializable(EventKey.KEY_ERRSTR, pbe)
                            .get()));
                }
                return result;
            }
        );
    }


    private Observable<IEvent> onHandleTryExit(ProblemContext context) {
        return null;
    }


    private Observable<IEvent> onHandleTryCommit(ProblemContext context) {
        return Observable.defer(() -> {
                try {
                    // The boolean result is discarded, so ON_COMMIT follows even when
                    // tryCcommitPaper returns false; only a thrown ProblemBaseException replaces
                    // it with ON_REQUEST_FAIL.
                    tryCcommitPaper(context);
                } catch (ProblemBaseException pbe) {
                    return Observable.just(FlowEvent.create(IEvent.ON_REQUEST_FAIL, Arguments.create()
                            .putSerializable(EventKey.KEY_ERRSTR, pbe)
                            .get()));
                }
                return Observable.just(FlowEvent.create(IEvent.ON_COMMIT));
            }
        );
    }

    private Observable<IEvent> onHandleSavePaper(ProblemContext context) {
        return Observable.defer(() -> {
                Observable<IEvent> result = Observable.empty();
                try {
                    // As with answers, the return value is ignored and only a thrown exception
                    // produces an event.
                    savePaper(context);
                } catch (ProblemBaseException pbe) {
                    result = Observable.just(FlowEvent.create(IEvent.ON_REQUEST_FAIL, Arguments.create()
                            .putSerializable(EventKey.KEY_ERRSTR, pbe)
                            .get()));
                }
                return result;
            }
        );
    }

    /**
     * 初始化，最开始调用
     */
    protected abstract boolean initProblem(ProblemContext context) throws ProblemBaseException;

    /**
     * 启动开始
     */
    protected abstract int startProblemFlow(ProblemContext context) throws ProblemBaseException;

    /**
     * 准备大题
     */
    protected abstract boolean prepareProblem(ProblemContext context, int index) throws ProblemBaseException;

    /**
     * 加载小题
     */
    protected abstract boolean fetchQuestion(ProblemContext context, int index) throws ProblemBaseException;

    /**
     * 保存答案
     */
    protected abstract boolean saveUserAnswer(ProblemContext context, int index) throws ProblemBaseException;


    protected abstract boolean tryCcommitPaper(ProblemContext context) throws ProblemBaseException;

    protected abstract boolean savePaper(ProblemContext context) throws ProblemBaseException;

    protected abstract boolean tryExit(ProblemContext context) throws ProblemBaseException;

}
