package com.nd.hy.android.exam.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose listener type the resizing layouts report size changes to (e.g. the soft
 * keyboard showing or hiding).
 */
public class ResizeLayout extends LinearLayout {

    public interface OnResizeListener {
        void onResizeDo(int w, int h, int oldw, int oldh);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
