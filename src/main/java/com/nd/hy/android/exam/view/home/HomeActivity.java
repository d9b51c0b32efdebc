package com.nd.hy.android.exam.view.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.exam.ExamApp;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.MessageType;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.base.BaseActivity;
import com.nd.hy.android.exam.view.exampractice.exam.ExamFragment;
import com.nd.hy.android.exam.view.exampractice.practice.PracticeFragment;
import com.nd.hy.android.exam.view.login.UserLoginActivity;
import com.nd.hy.android.exam.view.message.MessageListFragment;
import com.nd.hy.android.exam.view.message.base.AbsMessageListFragment.ReadType;
import com.nd.hy.android.exam.view.more.MoreFragment;
import com.nd.hy.android.exam.view.score.MyScoreFragment;

/**
 * Main screen: a bottom menu switching the modules exam, practice, messages, scores and more.
 * Each module is created on its first show and then kept, hidden while another one is shown.
 * It also relays the app-wide events that no module handles itself.
 */
public class HomeActivity extends BaseActivity {

    private static final String TAG_MODULE = "home_module_";
    private static final int MODULE_COUNT = 5;

    private ViewGroup mLlMenu;
    private View mVRedDot;
    private int mCurrent = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mLlMenu = (ViewGroup) findViewById(R.id.ll_home_menu);
        mVRedDot = findViewById(R.id.v_message_red_dot);
        // Menu entries are the menu's children, in module order.
        for (int i = 0; i < MODULE_COUNT; i++) {
            final int index = i;
            mLlMenu.getChildAt(i).setOnClickListener(v -> showModule(index));
        }
        // The unread count, asked for as the message list does: the dot shows at once, and a
        // message list opened later takes its "all read" state from the sticky count.
        bind(getDataLayer().getMessageService().getUserMessageCount(ReadType.UNREAD.boolValue(), MessageType.types()))
                .subscribe(count -> {
                    refreshRedDot(count);
                    EventBus.postEventSticky(Events.ON_FETCHED_UNREAD_MESSAGE_COUNT, count);
                }, throwable -> {
                });
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Shown once the fragments are resumed, so the module's view exists for onResumeFg.
        if (mCurrent < 0) {
            showModule(0);
        }
    }

    private Fragment newModule(int index) {
        switch (index) {
            case 0:
                return new ExamFragment();
            case 1:
                return PracticeFragment.newInstance();
            case 2:
                return new MessageListFragment();
            case 3:
                return new MyScoreFragment();
            default:
                return new MoreFragment();
        }
    }

    private void showModule(int index) {
        if (index == mCurrent) {
            return;
        }
        mCurrent = index;
        // Looked up by tag, so modules restored by the FragmentManager are reused.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment module = null;
        for (int i = 0; i < MODULE_COUNT; i++) {
            Fragment fragment = fm.findFragmentByTag(TAG_MODULE + i);
            mLlMenu.getChildAt(i).setSelected(i == index);
            if (i == index && fragment == null) {
                module = newModule(i);
                ft.add(R.id.fl_home_content, module, TAG_MODULE + i);
            } else if (i == index) {
                module = fragment;
                ft.show(fragment);
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commitNow();
        if (module instanceof ISubFragmentListener) {
            ((ISubFragmentListener) module).onResumeFg();
        }
    }

    @Override
    public void onBackPressed() {
        ExamApp.exitApp();
    }

    /**
     * The quiz screen posts its exit status sticky; the exam/practice detail receives it as
     * "problemExitForFragment".
     */
    @ReceiveEvents(name = Events.PROBLEM_EXIT)
    private void onProblemExit(int status) {
        EventBus.clearStickyEvents(Events.PROBLEM_EXIT);
        EventBus.postEvent(Events.PROBLEM_EXIT_FRAGMENT, status);
    }

    /** Confirmed in the logout popup. */
    @ReceiveEvents(name = Events.ON_USER_LOGOUT)
    private void onUserLogout() {
        AuthProvider.INSTANCE.setAccessTokenInvalid();
        nav().to(UserLoginActivity.class).thenFinish().go();
    }

    /** The unread message count. */
    @ReceiveEvents(name = Events.REFRESH_RED_DOT)
    private void refreshRedDot(int count) {
        mVRedDot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The session is no longer valid (the sender shows the re-login popup): the stored token is
     * dropped at once.
     */
    @ReceiveEvents(name = Events.ERROR_SESSION_RO_TOKEN)
    private void onSessionError() {
        AuthProvider.INSTANCE.setAccessTokenInvalid();
    }

    /**
     * A pushed message (UMessage payload) means a new unread message: the dot shows, and a
     * message list already created reloads, posting the exact count.
     */
    @ReceiveEvents(name = {Events.EKEY_PUSH_NOTICATION_MESSAGE, Events.EKEY_PUSH_CUSTOM_MESSAGE})
    private void onPushMessage() {
        mVRedDot.setVisibility(View.VISIBLE);
        EventBus.postEvent(Events.REFRESH_MESSAGE_LIST);
    }
}
