// Stand-in for the maker's commons library (not served): labelled EditText with a clear icon.
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Inflates widget_custom_edit (label tv_cet_label, field et_cet_edit, icon iv_cet_icon). Tapping
 * the icon clears the field; its visibility is left to the layout and the caller. Cet_* attributes:
 * Text (label), TextHint, Digists (allowed characters), Password, EditTextSize/TextViewSize
 * (dimensions), EditTextColor/HintTextColor/TextColor (label), ImageDelete (icon).
 */
public class CustomEditText extends LinearLayout {

    private TextView mTvLabel;
    private EditText mEtContent;
    private ImageView mIvIcon;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_custom_edit, this, true);
        mTvLabel = (TextView) findViewById(R.id.tv_cet_label);
        mEtContent = (EditText) findViewById(R.id.et_cet_edit);
        mIvIcon = (ImageView) findViewById(R.id.iv_cet_icon);
        mIvIcon.setOnClickListener(v -> mEtContent.setText(""));
        mTvLabel.setOnClickListener(v -> mEtContent.requestFocus());

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        for (int i = 0; i < a.getIndexCount(); i++) {
            int at = a.getIndex(i);
            if (at == R.styleable.CustomEditText_Cet_Text) {
                mTvLabel.setText(a.getText(at));
            } else if (at == R.styleable.CustomEditText_Cet_TextHint) {
                mEtContent.setHint(a.getText(at));
            } else if (at == R.styleable.CustomEditText_Cet_Digists) {
                mEtContent.setKeyListener(DigitsKeyListener.getInstance(a.getString(at)));
            } else if (at == R.styleable.CustomEditText_Cet_Password && a.getBoolean(at, false)) {
                mEtContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if (at == R.styleable.CustomEditText_Cet_EditTextSize) {
                mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(at, 0));
            } else if (at == R.styleable.CustomEditText_Cet_TextViewSize) {
                mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(at, 0));
            } else if (at == R.styleable.CustomEditText_Cet_EditTextColor) {
                mEtContent.setTextColor(a.getColor(at, 0));
            } else if (at == R.styleable.CustomEditText_Cet_HintTextColor) {
                mEtContent.setHintTextColor(a.getColor(at, 0));
            } else if (at == R.styleable.CustomEditText_Cet_TextColor) {
                mTvLabel.setTextColor(a.getColor(at, 0));
            } else if (at == R.styleable.CustomEditText_Cet_ImageDelete) {
                mIvIcon.setImageDrawable(a.getDrawable(at));
            }
        }
        a.recycle();
    }

    public EditText getEditText() {
        return mEtContent;
    }

    public void setText(String content) {
        mEtContent.setText(content);
    }

    /** The text as typed. */
    public String getContentText() {
        return mEtContent.getText().toString();
    }

    /** The text without leading and trailing whitespace. */
    public String getEditTextInput() {
        return mEtContent.getText().toString().trim();
    }

    public void setEditTextFocusChangedListener(View.OnFocusChangeListener listener) {
        mEtContent.setOnFocusChangeListener(listener);
    }
}
