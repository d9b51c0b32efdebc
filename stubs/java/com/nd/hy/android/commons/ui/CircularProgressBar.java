// Stand-in for the maker's commons library (not served): indeterminate ring progress view.
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rotating three-quarter ring. cui_radius (dimension; 0 fits the view), cui_ring_width
 * (dimension), cui_progress_color (color), cui_rotate_rate (degrees per frame).
 */
public class CircularProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;
    private final float mRotateRate;
    private float mAngle;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
        mRadius = a.getDimension(R.styleable.CircularProgressBar_cui_radius, 0);
        mPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressBar_cui_ring_width,
                3 * getResources().getDisplayMetrics().density));
        mPaint.setColor(a.getColor(R.styleable.CircularProgressBar_cui_progress_color, 0xFF2A9BE8));
        mRotateRate = a.getFloat(R.styleable.CircularProgressBar_cui_rotate_rate, 8f);
        a.recycle();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mRadius <= 0) {
            super.onMeasure(widthSpec, heightSpec);
        } else {
            int size = (int) (2 * mRadius + mPaint.getStrokeWidth());
            setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - mPaint.getStrokeWidth() / 2;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(mRect, mAngle, 270, false, mPaint);
        mAngle = (mAngle + mRotateRate) % 360;
        if (isShown()) {
            postInvalidateDelayed(16);
        }
    }
}
