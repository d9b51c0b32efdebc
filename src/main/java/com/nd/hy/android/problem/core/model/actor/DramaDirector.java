/*
 * Base for classes that both listen for and post events. postEvent forwards to a wrapped
 * EventHandler, which can be given at construction or set later; until one is set, posted events
 * are silently dropped.
 */
package com.nd.hy.android.problem.core.model.actor;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.event.IEvent;

import java.io.Serializable;

public abstract class DramaDirector implements Serializable, EventListener, EventHandler {

    private EventHandler mEventHandler;

    protected DramaDirector() {}

    protected DramaDirector(@NonNull EventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    public EventHandler getEventHandler() {
        return mEventHandler;
    }

    public void setEventHandler(EventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    @Override
    public void postEvent(IEvent event) {
        if (mEventHandler != null)
            mEventHandler.postEvent(event);
    }

}
