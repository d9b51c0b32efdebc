package com.nd.hy.android.exam.view.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches the system auto-rotate setting; subclasses supply onChange, delivered on the given
 * handler. Registered between startObserver and stopObserver only.
 */
public abstract class RotationObserver extends ContentObserver {
    ContentResolver mResolver;

    public RotationObserver(Context context, Handler handler) {
        super(handler);
        mResolver = context.getContentResolver();
    }

    public void startObserver() {
        mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                false, this);
    }

    public void stopObserver() {
        mResolver.unregisterContentObserver(this);
    }

    @Override
    public abstract void onChange(boolean selfChange);
}
