/*
 * Builds one option row in code: a 28 dp letter badge, the option text (rendered as HTML with
 * image light box) taking the remaining width, and a remark hidden until setRemarkShow. Each
 * setter that affects the badge stores its field and calls refresh, which rebuilds the badge's
 * letter, colours and background from mSingleMode, mShowAlpha, mChecked, mCheckIcon and the id. A
 * tap goes through performClick: it flips the check, tells a parent OptionItemGroup, then runs the
 * normal click handling.
 */
package com.nd.hy.android.problem.patterns.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.utils.HtmlTextHelper;

/**
 * One option of a choice question: a badge with the option letter (round in single mode, square
 * otherwise, filled while checked), the option text, and a remark marking the standard answer.
 * A tap toggles the check before the click listener runs.
 */
public class OptionItemView extends LinearLayout {

    private final TextView mTvAlpha;
    private final TextView mTvContent;
    private final TextView mTvRemark;
    private int mOptionItemViewId;
    private boolean mSingleMode = true;
    private boolean mShowAlpha = true;
    private boolean mChecked;
    /**
     * Drawable resource id for the checked badge; 0 means none, so the drawn badge is used
     * instead.
     */
    private int mCheckIcon;

    public OptionItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One 10 dp value serves as the row padding on all sides and as the gap between badge and
        // text.
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);

        mTvAlpha = new TextView(context);
        mTvAlpha.setGravity(Gravity.CENTER);
        addView(mTvAlpha, new LayoutParams(dp(28), dp(28)));

        mTvContent = new TextView(context);
        // Width 0 with weight 1 lets the text fill whatever the badge and remark leave, so the
        // remark stays at the right edge.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = padding;
        addView(mTvContent, lp);

        mTvRemark = new TextView(context);
        mTvRemark.setText(R.string.pbm_option_remark);
        mTvRemark.setTextColor(getResources().getColor(R.color.pbm_answer_result_right_color));
        mTvRemark.setVisibility(GONE);
        addView(mTvRemark);

        // Draws the initial badge: letter "A" (id 0), unchecked, round.
        refresh();
    }

    public int getOptionItemViewId() {
        return mOptionItemViewId;
    }

    /**
     * @param optionItemViewId option index; 0 shows as "A"
     */
    public void setOptionItemViewId(int optionItemViewId) {
        // The id doubles as the letter offset, e.g. 2 shows "C"; values above 25 run past "Z" into
        // other characters.
        mOptionItemViewId = optionItemViewId;
        refresh();
    }

    public void setOptionContent(FragmentActivity activity, String content) {
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvContent, 0, content, activity);
    }

    public void setSingleMode(boolean singleMode) {
        mSingleMode = singleMode;
        refresh();
    }

    public void setShowAlpha(boolean showAlpha) {
        mShowAlpha = showAlpha;
        refresh();
    }

    /**
     * @param checkIcon drawable shown as the badge while checked
     */
    public void setCheckIcon(int checkIcon) {
        mCheckIcon = checkIcon;
        refresh();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        refresh();
    }

    public void setClickAble(boolean clickAble) {
        setClickable(clickAble);
    }

    /**
     * Shows or hides the mark of the standard answer (review page).
     */
    public void setRemarkShow(boolean show) {
        mTvRemark.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the group and the click listener run, so both read the new
        // state through isChecked.
        setChecked(!mChecked);
        // An item outside an OptionItemGroup still toggles, but no other item is unchecked.
        if (getParent() instanceof OptionItemGroup) {
            ((OptionItemGroup) getParent()).onItemClick(this);
        }
        return super.performClick();
    }

    private void refresh() {
        // Colours are re-read from resources on every refresh rather than cached.
        int checkedColor = getResources().getColor(R.color.pbm_option_checked_color);
        int normalColor = getResources().getColor(R.color.pbm_option_normal_color);
        // With letters hidden the badge keeps its shape and colours but shows no text.
        mTvAlpha.setText(mShowAlpha ? String.valueOf((char) ('A' + mOptionItemViewId)) : "");
        mTvAlpha.setTextColor(mChecked ? Color.WHITE : normalColor);
        // A check icon replaces the whole drawn badge only while checked; unchecking falls back to
        // the outlined shape.
        if (mChecked && mCheckIcon != 0) {
            mTvAlpha.setBackgroundResource(mCheckIcon);
        } else {
            // A new drawable is built on each call, so a later shape or colour change never edits
            // a drawable that is already shown.
            GradientDrawable badge = new GradientDrawable();
            badge.setShape(mSingleMode ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            badge.setColor(mChecked ? checkedColor : Color.WHITE);
            badge.setStroke(dp(1), mChecked ? checkedColor : normalColor);
            mTvAlpha.setBackgroundDrawable(badge);
        }
    }

    private int dp(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. dp(1) at density 0.75
        // gives 0.75 + 0.5 = 1.25, which becomes 1 instead of 0.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
