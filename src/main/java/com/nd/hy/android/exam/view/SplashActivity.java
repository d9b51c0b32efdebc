/*
 * Shows a splash screen for at least about one second, then sends the user to login or home
 * depending on the stored access token. afterCreate lays out the views, starts the online-config
 * agent, parses any restored third-party JSON and finally calls beforeEntry. With no token it
 * schedules the login screen. With a token it verifies the token on the server; on failure it
 * shows a session-logout popup, goes to login in guest mode, or tries a refresh that ends at home
 * or login. All navigation is posted on mHandler with a delay measured against startTime.
 */
package com.nd.hy.android.exam.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.exam.ExamApp;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Config;
import com.nd.hy.android.exam.data.model.FuSoftEntry;
import com.nd.hy.android.exam.data.model.TokenRes;
import com.nd.hy.android.exam.data.protocol.entry.ErrorEntry;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.base.BaseActivity;
import com.nd.hy.android.exam.view.home.HomeActivity;
import com.nd.hy.android.exam.view.login.UserLoginActivity;
import com.nd.hy.android.exam.view.popup.PopupDialogFragment;
import com.nd.hy.android.exam.view.popup.PopupDialogStrategyManager;
import com.nd.hy.android.umengtool.analytics.OnlineConfigAgent;

import java.io.IOException;

import rx.Subscriber;

public class SplashActivity extends BaseActivity {

    /**
     * Minimum splash duration in milliseconds; beforeEntry adds it to the current time to form
     * startTime.
     */
    private static final int   SPALASH_TIME    = 1000;

    private static final String KEY_SESSION_ID = "sid";

    @InjectView(R.id.tv_splash_bottom_title)
    TextView       mTvSplashBottomTitle;
    @InjectView(R.id.tv_splash_bottom_tip)
    TextView mTvSplashBottomTip;
    @InjectView(R.id.iv_icon)
    ImageView      mIvIcon;
    @InjectView(R.id.rl_root)
    RelativeLayout mRlRoot;

    /**
     * Restored under the key shown; thirdOAuth parses it only when it is non-null.
     */
    @Restore("callFrom91U")
    String mFsJson;
    @Restore(KEY_SESSION_ID)
    String mSessionId;

    /**
     * Both navigation runnables are posted on this handler, so they run on the thread that created
     * the activity once the remaining splash delay has passed.
     */
    private Handler mHandler         = new Handler();
    private long    startTime;
    /**
     * Posted by beforeEntry, by tokenVerify's guest-mode branch and by tokenRefresh's error path.
     * It opens the login screen via nav() chained with thenFinish().
     */
    private Runnable mLoginRunnable = new Runnable() {
        @Override
        public void run() {
            nav().to(UserLoginActivity.class).thenFinish().go();
        }
    };

    /**
     * Posted only after a successful token verify or refresh.
     */
    private Runnable mHomeRunnable  = new Runnable() {
        @Override
        public void run() {
            nav().to(HomeActivity.class).thenFinish().go();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        loadUmengParams();
        thirdOAuth();
        beforeEntry();
    }

    @Override
    public boolean isNeedPopupDialog() {
        // Returning false switches off the shared toasts and popups in BaseActivity.bind, so the
        // token callbacks below handle every error themselves.
        return false;
    }

    @Override
    public boolean isNeedBindTimeService() {
        // The splash binds no TimeService, so getCurrentTime falls back to the device clock here.
        return false;
    }

    private void initView() {
        mTvSplashBottomTitle.setText(Config.INDEX_BOTTOM_TITLE);
        mTvSplashBottomTip.setText(Config.INDEX_BOTTOM_TIP);
        // Pushes the icon down to 30% of the screen height; a 1920 px tall display gives a top
        // margin of 576 px. The cast requires the icon's parent to be a RelativeLayout.
        int height = getWindowManager().getDefaultDisplay().getHeight() * 3 / 10;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvIcon.getLayoutParams();
        lp.topMargin = height;
        mIvIcon.setLayoutParams(lp);
        mIvIcon.setVisibility(View.VISIBLE);
        mIvIcon.invalidate();
    }

    /**
     * 加载umeng各种运营数据
     */
    private void loadUmengParams() {
        // Resets the static ExamApp.mShowedUpdateDialog flag on every splash start.
        ExamApp.mShowedUpdateDialog = false;
        Ln.e("loadUmengParams");
        // 友盟初始化
        OnlineConfigAgent.getIntance(getApplicationContext());
    }

    private void thirdOAuth() {
        // Only runs when the restored JSON is present; a parse failure is printed and leaves fu
        // null.
        if (mFsJson != null) {
            FuSoftEntry fu = null;
            try {
                fu = ObjectMapperUtils.getMapperInstance().readValue(mFsJson, FuSoftEntry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mSessionId != null) {
            }
        }
    }

    private void beforeEntry() {
        // startTime is the earliest moment navigation may happen. Each postDelayed below waits
        // max(startTime - now, 0): a response after 300 ms waits 700 ms more, while one after 1500
        // ms navigates at once.
        startTime = System.currentTimeMillis() + SPALASH_TIME;
        // With no stored token, the server is skipped and the user goes to login once the splash
        // time has passed.
        if (AuthProvider.INSTANCE.getAccessToken() == null) {
            // 从登陆页面进入
            mHandler.postDelayed(mLoginRunnable,
                    System.currentTimeMillis() < startTime ? startTime - System.currentTimeMillis() : 0);
        } else {
             tokenVerify();
        }
    }

    /*
     * token的验证
     */
    private void tokenVerify() {
        // bind runs the request on the io scheduler and delivers callbacks on the main thread.
        // onNext stores the returned token before onCompleted schedules the home screen.
        bind(getDataLayer().getUserService().tokenVerify()).subscribe(new Subscriber<TokenRes>() {
            @Override
            public void onCompleted() {
                mHandler.postDelayed(mHomeRunnable,
                        System.currentTimeMillis() < startTime ? startTime - System.currentTimeMillis() : 0);
            }

            @Override
            public void onError(Throwable throwable) {
                // A session-logout error only shows the popup and schedules no navigation. Any
                // other error marks the token invalid; guest mode then shows a toast and goes to
                // login, and otherwise a refresh is tried.
                if (throwable instanceof ErrorEntry && ((ErrorEntry) throwable).getCode().equals(ErrorEntry.SESSION_LOGOUT)) {
                    PopupDialogFragment.newInstance(PopupDialogStrategyManager.TYPE_SESSION_LOGOUT).show(getSupportFragmentManager(), PopupDialogFragment.TAG);
                }else {
                    AuthProvider.INSTANCE.setAccessTokenInvalid();
                    if (AuthProvider.INSTANCE.isGuestMode()) {
                        showMessage(R.string.login_session_invalid);
                        mHandler.postDelayed(mLoginRunnable, System.currentTimeMillis() < startTime
                                    ? startTime - System.currentTimeMillis() : 0);
                    } else {
                        tokenRefresh();
                    }
                }

            }

            @Override
            public void onNext(TokenRes tokenRes) {
                tokenRes.updateToken();
            }
        });
    }

    /*
     * token的刷新
     */
    private void tokenRefresh() {
        // This is the last step before login. Success stores the new token and goes home. Any
        // error shows a toast, with a fixed text for an ErrorEntry and the throwable's message
        // otherwise, and then goes to login.
        bind(getDataLayer().getUserService().tokenRefresh()).subscribe(new Subscriber<TokenRes>() {
            @Override
            public void onCompleted() {
                mHandler.postDelayed(mHomeRunnable,
                        System.currentTimeMillis() < startTime ? startTime - System.currentTimeMillis() : 0);
            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof ErrorEntry) {
                    showMessage(R.string.login_session_invalid);
                } else {
                    showMessage(throwable.getMessage());
                }

                mHandler.postDelayed(mLoginRunnable,
                        System.currentTimeMillis() < startTime ? startTime - System.currentTimeMillis() : 0);
            }

            @Override
            public void onNext(TokenRes tokenRes) {
                tokenRes.updateToken();
            }
        });
    }

}
