package com.nd.hy.android.exam.view.widget;

import android.graphics.drawable.Drawable;

/**
 * Spins its child drawable continuously, one full turn every interval milliseconds (Fresco's
 * rotating wrapper, used as a loading placeholder).
 */
public class AutoRotateDrawable extends com.facebook.drawee.drawable.AutoRotateDrawable {

    public AutoRotateDrawable(Drawable drawable, int interval, boolean clockwise) {
        super(drawable, interval, clockwise);
    }
}
