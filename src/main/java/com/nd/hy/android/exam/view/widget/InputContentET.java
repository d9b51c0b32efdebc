/*
 * EditText that shows how many characters remain under DEFAULT_LENGTH in a sibling TextView,
 * tv_word_right, which it finds through its parent. It watches its own text. Over the limit it
 * shows 0, raises a SuperToast and drops focus, but it leaves the text as typed.
 */
package com.nd.hy.android.exam.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.exam.R;

/**
 *
 * 描述：对输入的内容进行监测
 */
public class InputContentET extends EditText implements TextWatcher {

    private ViewGroup mAreaLayouter;//布局

    private TextView mTVShowNumber;//显示的字符

    /**
     * Public and non-final, so changing it affects every instance; e.g. 200 minus 150 typed
     * characters shows 50.
     */
    public static int DEFAULT_LENGTH = 200 ;//字符的上限

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text changes before the posted lookup has run find no counter yet, so the lookup also
        // runs here.
        if(mTVShowNumber == null) {
            initTVShowNumber();
        }
        if(editable.length() > DEFAULT_LENGTH) {
            mTVShowNumber.setText(String.valueOf(0));
            SuperToast.create(getContext(),getResources().getString(R.string.feedback_word_outnumber), 1).show();
            clearFocus();
        } else {
            mTVShowNumber.setText( String.valueOf(DEFAULT_LENGTH - editable.length()) );
        }
    }

    public InputContentET(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(this);

        // The parent is not known in the constructor, and posting delays the lookup until the view
        // is attached to its layout.
        this.post(new Runnable()
        {

            @Override
            public void run()
            {
                //用post方法在添加到布局后获取parent
                initTVShowNumber();
            }});

    }

    private void initTVShowNumber () {
        // Requires the parent to be a ViewGroup that contains tv_word_right.
        mAreaLayouter = (ViewGroup) getParent();//获取输入框所在的布局
        mTVShowNumber = (TextView)mAreaLayouter.findViewById(R.id.tv_word_right);
        Log.d("Test","init Once");
    }
}
