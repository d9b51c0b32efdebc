// Plain stand-in for the Umeng push SDK's UmengMessageHandler (not served): receives the messages PushAgent delivers.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * The defaults do nothing; the app overrides both.
 */
public class UmengMessageHandler {

    public UmengMessageHandler() {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
