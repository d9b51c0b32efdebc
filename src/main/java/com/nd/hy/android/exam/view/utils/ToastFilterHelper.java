/*
 * Shows SuperToast messages one at a time and drops any message whose text is already queued or on
 * screen. ToastBuilder resolves the text and duration and passes a ToastInfo to the single
 * INSTANCE. toast() queues it keyed by its text, and mToastRunnable shows the oldest entry and
 * reposts itself after that entry's duration until the queue is empty. The Handler binds to the
 * Looper of the thread that first uses INSTANCE. The runnable and toast() share the map and the
 * current entry without locking.
 */
package com.nd.hy.android.exam.view.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public enum ToastFilterHelper {
    INSTANCE;

    /**
     * Holds the message now showing, or null once the queue has drained; toast() uses it to skip a
     * repeat of the visible text and to tell whether the chain is idle.
     */
    private ToastInfo mToastInfo;

    /**
     * Keeps insertion order, so iteration yields the oldest pending entry first; keying by text
     * collapses identical messages into one.
     */
    private Map<String, ToastInfo> mToastInfoMap = new LinkedHashMap<String, ToastInfo>();

    private Handler mHandler = new Handler();

    private Runnable mToastRunnable = new Runnable() {

        @Override
        public void run() {

            ToastInfo nextToastInfo = null;
            // Takes only the first value, which is the oldest queued toast.
            for (ToastInfo info : mToastInfoMap.values()) {
                nextToastInfo = info;
                break;
            }
            // Set even when null, which marks the helper idle so the next toast() restarts the
            // chain.
            mToastInfo = nextToastInfo;
            if (nextToastInfo != null) {
                mToastInfoMap.remove(nextToastInfo.getToastMsg());
                SuperToast.create(AppContextUtil.getContext(), nextToastInfo.getToastMsg(), nextToastInfo.getToastTime())
                        .show();

                // Holds the queue for this toast's own duration, e.g. 2 s for 2000 ms. The
                // following run then shows the next entry, or finds the map empty, clears
                // mToastInfo and stops.
                mHandler.postDelayed(mToastRunnable, nextToastInfo.getToastTime());
            }
        }
    };

    private ToastFilterHelper() {

    }

    public void toast(ToastInfo toastInfo) {
        if (!mToastInfoMap.containsKey(toastInfo.getToastMsg())) {
            // A message equal to the one on screen is discarded rather than queued again.
            boolean isReplaceToast = mToastInfo == null || !mToastInfo.getToastMsg().equals(toastInfo.getToastMsg());
            if (isReplaceToast) {
                mToastInfoMap.put(toastInfo.getToastMsg(), toastInfo);

                // Only start the chain when idle: nothing shown and nothing queued before this
                // entry. Otherwise the pending runnable will pick this entry up.
                if (mToastInfo == null && mToastInfoMap.size() == 1) {
                    mHandler.post(mToastRunnable);
                }
            }
        }
    }

    public static class ToastBuilder {

        /**
         * Default display time in milliseconds, which is also the delay before the next queued
         * toast.
         */
        private int    mToastTime  = 2000;

        private String mToastMsg   = null;

        private int    mToastMsgId = 0;

        public ToastBuilder setToastTime(int toastTime) {
            this.mToastTime = toastTime;
            return this;
        }

        public ToastBuilder setToastMsg(String msg) {
            this.mToastMsg = msg;
            return this;
        }

        public ToastBuilder setToastMsg(int msgResId) {
            this.mToastMsgId = msgResId;
            return this;
        }

        public void show() {
            // A resource id, when set, overrides any text given through setToastMsg(String).
            if (mToastMsgId != 0) {
                mToastMsg = AppContextUtil.getString(mToastMsgId);
            }
            // Null or empty text shows nothing.
            if (!TextUtils.isEmpty(mToastMsg)) {
                ToastFilterHelper.INSTANCE.toast(new ToastInfo(mToastMsg, mToastTime));
            }
        }
    }

    public static class ToastInfo {

        private String mToastMsg;

        private int    mToastTime;

        public ToastInfo(String msg, int toastTime) {
            this.mToastMsg = msg;
            this.mToastTime = toastTime;
        }

        public String getToastMsg() {
            return mToastMsg;
        }

        public int getToastTime() {
            return mToastTime;
        }
    }
}
