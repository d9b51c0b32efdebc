/*
 * Callback for broadcasting events, either as full events or as bare codes. It also reports the
 * current index and registers or removes DramaViewer observers, and it is Serializable.
 */
package com.nd.hy.android.problem.core.listener;

import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.actor.DramaViewer;

import java.io.Serializable;

/**
 * <li>类描述：通知监听器 </li>
 */
public interface NotifyListener extends Serializable {
    void notifyEvent(IEvent event);

    void notifyEvent(int code);

    int getCurrentIndex();

    void registerDramaViewer(DramaViewer dramaViewer);

    void unregisterDramaViewer(DramaViewer dramaViewer);
}
