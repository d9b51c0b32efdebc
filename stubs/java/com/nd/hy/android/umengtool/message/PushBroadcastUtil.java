// Plain stand-in for the maker's umengtool library (not served): push messages as app broadcasts to a listener.
package com.nd.hy.android.umengtool.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.umeng.message.entity.UMessage;

/**
 * A message is sent as a broadcast of ACTION_MESSAGE carrying the UMessage as the Serializable
 * extra EXTRA_MESSAGE.
 */
public class PushBroadcastUtil {
    public static final String ACTION_MESSAGE = "com.nd.hy.android.umengtool.message.ACTION_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Registers on the application context, so the receiver lives as long as the process.
     */
    public static void registerMessageReceiver(Context context, final OnMessageReceiveListener listener) {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onMessageReceive(context, (UMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
            }
        }, new IntentFilter(ACTION_MESSAGE));
    }
}
