// Stand-in for the maker's commons library (not served): title bar with left, center and right texts.
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Inflates widget_simple_header (tv_header_left, tv_header_center, tv_header_right).
 */
public class SimpleHeader extends RelativeLayout {

    private TextView mTvLeft;
    private TextView mTvCenter;

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_simple_header, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        setBackgroundColor(getResources().getColor(R.color.color_primary));
    }

    /**
     * res is a drawable shown before the hint (0 for none). With neither, the view is INVISIBLE
     * but keeps its space.
     */
    public void bindLeftView(int res, String hint, OnClickListener listener) {
        mTvLeft.setText(hint);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        mTvLeft.setVisibility(res == 0 && TextUtils.isEmpty(hint) ? View.INVISIBLE : View.VISIBLE);
        mTvLeft.setOnClickListener(listener);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }
}
