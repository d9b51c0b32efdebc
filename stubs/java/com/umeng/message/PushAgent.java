// Plain stand-in for the Umeng push SDK's PushAgent (not served): no push channel, messages arrive through deliver().
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent sInstance;

    private UmengMessageHandler mMessageHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    /** Spelled as in the SDK. No notifications are drawn here, so there is nothing to merge. */
    public void setMergeNotificaiton(boolean merge) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    /**
     * Hands a received message to the handler: a custom message to dealWithCustomMessage, any other
     * to dealWithNotificationMessage. Call it on the main thread, as the SDK does.
     */
    public void deliver(Context context, UMessage msg) {
        if (mMessageHandler == null) {
            return;
        }
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            mMessageHandler.dealWithCustomMessage(context, msg);
        } else {
            mMessageHandler.dealWithNotificationMessage(context, msg);
        }
    }
}
