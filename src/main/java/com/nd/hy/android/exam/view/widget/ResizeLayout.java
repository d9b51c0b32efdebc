package com.nd.hy.android.exam.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its size changes (e.g. the soft keyboard showing or hiding).
 */
public class ResizeLayout extends LinearLayout {

    private OnResizeListener mListener;

    public interface OnResizeListener {
        void onResizeDo(int w, int h, int oldw, int oldh);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onResizeDo(w, h, oldw, oldh);
        }
    }
}
