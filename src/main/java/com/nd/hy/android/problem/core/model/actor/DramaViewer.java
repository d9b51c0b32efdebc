/*
 * Turns EventListener into a side-effect callback. The final onEvent runs onReceiveEvent
 * synchronously, then returns an Observable that emits a single null item.
 */
package com.nd.hy.android.problem.core.model.actor;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemContext;

import rx.Observable;

/**
 * <li>类描述：事件观察者，当收到事件时做一些操作
 */
public abstract class DramaViewer implements EventListener {

    @NonNull
    @Override
    public final Observable<IEvent> onEvent(ProblemContext problemContext, IEvent event) {
        onReceiveEvent(problemContext, event);
        // Emits one null item rather than an empty stream, so subscribers still receive a value.
        return Observable.just(null); //Do nothing
    }

    protected abstract void onReceiveEvent(ProblemContext problemContext, IEvent event);

}
