/*
 * Forwards every size change, after the layout's own handling, to a single registered listener. It
 * lets a screen react to its area shrinking or growing.
 */
package com.nd.hy.android.exam.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports its size changes to a ResizeLayout.OnResizeListener.
 */
public class ResizeRelativeLayout extends RelativeLayout {

    private ResizeLayout.OnResizeListener mListener;

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept. A later call replaces it, and null stops the reports.
     */
    public void registerResizeListener(ResizeLayout.OnResizeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without a listener, size changes are simply not reported.
        if (mListener != null) {
            mListener.onResizeDo(w, h, oldw, oldh);
        }
    }
}
