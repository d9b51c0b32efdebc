/*
 * Lets the user edit and submit their profile in a dialog. newInstance stores a UserInfo under the
 * same key that the Restore-annotated field names, and initView fills four inputs from that object
 * or, failing that, from the locally saved user. Submit checks that the ID card and user name are
 * not blank, shows a spinner, and after a short delay sends the values to the user service. On
 * success it posts a change event, saves the returned user locally and closes. On failure it maps
 * the server message to a specific message and restores the submit button.
 */
package com.nd.hy.android.exam.view.more;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.BundleKey;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.UserInfo;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.base.BaseDialogFragment;

import rx.functions.Action1;

/**
 * 修改用户信息
 */
public class AlterUserInfoDialogFragment extends BaseDialogFragment {

    public static final String TAG = AlterUserInfoDialogFragment.class.getName();
    @InjectView(R.id.sh_header)
    SimpleHeader        mShHeader;
    @InjectView(R.id.cet_id_card)
    CustomEditText      mCetIdCard;
    @InjectView(R.id.cet_user_name)
    CustomEditText      mCetUserName;
    @InjectView(R.id.cet_phone)
    CustomEditText      mCetPhone;
    @InjectView(R.id.cet_email)
    CustomEditText      mCetEmail;
    /**
     * These are the clear icons inside each input, found by iv_cet_icon in initEdit. They are not
     * injected, so they stay null until initEdit runs.
     */
    private View        mViewIdCardClean;
    private View        mViewUserNameClean;
    private View        mViewPhoneClean;
    private View        mViewEmailClean;
    @InjectView(R.id.tv_submit)
    TextView            mTvSubmit;
    @InjectView(R.id.pb_loading)
    CircularProgressBar mPbLoading;
    /**
     * May be null, in which case initView falls back to the current saved user.
     */
    @Restore(BundleKey.USER_INFO)
    private UserInfo mUserInfo;

    /**
     * Pass null to use the saved user instead. The value goes into the bundle through
     * putSerializable.
     */
    public static DialogFragment newInstance(UserInfo userInfo) {
        DialogFragment fragment = new AlterUserInfoDialogFragment();
        Bundle         bundle   = new Bundle();
        bundle.putSerializable(BundleKey.USER_INFO, userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTablet picks the theme: tablets get CommonsDialog and phones get NotFloatingDialog. It
        // is set here because setStyle must run before the dialog is built.
        setStyle(STYLE_NO_FRAME, mTablet ? R.style.CommonsDialog : R.style.NotFloatingDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_alter_user_info;
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mShHeader.setCenterText(R.string.alter_user_info);
        if(mTablet){
            // On tablets the window is sized to the pad dimensions and the header shows a text
            // Close button. Phones get a back arrow instead. Both buttons only dismiss.
            getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.pad_dialog_common_width), getResources().getDimensionPixelSize(R.dimen.pad_dialog_common_height));
            mShHeader.bindLeftView(0, getString(R.string.close), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }else {
            mShHeader.bindLeftView(R.drawable.ic_header_back, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismiss();
                        }
                    }
            );
        }

        // Arguments take precedence; the saved user is loaded only when none were passed. If both
        // are null, the inputs keep their layout defaults.
        if(mUserInfo == null){
            mUserInfo = UserInfo.loadCurrentUserInfo();
        }
        if (mUserInfo != null) {
            mCetIdCard.setText(mUserInfo.getIdCard());
            mCetUserName.setText(mUserInfo.getAccount());
            mCetPhone.setText(mUserInfo.getPhone());
            mCetEmail.setText(mUserInfo.getEmail());
        }
        // Must run after the text is filled in, since initEdit reads the ID card text to decide
        // that icon's first visibility.
        initEdit();
    }

    /**
     * Each clear icon's focus listener makes it visible only when its field gains focus while
     * holding text, and hides it otherwise.
     */
    public void initEdit() {
        mViewIdCardClean = mCetIdCard.findViewById(R.id.iv_cet_icon);
        mViewUserNameClean = mCetUserName.findViewById(R.id.iv_cet_icon);
        mViewPhoneClean = mCetPhone.findViewById(R.id.iv_cet_icon);
        mViewEmailClean = mCetEmail.findViewById(R.id.iv_cet_icon);
        mCetIdCard.setEditTextFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mCetIdCard.getEditText().getText())) {
                    mViewIdCardClean.setVisibility(View.VISIBLE);
                } else {
                    mViewIdCardClean.setVisibility(View.INVISIBLE);
                }
            }
        });
        mCetUserName.setEditTextFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mCetUserName.getEditText().getText())) {
                    mViewUserNameClean.setVisibility(View.VISIBLE);
                } else {
                    mViewUserNameClean.setVisibility(View.INVISIBLE);
                }
            }
        });
        mCetPhone.setEditTextFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mCetPhone.getEditText().getText())) {
                    mViewPhoneClean.setVisibility(View.VISIBLE);
                } else {
                    mViewPhoneClean.setVisibility(View.INVISIBLE);
                }
            }
        });
        mCetEmail.setEditTextFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mCetEmail.getEditText().getText())) {
                    mViewEmailClean.setVisibility(View.VISIBLE);
                } else {
                    mViewEmailClean.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Only the ID card icon can start out visible, and only when that field already has text,
        // such as a prefilled number. The other three start hidden whatever their text.
        if (!TextUtils.isEmpty(mCetIdCard.getEditText().getText())) {
            mViewIdCardClean.setVisibility(View.VISIBLE);
        } else {
            mViewIdCardClean.setVisibility(View.INVISIBLE);
        }
        mViewUserNameClean.setVisibility(View.INVISIBLE);
        mViewPhoneClean.setVisibility(View.INVISIBLE);
        mViewEmailClean.setVisibility(View.INVISIBLE);
    }


    @OnClick(R.id.tv_submit)
    void handleClick(final View view) {
        // The switch has a single case, so a click from any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_submit:
                if (verifyInputInfo()) {
                    // While loading, the spinner shows and the button label is emptied. Both are
                    // put back only in the error handler, because success dismisses the dialog.
                    mPbLoading.setVisibility(View.VISIBLE);
                    mTvSubmit.setText("");
                    // The Handler uses the looper of the thread handling the click, so
                    // alterUserInfo runs there 300 ms later.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            alterUserInfo();
                        }
                    },300);

                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first blank field, moving focus there and showing its
     * message. Whitespace-only input counts as blank, for example three spaces trim to length 0.
     * Phone and email are not checked.
     */
    private boolean verifyInputInfo() {
        if (mCetIdCard.getContentText().trim().length() == 0) {
            mCetIdCard.getEditText().requestFocus();
            showMessage(R.string.id_card_null);
        } else if (mCetUserName.getContentText().trim().length() == 0) {
            mCetUserName.getEditText().requestFocus();
            showMessage(R.string.account_null);
        } else {
            return true;
        }
        return false;
    }

    private void alterUserInfo() {
        // Values are sent as typed, without trimming, in the order ID card, user name, phone,
        // email.
        UserInfo userInfo = new UserInfo(mCetIdCard.getContentText(), mCetUserName.getContentText(),
                mCetPhone.getContentText(), mCetEmail.getContentText());
        // The request is made for the current user id and wrapped by bind. The first Action1
        // receives the result and the second receives any error.
        bind(getDataLayer().getUserService().alterUserInfo(AuthProvider.INSTANCE.getUserId(), userInfo))
                .subscribe(new Action1<UserInfo>() {
                    @Override
                    public void call(final UserInfo userInfo) {
                        // A null result still closes the dialog, but with no success message,
                        // event or save.
                        if (userInfo != null) {
                            showMessage(R.string.alter_user_info_success);
                            // Listeners and the local save both get the UserInfo the server
                            // returned, not the one built from the inputs.
                            EventBus.postEvent(Events.USER_INFO_CHANGE, userInfo);
                            //保存新的用户信息
                            userInfo.saveCurrentUserInfo();
                        }
                        dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        String message = throwable.getMessage();
                        // A null message becomes empty, so the contains checks below are all false
                        // and the generic failure message is shown.
                        if (message == null) {
                            message = "";
                        }
                        // Each server phrase comes from resources and is matched as a substring of
                        // the message. The first match wins: a message containing both the ID card
                        // and phone phrases shows only the ID card message.
                        if (message.contains(getString(R.string.id_card_server_error))) {
                            showMessage(R.string.id_card_error);
                        } else if (message.contains(getString(R.string.id_card_server_occupied))) {
                            showMessage(R.string.id_card_occupied);
                        } else if (message.contains(getString(R.string.user_name_server_error))) {
                            showMessage(R.string.user_name_error);
                        } else if (message.contains(getString(R.string.user_name_server_occupied))) {
                            showMessage(R.string.user_name_occupied);
                        } else if (message.contains(getString(R.string.phone_server_error))) {
                            showMessage(R.string.phone_error);
                        } else if (message.contains(getString(R.string.phone_server_occupied))) {
                            showMessage(R.string.phone_occupied);
                        } else if (message.contains(getString(R.string.email_server_error))) {
                            showMessage(R.string.email_error);
                        } else if (message.contains(getString(R.string.email_server_occupied))) {
                            showMessage(R.string.email_occupied);
                        } else {
                            showMessage(R.string.alter_user_info_fail);
                        }
                        // Only the error path restores the spinner and label, since the dialog
                        // stays open for the user to correct the input and resubmit.
                        mPbLoading.setVisibility(View.GONE);
                        mTvSubmit.setText(R.string.submit);
                    }
                });
    }

}
