/*
 * Gates both touch entry points on one flag, so the disabled pager neither claims a drag nor
 * scrolls from one.
 */
package com.nd.hy.android.exam.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be turned off; setCurrentItem still works while it is off.
 */
public class ControlScrollViewPager extends ViewPager {

    private boolean mScrollable = true;

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, super is never consulted and the pager never intercepts, so child views
        // keep every touch.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // False also tells the parent the touch was not handled, so no paging drag starts.
        return mScrollable && super.onTouchEvent(ev);
    }
}
