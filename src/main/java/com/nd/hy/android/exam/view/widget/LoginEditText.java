/*
 * Input row of a label, an EditText and a clear icon, inflated from getLayoutId and styled from
 * CustomEditText attributes in the constructor. The label takes an optional image, padding, text,
 * size and color. The field takes a hint, colors, a background, a left drawable, password masking
 * and a size. A text watcher shows the clear icon only while the field has text. Tapping the label
 * focuses the field, and tapping the icon empties it. When digits is non-null, the watcher also
 * strips each character not listed in it.
 */
package com.nd.hy.android.exam.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.exam.R;

/**
 * 自定义组合组建 <p/>
 * 1.右边有删除图标 <p/>
 * 2.删除图标一直隐藏，直到有edit输入内容才出现
 * 3.点击 删除图标，可以清空edit内容
 */
public class LoginEditText extends LinearLayout implements View.OnClickListener {

    /**
     * Protected, so subclasses can use the field directly; the layout must contain tv_cet_label,
     * et_cet_edit and iv_cet_icon.
     */
    protected EditText  mEtContent;

    private ImageView mIvIcon;

    private static final String NO_SHOW_STR        = "";

    /**
     * Fallback for layoutHintDrawablePadding, used as pixels because getDimension returns a
     * default unchanged; both the label image gap and the field drawable gap use it.
     */
    private static final int DRAWABLE_PADDING = 12 ;    //记录 图标和文件框之间的距离
    private TextView mTvLabel;

    private String digits ;

    private final  String TAG = "CustomEditText";

    public LoginEditText(Context context, AttributeSet attribute) {
        super(context, attribute);
        // Inflates before reading attributes, since applyTypeArray writes into the child views
        // that initView looks up.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();

        // The array is recycled once styling is done and must not be read afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attribute, R.styleable.CustomEditText);
        if(typedArray != null) {
            applyTypeArray(typedArray);

            typedArray.recycle();
        }
    }

    public int getLayoutId()
    {
        return R.layout.widget_login_custom_edit;
    }

    private void initView() {
        // Centers the children vertically so the label, field and icon line up in one horizontal
        // row.
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(LinearLayout.HORIZONTAL);
        //左侧文件名
        mTvLabel = (TextView) findViewById(R.id.tv_cet_label);
        //中间的EditText
        mEtContent = (EditText) findViewById(R.id.et_cet_edit);
        //右边的清空的imageview
        mIvIcon = (ImageView) findViewById(R.id.iv_cet_icon);
        mIvIcon.setOnClickListener(this);

        //点击标签时让输入框获取焦点
        mTvLabel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mEtContent.requestFocus();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clearing the text also runs the watcher, which reports length 0 and hides the icon as
        // well.
        mEtContent.setText(NO_SHOW_STR);
        mIvIcon.setVisibility(View.GONE);
    }

    private void applyTypeArray(TypedArray typedArray) {

        // Each step reads its own attributes, except that the label and the field both read
        // layoutHintDrawablePadding.
        applyLabelType(typedArray);
        applyEditTextType(typedArray);
        applyDeleteIcon(typedArray);
    }

    private void applyDeleteIcon(TypedArray typedArray) {
        // A missing deleteIcon attribute yields a null drawable and leaves the icon blank.
        mIvIcon.setImageDrawable(typedArray.getDrawable(R.styleable.CustomEditText_deleteIcon));
    }

    private void applyLabelType(TypedArray typedArray) {

        // Puts the label image to the left of the label text, spaced by layoutHintDrawablePadding.
        setImageResource(typedArray.getDrawable(R.styleable.CustomEditText_labelImageRes),
                typedArray.getDimension(R.styleable.CustomEditText_layoutHintDrawablePadding,
                        DRAWABLE_PADDING));

        resetLabelPadding(typedArray);

        mTvLabel.setText(typedArray.getText(R.styleable.CustomEditText_labelHint));
        // -1 marks an absent size; only positive values are applied, and they are read as sp.
        float tempSize = typedArray.getFloat(R.styleable.CustomEditText_labelTextSize, -1f);
        if(tempSize > 0) {
            mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,tempSize);
        }

        // Defaults to cyan when no label color is given.
        mTvLabel.setTextColor(typedArray.getColor(R.styleable.CustomEditText_labelTextColor,
                Color.CYAN));//default cyan

    }

    private void resetLabelPadding(TypedArray typedArray) {
        // The defaults 8 and 6 are raw pixels, not dp, and the same horizontal padding goes on
        // both sides.
        int h_padding = (int) typedArray.getDimension(R.styleable.CustomEditText_labelHintHorizontalPadding,
                8);
        int v_padding = (int) typedArray.getDimension(R.styleable.CustomEditText_labelHintVerticalPadding,
                6);
        mTvLabel.setPadding(h_padding,v_padding,h_padding,v_padding);
    }

    private void applyEditTextType(TypedArray typedArray) {


        mEtContent.setHint(typedArray.getText(R.styleable.CustomEditText_editHint));

        // The hint defaults to cyan and the text to white.
        mEtContent.setHintTextColor(typedArray.getColor(R.styleable.CustomEditText_editHitTextColor,
                Color.CYAN));
        mEtContent.setTextColor(typedArray.getColor(R.styleable.CustomEditText_editTextColor,
                Color.WHITE));

        // A missing editBackgroundDrawable passes null, which removes the field's background.
        mEtContent.setBackgroundDrawable(typedArray.getDrawable(R.styleable.CustomEditText_editBackgroundDrawable));
        mEtContent.setCompoundDrawablesWithIntrinsicBounds(typedArray.getDrawable(R.styleable.CustomEditText_editLeftDrawable),
                null,null,null);
        mEtContent.setCompoundDrawablePadding((int) typedArray.getDimension(R.styleable.CustomEditText_layoutHintDrawablePadding,
                DRAWABLE_PADDING));

        // Masking is only ever added, once, at construction.
        boolean isPassword = typedArray.getBoolean(R.styleable.CustomEditText_isPassword,false);
        if(isPassword) {
            mEtContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        float tempSize = typedArray.getFloat(R.styleable.CustomEditText_editTextSize, -1f);
        if(tempSize > 0) {
            mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,tempSize);
        }

        // 监听获取键盘输入
        mEtContent.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
            }

            @Override
            public void afterTextChanged(final Editable editable)
            {
                final String tempStr = editable.toString();

                // Drops every character not in digits, e.g. digits "0123456789" turns input "12a3"
                // into "123".
                if(digits != null) {
                    StringBuffer newStr = new StringBuffer();
                    for (int i = 0; i < tempStr.length(); i++)
                    {
                        if (digits.indexOf(tempStr.charAt(i)) >= 0)
                        {
                            newStr.append(tempStr.charAt(i));
                        }
                    }

                    // Resets the text only when something was removed. setText runs this watcher
                    // again, and that second pass finds nothing to strip, which ends the loop.
                    if (newStr.length() < tempStr.length())
                    {
                        mEtContent.setText(newStr.toString());
                        // Keeps the cursor after the remaining text once setText has replaced it.
                        mEtContent.setSelection(newStr.length());

                    }

                    // The icon follows the filtered length, so input made only of rejected
                    // characters hides it.
                    onEditTextLengthChange(newStr.length());
                } else {
                    onEditTextLengthChange(tempStr.length());
                }

            }
        });
    }

    /**
     * 目前不做任何处理
     * @param  digits 可以输入的字符
     */
    public void resetDigits(String digits) {
    }

    private void setImageResource(Drawable labelImage, float paddingLeft) {
        mTvLabel.setCompoundDrawablesWithIntrinsicBounds(labelImage, null, null, null);
        mTvLabel.setCompoundDrawablePadding((int) paddingLeft);
    }

    /**
     * 当EditText的Length发生改变的时候
     * @param changeLength
     */
    private void onEditTextLengthChange(int changeLength){
        // GONE rather than INVISIBLE frees the icon's space in the row.
        this.mIvIcon.setVisibility(changeLength > 0 ?View.VISIBLE:View.GONE);
    }


    public EditText getEditText() {
        return mEtContent;
    }

    /**
     * 设置文字内容
     * @param content
     */
    public void setText(String content) {
        if(mEtContent != null) {
            mEtContent.setText(content);
        } else {
            Log.w(TAG,"mEtContent is null");
        }
    }

    public String getContentText() {
        // Unlike getEditTextInput, returns the text untrimmed and has no null check.
        return mEtContent.getText().toString();
    }


    public void setEditTextTag(int tag) {
        if(mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
        } else {
            // The int is boxed and stored as the field's plain tag.
            mEtContent.setTag(tag);
        }
    }

    public String getEditTextInput() {
        String input ;
        if(mEtContent == null) {
            input = "";
            Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
        } else {
            // Strips leading and trailing whitespace, e.g. "  user " becomes "user".
            input = mEtContent.getText().toString().trim();
        }
        return input;
    }

    public void setEditTextFocusChangedListener(OnFocusChangeListener listener) {
        if(mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
        } else {
            // Replaces any focus listener set earlier; focus events come from the inner EditText,
            // not from this layout.
            mEtContent.setOnFocusChangeListener(listener);
        }
    }

}
