// Plain stand-in for the maker's umengtool library (not served): callback of PushBroadcastUtil's receiver.
package com.nd.hy.android.umengtool.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface OnMessageReceiveListener {
    void onMessageReceive(Context context, UMessage uMessage);
}
