/*
 * Single-method sink for events; DramaDirector forwards the events it posts to one of these.
 */
package com.nd.hy.android.problem.core.model.actor;

import com.nd.hy.android.problem.core.event.IEvent;

public interface EventHandler {

    void postEvent(IEvent event);

}
