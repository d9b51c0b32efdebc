/*
 * Supplies the per-type behaviour of the popup dialog: which title, message and button labels to
 * show, whether it has one button, whether back is blocked, and what confirming does. Every
 * decision is a switch on the integer type given to init, so adding a dialog kind means adding a
 * constant and a case in each getter that should react to it. init must run first, since the
 * string getters and nav() use the stored activity.
 */
package com.nd.hy.android.exam.view.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.login.UserLoginActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.view.Navigatable;
import com.nd.hy.android.hermes.frame.view.Navigator;

public class PopupDialogStrategyManager implements Navigatable {
    /**
     * Values stored in mType; any other value falls into the default branches, which give no title
     * or message, two buttons and a plain confirm label.
     */
    public static final int TYPE_EXIT_PRACTICE = 0;
    public static final int TYPE_SESSION_LOGOUT = 1;
    public static final int TYPE_CLEAN_CACHE = 2;
    public static final int TYPE_LOGOUT = 3;
    public static final int TYPE_INVALID_ACCESS_TOKEN = 4;

    FragmentActivity mActivity;
    int mType;
    Bundle mBundle;

    /**
     * Must be called before any getter that reads mActivity, such as getContent, getCancel,
     * getConfirm or nav.
     */
    public void init(FragmentActivity activity,Bundle bundle, int type){
        mActivity = activity;
        mBundle = bundle;
        mType = type;
    }

    /**
     * Only the two session types get a title; null for the rest makes the fragment hide its title
     * view.
     */
    public String getTitle() {
        String str = null;
        switch (mType) {
            case PopupDialogStrategyManager.TYPE_SESSION_LOGOUT:
            case PopupDialogStrategyManager.TYPE_INVALID_ACCESS_TOKEN:
                str = AppContextUtil.getString(R.string.tips);
                break;
            default:
        }
        return str;
    }

    /**
     * TYPE_EXIT_PRACTICE and unknown types return null, so those dialogs show no message text.
     */
    public String getContent() {
        String str = null;
        switch (mType) {
            case PopupDialogStrategyManager.TYPE_CLEAN_CACHE:
                str = mActivity.getString(R.string.is_clean_cache);
                break;
            case PopupDialogStrategyManager.TYPE_LOGOUT:
                str = mActivity.getString(R.string.is_logout_current_count);
                break;
            case PopupDialogStrategyManager.TYPE_SESSION_LOGOUT:
                str = AppContextUtil.getString(R.string.session_logout);
                break;
            case PopupDialogStrategyManager.TYPE_INVALID_ACCESS_TOKEN:
                str = AppContextUtil.getString(R.string.login_session_invalid);
                break;
            default:
        }
        return str;
    }

    public String getCancel() {
        return mActivity.getResources().getString(R.string.cancel);
    }

    /**
     * TYPE_LOGOUT labels its confirm button with the logout string; every other type, including
     * unknown ones, uses the generic confirm string.
     */
    public String getConfirm() {
        int id;
        switch (mType) {
            case PopupDialogStrategyManager.TYPE_LOGOUT:
                id = R.string.logout;
                break;
            default:
                id = R.string.confirm;
        }
        return mActivity.getResources().getString(id);
    }

    /**
     * The two session types get a lone confirm button, matching isHandleBackPress, so the user has
     * no way out but to confirm.
     */
    public boolean isSingleButton() {
        boolean isSingle;
        switch (mType) {
            case PopupDialogStrategyManager.TYPE_SESSION_LOGOUT:
            case PopupDialogStrategyManager.TYPE_INVALID_ACCESS_TOKEN:
                isSingle = true;
                break;
            default:
                isSingle = false;
        }
        return isSingle;
    }

    public void handleCancel() {
        switch (mType) {
            case PopupDialogStrategyManager.TYPE_EXIT_PRACTICE:
            case PopupDialogStrategyManager.TYPE_SESSION_LOGOUT:
            case PopupDialogStrategyManager.TYPE_INVALID_ACCESS_TOKEN:
            case PopupDialogStrategyManager.TYPE_LOGOUT:
            case PopupDialogStrategyManager.TYPE_CLEAN_CACHE:
            default:

        }
    }

    public void handleConfirm() {
        switch (mType) {
            case PopupDialogStrategyManager.TYPE_SESSION_LOGOUT:
            case PopupDialogStrategyManager.TYPE_INVALID_ACCESS_TOKEN:
                // The token is marked invalid before the activity moves to UserLoginActivity
                // through the Navigator built on mActivity.
                AuthProvider.INSTANCE.setAccessTokenInvalid();
                nav().to(UserLoginActivity.class).thenFinish().go();
                break;
            case PopupDialogStrategyManager.TYPE_EXIT_PRACTICE:
                break;
            case PopupDialogStrategyManager.TYPE_CLEAN_CACHE:
                // Clean-cache and logout do no work here; they post an event with an empty
                // argument array for whatever listens on the bus.
                Object[] objects = {};
                EventBus.postEvent(Events.CLEAN_CACHE, objects);
                break;
            case PopupDialogStrategyManager.TYPE_LOGOUT:
                Object[] objects1 = {};
                EventBus.postEvent(Events.ON_USER_LOGOUT, objects1);
                break;
            default:
        }
    }

    public void dismiss() {
        switch (mType) {
            case PopupDialogStrategyManager.TYPE_EXIT_PRACTICE:
            case PopupDialogStrategyManager.TYPE_SESSION_LOGOUT:
            case PopupDialogStrategyManager.TYPE_INVALID_ACCESS_TOKEN:
            case PopupDialogStrategyManager.TYPE_LOGOUT:
            default:
        }
    }

    /**
     * True for the same two session types as isSingleButton, making those dialogs closable only by
     * confirming.
     */
    public boolean isHandleBackPress(){
        boolean isHandleBackPress;
        switch (mType) {
            case PopupDialogStrategyManager.TYPE_SESSION_LOGOUT:
            case PopupDialogStrategyManager.TYPE_INVALID_ACCESS_TOKEN:
                isHandleBackPress = true;
                break;
            default:
                isHandleBackPress = false;
        }
        return isHandleBackPress;
    }

    /**
     * A new Navigator around mActivity is built on each call, so it is null-dependent on init
     * having run.
     */
    @Override
    public Navigator nav() {
        return new Navigator(mActivity);
    }
}
