/*
 * Wraps one Bundle and returns itself from each put, so calls chain into a single expression
 * ending in get.
 */
package com.nd.hy.android.problem.core.util;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Fluent builder of the Bundle that a FlowEvent carries, e.g.
 * {@code Arguments.create().putInt("index", 3).get()}.
 */
public class Arguments {

    private final Bundle mBundle = new Bundle();

    public static Arguments create() {
        return new Arguments();
    }

    public Arguments putInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Arguments putBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Arguments putSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    /**
     * Each call returns the same Bundle, not a copy. Later puts on this builder also change a
     * Bundle already handed out.
     */
    public Bundle get() {
        return mBundle;
    }
}
