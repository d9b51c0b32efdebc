/*
 * Application class that sets up shared services when the app starts and routes push messages onto
 * the app's event bus. onInitialize configures the cache path, image options, the view-layer
 * injection component, the data layer, Fresco and SD-card utilities. It then installs a Umeng
 * message handler that posts non-null notification and custom messages under separate EventBus
 * keys, so screens can subscribe there. Requests go through AppRequestService.
 */
package com.nd.hy.android.exam;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.time.QueryTimeable;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.exam.data.DataLayerManager;
import com.nd.hy.android.exam.data.base.AppRequestService;
import com.nd.hy.android.exam.data.base.Config;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.utils.SdCardUtil;
import com.nd.hy.android.exam.view.inject.component.AppComponent;
import com.nd.hy.android.exam.view.inject.component.DaggerProAppComponent;
import com.nd.hy.android.exam.view.utils.ImageLoaderOptions;
import com.nd.hy.android.hermes.frame.BaseHermesApp;
import com.nd.hy.android.hermes.frame.service.RequestManager;
import com.nd.hy.android.umengtool.message.OnMessageReceiveListener;
import com.nd.hy.android.umengtool.message.PushBroadcastUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;

public class ExamApp extends BaseHermesApp implements QueryTimeable, OnMessageReceiveListener {

    /**
     * Process-wide flag that starts false; nothing in this class sets it.
     */
    public static boolean mShowedUpdateDialog = false;

    @Override protected void afterCreate() {

    }

    @Override protected void beforeExit() {

    }

    @Override protected void onInitialize() {
        super.onInitialize();
        // The cache directory path gets a trailing separator, so file names can be appended to it
        // directly.
        Config.init(this, getCacheDir().getPath() + File.separator);
        ImageLoaderOptions.init(this);
        // The view-layer component is installed before DataLayerManager.init builds the data-layer
        // one.
        AppComponent.Instance.init(DaggerProAppComponent.builder().build());
        DataLayerManager.init();
        Fresco.initialize(this);
        SdCardUtil.init(Config.CACHE_DIR);
        // Turns off merging, so each incoming push notification is handled on its own.
        PushAgent.getInstance(this).setMergeNotificaiton(false);
        // Null messages are dropped; notification and custom messages go to different event keys
        // so subscribers can tell them apart.
        PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler(){
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                Ln.e("dealWithNotificationMessage11111");
                if (uMessage != null) {
                    Ln.e("dealWithNotificationMessage:" + uMessage.activity + "," + uMessage.text);
                    EventBus.postEvent(Events.EKEY_PUSH_NOTICATION_MESSAGE, uMessage);
                }
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                Ln.e("dealWithCustomMessage22222");
                if (uMessage != null) {
                    Ln.e("dealWithCustomMessage:" + uMessage.activity + "," + uMessage.text);
                    EventBus.postEvent(Events.EKEY_PUSH_CUSTOM_MESSAGE, uMessage);
                }
            }
        });
        // This object is registered as the broadcast listener, so pushes also arrive at
        // onMessageReceive.
        PushBroadcastUtil.registerMessageReceiver(this, this);
    }

    @Override protected RequestManager getRequestManagerIfExists() {
        return AppRequestService.getRequestManager(this);
    }

    /**
     * Always reports zero as the queried time.
     */
    @Override public long queryTime() {
        return 0;
    }

    @Override
    public void onMessageReceive(Context context, UMessage uMessage) {
        // Only logs; the handler installed in onInitialize forwards messages to the event bus.
        Ln.e("onMessageReceive333");
    }
}
