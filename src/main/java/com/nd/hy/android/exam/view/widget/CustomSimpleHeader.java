/*
 * Header bar with left, center and right text slots; it inflates its layout into itself at
 * construction and paints itself with the primary color. bindLeftView and bindRightView each set
 * text, a side drawable, visibility and a click listener in one call. The bindBackAction overloads
 * build on bindLeftView to put a back icon on the left that closes the screen. Subclasses can swap
 * the layout through getLayoutId, add setup in afterCreate and change the default back icon
 * through getBackResId. The layout must contain the three text views with the ids looked up in
 * initView.
 */
package com.nd.hy.android.exam.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.exam.R;

/**
 *
 * 描述：自定义header ，增加一些header 通用的操作
 */
public class CustomSimpleHeader extends RelativeLayout {

    private static final String TAG                  = "SimpleHeader";

    private View mRoot;

    private TextView       mTvLeft;

    private TextView       mTvCenter;

    private TextView       mTvRight;

    private static final int DEFAULT_RES_BACK = R.drawable.ic_header_back;

    public CustomSimpleHeader(Context context) {
        this(context, null);
    }

    public CustomSimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSimpleHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    /**
     * Called from the constructor chain, so an override runs before its subclass fields are
     * initialized and should return a constant.
     */
    public int getLayoutId() {
        return R.layout.widget_simple_header;
    }

    private void initView(Context ctx) {
        // With attach set to true, inflate returns this view itself, so mRoot is the header and
        // not the layout's root.
        mRoot = LayoutInflater.from(ctx).inflate(getLayoutId(), this, true);

        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
        // Runs after super has applied the XML attributes, so it replaces any background given
        // there.
        this.setBackgroundColor(getResources().getColor(R.color.color_primary));

        // Runs during construction, before subclass field initializers, so overrides must not rely
        // on subclass fields.
        afterCreate(ctx);
    }

    protected void afterCreate(Context ctx) {

    }

    /**
     * 获取左边的view
     */
    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * Passes no icon, no text and no listener, which hides the left slot.
     */
    public void cleanLeftView() {
        bindLeftView(0, null, null);
    }

    public void bindLeftView(int res, String hint, OnClickListener listener) {
        // The slot is hidden only when it has neither an icon nor text, and INVISIBLE rather than
        // GONE keeps its space in the layout.
        boolean isVis = !(res == 0 && TextUtils.isEmpty(hint));
        mTvLeft.setText(hint);
        // Puts the icon to the left of the text; 0 removes it.
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        mTvLeft.setVisibility(isVis ? View.VISIBLE : View.INVISIBLE);
        // Passing null removes the earlier listener.
        mTvLeft.setOnClickListener(listener);
    }

    public void bindRightView(int res, String hint, OnClickListener listener) {
        boolean isVis = !(res == 0 && TextUtils.isEmpty(hint));
        mTvRight.setText(hint);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mTvRight.setVisibility(isVis ? View.VISIBLE : View.INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    public void bindBackAction(final Activity activity) {
        // Uses getBackResId, so a subclass override changes the icon here.
        bindBackAction(activity, getBackResId());
    }

    public void bindBackAction(final Activity activity, int imageResId) {
        // 0 falls back to the icon from getBackResId.
        if (imageResId == 0) {
            imageResId = getBackResId();
        }
        bindLeftView(imageResId, null, new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity != null) {
                    // Runs the activity's own back handling instead of finishing it directly.
                    activity.onBackPressed();
                }
            }

        });
    }

    public void bindBackAction(final Fragment fragment) {
        bindBackAction(fragment, getBackResId());
    }

    public void bindBackAction(final Fragment fragment, int imageResId) {
        // A null fragment only logs and leaves the left view unchanged.
        if (fragment == null) {
            Log.e(TAG, "fragment is null");
        } else {

            if (imageResId == 0) {
                // Unlike the Activity overload, an explicit 0 here uses DEFAULT_RES_BACK directly
                // and bypasses any getBackResId override.
                imageResId = DEFAULT_RES_BACK;
            }
            bindLeftView(imageResId, null, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The activity is looked up at click time, so a fragment no longer attached
                    // gives null and the click does nothing.
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // Finishes the whole host activity rather than running its back handling.
                        activity.finish();
                    }
                }

            });
        }
    }

    public void setCenterText(CharSequence hint) {
        mTvCenter.setText(hint);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    protected int getBackResId() {
        return DEFAULT_RES_BACK;
    }

}
