/*
 * Pairs a fixed integer code with a Bundle payload. The constructors are package-private, so the
 * static create methods are the public way to build one.
 */
package com.nd.hy.android.problem.core.event;

import android.os.Bundle;
import android.support.annotation.NonNull;

public class FlowEvent implements IEvent {

    private int    mCode;
    private Bundle mBundle;

    /**
     * Starts with an empty Bundle so that getData never returns null for events built without
     * data.
     */
    FlowEvent(int code) {
        mCode = code;
        mBundle = new Bundle();
    }

    FlowEvent(int code, @NonNull Bundle data) {
        mCode = code;
        // The caller's Bundle is stored by reference, so later changes to it show up in this
        // event.
        mBundle = data;
    }

    public static FlowEvent create(int code) {
        return new FlowEvent(code);
    }

    public static FlowEvent create(int code, @NonNull Bundle data) {
        return new FlowEvent(code, data);
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    @NonNull
    public Bundle getData() {
        return mBundle;
    }
}
