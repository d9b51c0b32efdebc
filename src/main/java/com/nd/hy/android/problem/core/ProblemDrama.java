/*
 * Runs a problem flow as an event loop. Each posted event goes first to every registered viewer,
 * then to the director, and every non-null event the director's stream emits is posted back in
 * turn. action() picks the entry event from the context status. Director work is subscribed on the
 * subscribe scheduler and observed on the UI scheduler.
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
import com.nd.hy.android.problem.core.model.actor.DramaViewer;
import com.nd.hy.android.problem.core.model.actor.EventHandler;
import com.nd.hy.android.problem.core.util.Arguments;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 题目剧目
 */
public class ProblemDrama implements EventHandler {
    private final DramaDirector mDirector;
    private final ProblemContext mContext;
    private final List<WeakReference<DramaViewer>> mViewers = new ArrayList<>();
    /**
     * The lock is static, so every ProblemDrama instance shares it when touching its own viewer
     * list.
     */
    private static final Object mViewsLock = new Object();
    /**
     * Both schedulers default to immediate, so unless they are set, the whole loop runs
     * synchronously on the caller's thread, each follow-up event nested inside the previous one's
     * handling.
     */
    private Scheduler mSubscribeScheduler = Schedulers.immediate();
    private Scheduler mUiScheduler = Schedulers.immediate();


    public ProblemDrama(@NonNull ProblemContext context,  @NonNull DramaDirector director) {
        mContext = context;
        mDirector = director;
        // Routes the director's postEvent-style notifications back through this drama's loop.
        mDirector.setEventHandler(this);
    }

    public ProblemContext getProblemContext() {
        return mContext;
    }

    public DramaDirector getDramaDirector() {
        return mDirector;
    }

    public void setSubscribeScheduler(Scheduler subscribeScheduler) {
        mSubscribeScheduler = subscribeScheduler;
    }

    public void setUiScheduler(Scheduler uiScheduler) {
        mUiScheduler = uiScheduler;
    }

    /**
     * 启动剧目
     */
    public void action() {
        switch (mContext.getStatus()) {
            case Status.NONE:
                postEvent(IEvent.ON_CREATE);
                break;
            case Status.READY:
                postEvent(IEvent.ON_START);
                break;
            case Status.DOING:
                // Event 3 prepares the quiz its "index" names: the first one.
                postEvent(FlowEvent.create(IEvent.ON_QUIZ_PREPARE, Arguments.create().putInt(EventKey.KEY_INDEX, 0).get()));
                break;
            // Statuses other than NONE, READY and DOING post nothing.
            default:
                break;
        }
    }

    public void registerViewer(DramaViewer viewer) {
        synchronized (mViewsLock) {
            // Duplicates are not checked, so a viewer registered twice receives each event twice.
            // Holding it weakly does not keep the viewer alive.
            mViewers.add(new WeakReference<>(viewer));
        }
    }


    public void unregisterViewer(DramaViewer viewer) {
        synchronized (mViewsLock) {
            // Iterating backwards keeps indices valid while removing, and every entry for the
            // viewer is removed. Passing null removes entries whose viewer has been collected.
            for (int i = mViewers.size() - 1; i >= 0; i--) {
                if (mViewers.get(i).get() == viewer) {
                    mViewers.remove(i);
                }
            }
        }
    }

    public void postEvent(int event) {
        postEvent(FlowEvent.create(event));
    }

    @Override
    public void postEvent(IEvent event) {
        // Deferred and subscribed on the UI scheduler, so both viewer callbacks and director
        // dispatch start there.
        Observable.defer(() -> {
                handleEvent(event);
                return Observable.just(null);
            }
        ).subscribeOn(mUiScheduler).subscribe();
    }

    /**
     * Viewers see an event before the director reacts to it, so the UI learns of an event before
     * any follow-up it causes.
     */
    private void handleEvent(IEvent event) {
        // 主界面更新
        postEventToViewers(event);

        // 事件处理
        mDirector.onEvent(mContext, event)
            .filter(result -> result != null)
            .subscribeOn(mSubscribeScheduler)
            .observeOn(mUiScheduler)
            .subscribe(result -> {
                    // Each emitted event re-enters postEvent, which is how ON_CREATE leads to
                    // ON_START and then to ON_QUIZ_PREPARE.
                    postEvent(result);
                }
                , throwable -> {
                    // An error that escapes the director ends as event 20, like its own failures.
                    postEvent(FlowEvent.create(IEvent.ON_REQUEST_FAIL, Arguments.create()
                            .putSerializable(EventKey.KEY_ERRSTR, new ProblemBaseException(String.valueOf(throwable)))
                            .get()));
                }
            );
    }

    private void postEventToViewers(IEvent event) {
        // The list is copied under the lock and iterated outside it, so a viewer's onEvent can
        // register or unregister without holding the lock or disturbing the loop.
        List<WeakReference<DramaViewer>> dvlist = new ArrayList<>();
        // 主界面更新
        synchronized (mViewsLock) {
            dvlist.addAll(mViewers);
        }
        for (WeakReference<DramaViewer> viewer : dvlist) {
            // Entries whose viewer has been collected are skipped but stay in the list.
            if (viewer.get() != null) {
                viewer.get().onEvent(mContext, event);
            }
        }
    }
}
