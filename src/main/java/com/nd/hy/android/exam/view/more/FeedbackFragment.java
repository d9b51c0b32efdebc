/*
 * Lets a user write feedback, send it through the user service and keep an unsent draft for each
 * user. initView sets up the header, a length cap on the content and an empty-text watcher that
 * turns submit on or off, then loads the saved draft. handleClick checks the content, locks the
 * form and, after a short delay, takes a contact from the stored profile when none was typed, then
 * calls sendFeedback. Success clears the stored draft and either closes the page (phone) or
 * empties it (tablet); failure saves the content. onDestroyView saves what is left unless a phone
 * send has just succeeded.
 */
package com.nd.hy.android.exam.view.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.cache.ICache;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.UserInfo;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.data.utils.FastClickUtils;
import com.nd.hy.android.exam.view.base.BaseFragment;
import com.nd.hy.android.exam.view.widget.InputContentET;

import rx.functions.Action1;

/**
 * 意见反馈页面
 */
public class FeedbackFragment extends BaseFragment {

    @InjectView(R.id.sh_header)
    SimpleHeader mShHeader;
    @InjectView(R.id.et_contact)
    EditText mEtContact;
    @InjectView(R.id.iet_content)
    InputContentET mIetContent;
    @InjectView(R.id.tv_submit)
    TextView mTvSubmit;
    @InjectView(R.id.pb_loading)
    CircularProgressBar mPbLoading;
    /**
     * Set only after a successful send on a phone, so onDestroyView does not save the draft again
     * afterwards.
     */
    private boolean mIsSubmit;

    /**
     * Evaluated when the fragment is made, so the keys hold the id of the user now logged in.
     */
    private final String CONTACT = "contact" + AuthProvider.INSTANCE.getUserId();
    /**
     * Key for the saved draft: with a user id of 42 the entry is "content42", so users sharing the
     * preferences file keep separate drafts.
     */
    private final String CONTENT = "content" + AuthProvider.INSTANCE.getUserId();

    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_feedback;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mShHeader.setCenterText(R.string.feedback);
        // Only phones get a back button; it posts the exit event that closes the single-dialog
        // host this page is shown in.
        if (!mTablet) {
            mShHeader.bindLeftView(R.drawable.ic_header_back, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.postEvent(Events.EXIT_SINGLE_DIALOG_FRAGMENT);
                }
            });
        }

        // The watcher is added before the draft is restored, so the setText in
        // onRestoreFeedbackData fires it and submit starts enabled or disabled to match the draft.
        mIetContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(InputContentET.DEFAULT_LENGTH)});
        mIetContent.addTextChangedListener(mTextEmptyListener);
        mIetContent.requestFocus();

        onRestoreFeedbackData();
    }

    /**
     * 按键点击事件
     *
     * @param v
     */
    @OnClick(R.id.tv_submit)
    void handleClick(View v) {
        // Drops a tap that FastClickUtils reports as coming too soon after the previous one.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_submit:
                // Trimmed, so content made only of spaces counts as empty and is rejected with a
                // message.
                final String content = mIetContent.getEditableText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showMessage(getString(R.string.feedback_content_not_allowed));
                    return;
                }

                // Locks both fields and swaps the submit label for the spinner;
                // afterCommitFeedback undoes all of these on either outcome.
                mIetContent.setEnabled(false);
                mEtContact.setEnabled(false);
                mPbLoading.setVisibility(View.VISIBLE);
                mTvSubmit.setText("");
                hideSoftInput();

                // The Handler is made on the click's thread and runs the send 300 ms later, so the
                // contact field is read then, not at tap time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String contact = mEtContact.getText().toString().trim();
                        // Fallback contact from the saved profile: phone P and email E give the
                        // phone string, then ", ", then the email string; with only one of them,
                        // just that part is used; with neither, or no saved profile, an empty
                        // contact is sent.
                        if (TextUtils.isEmpty(contact)) {
                            UserInfo userInfo = UserInfo.loadCurrentUserInfo();
                            if (userInfo != null) {
                                String phone = "";
                                String email = "";
                                if (!TextUtils.isEmpty(userInfo.getPhone())) {
                                    phone = getString(R.string.feedback_phone, userInfo.getPhone());
                                }
                                if (!TextUtils.isEmpty(userInfo.getEmail())) {
                                    if (!TextUtils.isEmpty(phone))
                                        phone = phone + ", ";
                                    email = getString(R.string.feedback_email, userInfo.getEmail());
                                }
                                contact = phone + email;
                            }
                        }
                        sendFeedback(contact, content);
                    }
                }, 300);
                break;
        }
    }

    /**
     * 发送反馈信息
     *
     * @param contact 手机号，Email，id号等用户信息
     * @param content 反馈内容
     */
    private void sendFeedback(final String contact, final String content) {
        // The emitted Boolean is not inspected, so any value reaching this callback counts as
        // success.
        bind(getDataLayer().getUserService().sendFeedback(contact, content))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Set before the draft is cleared, so when the phone exit below destroys
                        // the view, onDestroyView does not save the text again over the empty
                        // draft.
                        mIsSubmit = true;
                        onCleanFeedbackData();

                        showMessage(getString(R.string.feedback_success));
                        afterCommitFeedback();
                        if (!mTablet) {
                            EventBus.postEvent(Events.EXIT_SINGLE_DIALOG_FRAGMENT);
                        } else {
                            // On tablets the page stays open; clearing the text makes the watcher
                            // disable submit again, and a new draft typed afterwards is saved on
                            // leaving.
                            mIetContent.getEditableText().clear();
                            mIsSubmit = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the trimmed content becomes the saved draft so it outlives
                        // the page, and the form is unlocked for another try.
                        onSaveFeedbackData(content);
                        afterCommitFeedback();
                    }
                });
    }

    /**
     * Reverses each change handleClick made to the form, whether the send worked or not.
     */
    private void afterCommitFeedback() {
        mPbLoading.setVisibility(View.GONE);
        mTvSubmit.setText(R.string.submit);
        mIetContent.setEnabled(true);
        mEtContact.setEnabled(true);
    }

    /**
     * 按钮是否能操作监听器
     */
    private TextWatcher mTextEmptyListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself rather than s; any text, even only spaces, enables submit,
            // and handleClick rejects blank content later.
            if (!TextUtils.isEmpty(mIetContent.getText())) {
                mTvSubmit.setEnabled(true);
                mTvSubmit.setBackgroundResource(R.drawable.bg_red_button_selector);
            } else {
                mTvSubmit.setEnabled(false);
                mTvSubmit.setBackgroundResource(R.drawable.bg_common_button_disable);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Saves the trimmed text as the draft before handing over to the superclass; skipped only
        // while mIsSubmit is set after a phone send.
        if (!mIsSubmit) {
            onSaveFeedbackData(mIetContent.getEditableText().toString().trim());
        }
        super.onDestroyView();
    }

    /**
     * 清理反馈数据
     */
    public void onCleanFeedbackData() {
        // Stores an empty string under the draft key instead of removing it, so the next restore
        // shows an empty field.
        onSaveFeedbackData("");
    }

    /**
     * 保存反馈数据
     */
    public void onSaveFeedbackData(String feedbackContent) {
        // Each call makes a new cache over the preferences store named after this class, and
        // writes only the current user's draft key.
        ICache<String, String> pref = new SharedPrefCache<>(getActivity(), FeedbackFragment.class.getName(), String.class);
        pref.put(CONTENT, feedbackContent);
    }

    /**
     * 获取反馈数据
     */
    private void onRestoreFeedbackData() {
        ICache<String, String> pref = new SharedPrefCache<>(getActivity(), FeedbackFragment.class.getName(), String.class);
        // Null when no draft has been saved for this user.
        String feedbackContent = pref.get(CONTENT);
        mIetContent.setText(feedbackContent);
    }

    /**
     * 隐藏软键盘
     */
    @ReceiveEvents(name = Events.HIDE_SOFT_INPUT)
    public void hideSoftInput() {
        // Also runs on the HIDE_SOFT_INPUT event that MoreFragment posts on tablet taps; the
        // window-token check skips the call when the field is not attached to a window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mIetContent != null && mIetContent.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(mIetContent.getWindowToken(), 0);
        }
    }
}
