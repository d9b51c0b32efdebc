/*
 * Drives the login screen: account and password entry, a guest login, a captcha step carried
 * between attempts, and layout changes while the soft keyboard is open. afterCreate resets the
 * auth state, starts online config and an update check, then builds the view state through
 * initView and initEdit, pre-filling the last user name. A login attempt first passes beforeLogin,
 * which opens LoginVerifyDialog whenever mVerifyCodeInfo holds a pending captcha. Otherwise
 * doLogin validates the fields, locks the form, sends the request with the encrypted password and
 * opens HomeActivity on completion. A failed request may store a new VerifyCodeInfo, so the next
 * attempt shows the dialog first; doLogin also implements OnLoginHelperListener and attaches the
 * VerifyCodeInfo it receives to the request.
 */
package com.nd.hy.android.exam.view.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.exam.ExamApp;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.BundleKey;
import com.nd.hy.android.exam.data.base.Config;
import com.nd.hy.android.exam.data.model.LoginReqBody;
import com.nd.hy.android.exam.data.model.UserLoginInfo;
import com.nd.hy.android.exam.data.model.VerifyCodeInfo;
import com.nd.hy.android.exam.data.protocol.entry.ErrorEntry;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.data.utils.LoginEncryptUtil;
import com.nd.hy.android.exam.view.base.BaseActivity;
import com.nd.hy.android.exam.view.home.HomeActivity;
import com.nd.hy.android.exam.view.home.UmengUpdateHelper;
import com.nd.hy.android.exam.view.widget.LoginEditText;
import com.nd.hy.android.exam.view.widget.ResizeLayout;
import com.nd.hy.android.exam.view.widget.ResizeRelativeLayout;
import com.nd.hy.android.umengtool.analytics.OnlineConfigAgent;

import java.io.IOException;

import rx.Subscriber;

public class UserLoginActivity extends BaseActivity implements OnLoginHelperListener {

    @InjectView(R.id.iv_logo)
    ImageView mIvLogo;
    @InjectView(R.id.cet_login_idcard)
    LoginEditText mCetLoginIdcard;
    @InjectView(R.id.cet_login_password)
    LoginEditText mCetLoginPassword;
    @InjectView(R.id.btn_login)
    Button mBtnLogin;
    @InjectView(R.id.sv_content)
    ScrollView mSvContent; // 内容
    @InjectView(R.id.rl_root)
    ResizeRelativeLayout mRlRoot; // 监听窗体大小变化
    @InjectView(R.id.iv_loading_process)
    RelativeLayout mIvLoadingProcess; // 正在加载状态View
    @InjectView(R.id.ll_login_operation)
    LinearLayout mLlLoginOperation; // 登录按钮竖列
    @InjectView(R.id.tv_guest)
    TextView mTvGuest;
    @InjectView(R.id.tv_or_tip)
    TextView mTvOrTip;

    /**
     * The inner EditText and icon of each LoginEditText widget, looked up by initEdit. They are
     * null until initEdit runs.
     */
    private EditText mLoginContentView;
    private View mLoginDeleteView;
    private EditText mPasswordContentView;
    private View mPasswordDeleteView;
    /**
     * Bottom margins for the button column: the popup margin while the keyboard is up, the normal
     * margin otherwise. Both are set in initView before changeLoginOperationMargin first reads
     * them.
     */
    private int mLoginMarginPopup;
    private int mLoginMarginNormal;
    /**
     * Pending captcha state. While it is non-null, beforeLogin shows the verify dialog instead of
     * logging in. doLogin overwrites it with its argument, onError keeps it only when the server
     * asks for a code, and onCompleted clears it.
     */
    @Restore(BundleKey.VERIFY_CODE_INFO)
    VerifyCodeInfo mVerifyCodeInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // Guest mode and the access token are reset on every entry to this screen, before any
        // login path sets them again.
        AuthProvider.INSTANCE.setGuestMode(false);

        AuthProvider.INSTANCE.setAccessTokenInvalid();
        // online config agent
        OnlineConfigAgent.getIntance(getApplicationContext()).initOnlineConfigAgent();

        new UmengUpdateHelper(this).doUpdateCheck(false);

        initView();
    }

    /**
     * 初始化所控制初始人view
     */
    private void initView() {
        mLoginMarginPopup = getResources().getDimensionPixelOffset(R.dimen.login_operation_popup_margin);
        // The normal margin is 12% of the display height in integer arithmetic. For example, 1920
        // px gives 1920 * 12 = 23040, and 23040 / 100 = 230 px.
        mLoginMarginNormal = getWindowManager().getDefaultDisplay().getHeight() * 12 / 100;
        // The screen starts in the keyboard-hidden layout before any resize callback arrives.
        changeLoginOperationMargin(false);
        mRlRoot.registerResizeListener(mResizeListener);
        mIvLoadingProcess.setEnabled(false);
        initEdit();
        // 进入页面时始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 隐藏键盘
     */
    @OnClick(R.id.v_outside)
    void onClickBackground() {
        hideSoftKeyBoard();
    }

    /**
     * 登录点击事件
     */
    @OnClick(R.id.btn_login)
    void onClickLogin() {
        if (beforeLogin()) {
            // Passing null means no captcha goes with this attempt, and doLogin also clears any
            // stored mVerifyCodeInfo.
            doLogin(null);
        }
    }

    @OnClick(R.id.tv_guest)
    void onClickGuest() {
        // The login button stays disabled while the guest request runs. Both failure paths
        // re-enable it; on success the screen finishes.
        mBtnLogin.setEnabled(false);

        // Guest mode is set before the request and set back to false when no guest is logged in.
        AuthProvider.INSTANCE.setGuestMode(true);
        bind(getDataLayer().getUserService().guestLogin()).subscribe(userLoginInfo -> {
            // A null result leaves guest mode, re-enables the login button and stays on this screen.
            if (userLoginInfo == null) {
                AuthProvider.INSTANCE.setGuestMode(false);
                mBtnLogin.setEnabled(true);
                return;
            }

            // The guest flag is set on the result before it is stored, so anything reading the
            // user info from AuthProvider sees a guest.
            userLoginInfo.setGuest(true);
            AuthProvider.INSTANCE.setUserInfo(userLoginInfo);
            nav().to(HomeActivity.class)
                 .with(new Bundle())
                 .thenFinish()
                 .go();
        }, throwable -> {
            // Same recovery as the null result, plus the error text is shown.
            showMessage(throwable.getMessage());
            AuthProvider.INSTANCE.setGuestMode(false);
            mBtnLogin.setEnabled(true);
        });
    }

    /**
     * 初始化
     */
    private void initEdit() {
        //  如果无数字键盘，重新设置一下DigitsListener
        if (Config.NO_DIGITS) {
            mCetLoginIdcard.resetDigits(null);
        }
        // Both widgets contain views with the same ids, so each lookup searches inside its own
        // widget to tell them apart.
        mLoginContentView = (EditText) mCetLoginIdcard.findViewById(R.id.et_cet_edit);
        mLoginDeleteView = mCetLoginIdcard.findViewById(R.id.iv_cet_icon);
        mPasswordContentView = (EditText) mCetLoginPassword.findViewById(R.id.et_cet_edit);
        mPasswordDeleteView = mCetLoginPassword.findViewById(R.id.iv_cet_icon);
        // Turning off long click removes the long-press text menu on the password field.
        mPasswordContentView.setLongClickable(false);
        mCetLoginPassword.getEditText()
                         .setTransformationMethod(PasswordTransformationMethod.getInstance());
        //回车事件
        mCetLoginIdcard.getEditText()
                       .setOnKeyListener(new View.OnKeyListener() {
                           @Override
                           public boolean onKey(View v, int keyCode, KeyEvent event) {
                               // Only ACTION_UP is consumed, so one Enter moves focus once.
                               // ACTION_DOWN returns false and gets the default handling.
                               if ((keyCode == KeyEvent.KEYCODE_ENTER)
                                       && (event.getAction() == KeyEvent.ACTION_UP)) {
                                   mCetLoginPassword.getEditText()
                                                    .requestFocus();
                                   return true;
                               }
                               return false;
                           }
                       });

        //编辑框获取焦点
        mCetLoginIdcard.setEditTextFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The delete icon shows only while the field has focus and holds text. This
                // listener reacts to focus changes, not to typing.
                if (hasFocus && mCetLoginIdcard.getEditText()
                                               .length() != 0) {
                    mLoginDeleteView.setVisibility(View.VISIBLE);
                } else {
                    mLoginDeleteView.setVisibility(View.INVISIBLE);
                }
            }
        });
        //编辑框获取焦点
        mCetLoginPassword.setEditTextFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && mCetLoginPassword.getEditText()
                                                 .length() != 0) {
                    mPasswordDeleteView.setVisibility(View.VISIBLE);
                } else {
                    mPasswordDeleteView.setVisibility(View.INVISIBLE);
                }
            }
        });
        //提交登录
        mPasswordContentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter on the password field runs the same path as the login button. It returns
                // true even when beforeLogin opened the dialog instead.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (beforeLogin()) {
                        doLogin(null);
                    }
                    return true;
                }
                return false;
            }
        });

        // One watcher serves both fields, so an edit in either one rechecks both.
        mLoginContentView.addTextChangedListener(mTextWatcher);
        mPasswordContentView.addTextChangedListener(mTextWatcher);
        setIdCardValue(AuthProvider.INSTANCE.getLastUserName());
    }

    private void setIdCardValue(String userName) {
        mCetLoginIdcard.setText(userName);
        // With a remembered name, focus moves to the password field and the account icon is
        // hidden. An empty or null name leaves focus where it was.
        if (!TextUtils.isEmpty(userName)) {
            mCetLoginPassword.requestFocus();
            mLoginDeleteView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * mInputStateHandler is created on the first resize callback. mHandler is created with the
     * activity and runs the delayed keyboard task.
     */
    private InputStateHandler mInputStateHandler = null;
    private Handler mHandler = new Handler();
    /**
     * 跟进账号行密码是否为空重新设置登录按钮状态
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            resetLoginButtonStatus();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * 重新设置登录按钮的状态
     */
    private void resetLoginButtonStatus() {
        // The button is enabled only when both fields are non-empty. Spaces count as text here;
        // checkInput rejects them later.
        if (TextUtils.isEmpty(mLoginContentView.getText()
                                               .toString()) ||
                TextUtils.isEmpty(mPasswordContentView.getText()
                                                      .toString())) {
            mBtnLogin.setEnabled(false);
        } else {
            mBtnLogin.setEnabled(true);
        }
    }

    /**
     * 登录前检查是否需要先输入验证码
     */
    private boolean beforeLogin() {
        // Returning false tells the caller not to call doLogin. The login then has to come back
        // through the dialog.
        if (mVerifyCodeInfo != null) {
            LoginVerifyDialog.newInstance(mVerifyCodeInfo)
                             .show(getSupportFragmentManager(), LoginVerifyDialog.TAG);
            return false;
        }
        // Focus is moved to the password field before the login proceeds.
        mCetLoginPassword.setFocusable(true);
        mCetLoginPassword.setFocusableInTouchMode(true);
        mCetLoginPassword.requestFocus();
        mCetLoginPassword.requestFocusFromTouch();
        return true;
    }

    /**
     * 键盘被遮盖及座位移时的处理监听
     */
    private ResizeLayout.OnResizeListener mResizeListener = new ResizeLayout.OnResizeListener() {
        // maxHeight starts at 0, so the first callback always counts as keyboard hidden.
        int maxHeight = 0;

        @Override
        public void onResizeDo(int width, int height, int oldWidth, int oldHeight) {
            if (mInputStateHandler == null) {
                mInputStateHandler = new InputStateHandler();
            }
            // A height within 150 px below maxHeight counts as full size. Example: maxHeight 1800
            // and height 1000 gives 1800 < 1150, which is false, so -1 (keyboard up) is sent.
            // Height 1800 gives 1800 < 1950, which is true, so 1 is sent and maxHeight is set to
            // 1800.
            if (maxHeight < height + 150) {
                maxHeight = height;
                mInputStateHandler.sendEmptyMessage(1);
            } else {
                mInputStateHandler.sendEmptyMessage(-1);
            }
        }
    };

    private void showSoftKeyBoard() {
        // Showing the keyboard waits 250 ms after the call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) UserLoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    //  显示键盘
                    imm.showSoftInput(mCetLoginIdcard, 0);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }, 250);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyBoard() {
        // The null check skips the work when the password field has not been bound.
        if (mCetLoginPassword != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mCetLoginPassword.getEditText()
                                                             .getWindowToken(), 0);
            }
        }
    }

    class InputStateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1 means the keyboard is hidden and -1 means it is shown. While it is shown, the
            // guest link and the "or" tip are removed and the popup margin is used.
            if (msg.what >= 0) { // 键盘隐藏时的处理
                changeLoginOperationMargin(false);
                mTvGuest.setVisibility(View.VISIBLE);
                mTvOrTip.setVisibility(View.VISIBLE);
            } else { //键盘弹起
                changeLoginOperationMargin(true);
                mTvGuest.setVisibility(View.GONE);
                mTvOrTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The account is checked first, and the password only when the account passes. That gives at
     * most one message per attempt, with focus sent to the failing field. A null message means
     * valid.
     */
    private boolean checkInput() {
        boolean valid = false;
        String account = mCetLoginIdcard.getContentText();
        String password = mCetLoginPassword.getContentText();
        String msg = (AccountValidator.validLoginUsername(account));
        if (msg != null) {
            // Clearing the field triggers mTextWatcher, which disables the login button because
            // the account is now empty.
            if (msg.equals("账号不能只输入空格")) {
                //以防输入框内有空格数据
                mCetLoginIdcard.getEditText()
                               .getText()
                               .clear();
            }
            showMessage(msg);
            mCetLoginIdcard.getEditText()
                           .requestFocus();
        } else {
            msg = AccountValidator.validLoginPassword(password);
            if (msg != null) {
                showMessage(msg);
                mCetLoginPassword.getEditText()
                                 .requestFocus();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public void doLogin(VerifyCodeInfo verifyCodeInfo) {
        // The guest link is disabled here. It is enabled again by the else branch on invalid
        // input, or by hideLoader when offline or on error. On success it stays disabled as the
        // screen finishes.
        mTvGuest.setEnabled(false);
        // The argument replaces the stored captcha. The button and Enter paths pass null, which
        // drops any earlier one.
        this.mVerifyCodeInfo = verifyCodeInfo;

        if (checkInput()) {
            hideSoftKeyBoard();
            showLoadOrMessage();
            // When offline, no request is sent and hideLoader unlocks the form again after the
            // message.
            if (!NetStateManager.onNet2()) {
                showMessage("请在联网后进行登录");
                hideLoader();
                return;
            }
            LoginReqBody body = new LoginReqBody();
            body.setUserName(mCetLoginIdcard.getContentText());
            try {
                // The password is encrypted together with the value of getCurrentTime() before it
                // is put in the body.
                body.setPassword(LoginEncryptUtil.encryptPassword(mCetLoginPassword.getContentText(), getCurrentTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The session id and code are attached only when a VerifyCodeInfo was passed in.
            if (null != this.mVerifyCodeInfo) {
                body.setSessionId(this.mVerifyCodeInfo.getSessionId());
                body.setVcode(this.mVerifyCodeInfo.getVerifyCode());
            }
            bind(getDataLayer().getUserService()
                               .login(body)).subscribe(new Subscriber<UserLoginInfo>() {
                @Override
                public void onCompleted() {
                    // Under the Rx contract, onNext runs before onCompleted, so the user info is
                    // already stored when navigation starts. thenFinish closes this screen.
                    UserLoginActivity.this.mVerifyCodeInfo = null;
                    //登录成功
                    nav().to(HomeActivity.class)
                         .with(new Bundle())
                         .thenFinish()
                         .go();
                }

                @Override
                public void onError(Throwable throwable) {
                    showMessage(throwable.getMessage());
                    VerifyCodeInfo codeInfo = null;
                    // The attached data is written to JSON and read back to turn it into a
                    // VerifyCodeInfo. An IOException leaves codeInfo null.
                    if (throwable instanceof ErrorEntry) {// 判断是否需要显示验证码
                        ErrorEntry error = (ErrorEntry) throwable;
                        ErrorEntry.ErrorAttach attach = error.getAttach();
                        if (null != attach && attach.getData() != null) {
                            try {
                                String json = ObjectMapperUtils.getMapperInstance()
                                                               .writeValueAsString(attach.getData());
                                codeInfo = ObjectMapperUtils.getMapperInstance()
                                                            .readValue(json, VerifyCodeInfo.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    //保存验证码信息，下次登录时显示验证码对话框
                    if (codeInfo != null && codeInfo.isHasCode()) {
                        UserLoginActivity.this.mVerifyCodeInfo = codeInfo;
                    } else {
                        UserLoginActivity.this.mVerifyCodeInfo = null;
                    }
                    // hideLoader runs on every error and unlocks the form, including the guest
                    // link.
                    hideLoader();
                }

                @Override
                public void onNext(UserLoginInfo userLoginInfo) {
                    if (userLoginInfo != null) {
                        // The stored name is the trimmed input, not a server value; " abc "
                        // becomes "abc". A null result stores nothing.
                        userLoginInfo.setUserName(mCetLoginIdcard.getContentText()
                                                                 .trim());
                        AuthProvider.INSTANCE.setUserInfo(userLoginInfo);
                    }
                }
            });
        } else {
            mTvGuest.setEnabled(true);
        }

    }

    /**
     * 登录显示其他
     */
    private void showLoadOrMessage() {
        // Locks every input and swaps the button for the loading view. hideLoader undoes exactly
        // this, and also enables the button whatever the fields hold, until the next text change.
        mBtnLogin.setEnabled(false);
        mPasswordContentView.setEnabled(false);
        mPasswordDeleteView.setEnabled(false);
        mLoginContentView.setEnabled(false);
        mLoginDeleteView.setEnabled(false);
        mBtnLogin.setVisibility(View.GONE);
        mIvLoadingProcess.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载框
     */
    private void hideLoader() {
        mTvGuest.setEnabled(true);
        mBtnLogin.setEnabled(true);
        mPasswordContentView.setEnabled(true);
        mPasswordDeleteView.setEnabled(true);
        mLoginContentView.setEnabled(true);
        mLoginDeleteView.setEnabled(true);
        mBtnLogin.setVisibility(View.VISIBLE);
        mIvLoadingProcess.setVisibility(View.GONE);
    }

    /**
     * @param isHasPopMargin 是否出现键盘遮挡相应调整布局
     */
    private void changeLoginOperationMargin(boolean isHasPopMargin) {
        // The cast requires mLlLoginOperation to sit in a RelativeLayout. Setting the params again
        // applies the changed margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLlLoginOperation.getLayoutParams();
        if (isHasPopMargin) {
            lp.bottomMargin = mLoginMarginPopup;
        } else {
            lp.bottomMargin = mLoginMarginNormal;
        }
        mLlLoginOperation.setLayoutParams(lp);
    }

    @Override
    public boolean isNeedPopupDialog() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back exits the whole app through ExamApp.exitApp, and super is not called, so this
        // screen is not simply closed.
        ExamApp.exitApp();
    }

    @Override
    public void onLoginSuccessCallBack() {}

}
