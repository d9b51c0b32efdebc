/*
 * Reacts to an event with access to the shared ProblemContext and returns a non-null Observable of
 * events.
 */
package com.nd.hy.android.problem.core.model.actor;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemContext;

import rx.Observable;

public interface EventListener {

    @NonNull
    Observable<IEvent> onEvent(ProblemContext problemContext, IEvent event);

}
