/*
 * A text view that shows one or two lines built from separately stored parts. Callers chain
 * one(...) and two(...) to store the lines, then set() joins them and displays the result; storing
 * a line alone changes nothing on screen.
 */
package com.nd.hy.android.exam.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

public class TwoLineTextView extends CountDownTextView {

    private CharSequence mLineOne;
    private CharSequence mLineTwo;

    public TwoLineTextView(Context context) {
        super(context);
    }

    public TwoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLines(2);
    }

    public TwoLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLines(2);
    }

    public TwoLineTextView one(CharSequence lineOne) {
        this.mLineOne = lineOne;
        return this;
    }

    public TwoLineTextView two(CharSequence lineTwo) {
        this.mLineTwo = lineTwo;
        return this;
    }

    public TwoLineTextView set() {
        CharSequence charSequence;
        // TextUtils.isEmpty treats null and zero length alike, so a missing second line shows line
        // one alone, with no trailing newline.
        if (TextUtils.isEmpty(mLineTwo)) {
            charSequence = TextUtils.concat(mLineOne);
        } else {
            charSequence = TextUtils.concat(mLineOne, "\n", mLineTwo);
        }
        setText(charSequence);
        return this;
    }
}
