/*
 * Seeds AuthProvider with a login made through the stub server, then launches SplashActivity and
 * follows the screen it starts next. splashUntilNext advances looper time in 200 ms steps until
 * the splash has started an activity, and asserts it finished itself. The server hooks
 * expireAccessTokens and revokeSessions push the launch down its other branches: refresh, fallback
 * to login, and the session-ended popup.
 */
package com.nd.hy.android.exam.view;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.UserLoginInfo;
import com.nd.hy.android.exam.data.service.impl.UserManager;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.home.HomeActivity;
import com.nd.hy.android.exam.view.login.UserLoginActivity;
import com.nd.hy.android.exam.view.popup.PopupDialogFragment;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 with a stored token: verify, else refresh, else login; a session ended elsewhere shows popup 1. */
public class SessionLaunchTest extends AppTestBase {

    @Test
    public void verifiedOrRefreshedTokenOpensHome() throws Exception {
        // A token the server still accepts leads to Home with the stored access token unchanged.
        UserLoginInfo user = loginAsSeededUser();
        follow(splashUntilNext(), HomeActivity.class);
        assertEquals(user.getAccessToken(), AuthProvider.INSTANCE.getAccessToken());

        // Once access tokens are expired, Home is still reached, but only after a refresh that
        // replaces both the access and the refresh token.
        sServer.expireAccessTokens();
        follow(splashUntilNext(), HomeActivity.class);
        assertNotEquals(user.getAccessToken(), AuthProvider.INSTANCE.getAccessToken());
        assertNotEquals(user.getRefreshToken(), AuthProvider.INSTANCE.getRefreshToken());
    }

    @Test
    public void failedRefreshOrGuestGoesToLogin() throws Exception {
        UserLoginInfo user = loginAsSeededUser();
        // Tokens the server never issued fail both verify and refresh, so the launch ends at login
        // with the token cleared and a toast.
        user.setAccessToken("stale");
        user.setRefreshToken("stale");
        AuthProvider.INSTANCE.setUserInfo(user);
        follow(splashUntilNext(), UserLoginActivity.class);
        assertNull(AuthProvider.INSTANCE.getAccessToken());
        waitForToast("登录已失效，请重新登录");

        // A guest's timed-out token is not refreshed.
        AuthProvider.INSTANCE.setGuestMode(true);
        // The guest login must run with guest mode already on, and the reply is marked as a guest
        // before being stored.
        UserLoginInfo guest = new UserManager().guestLogin().toBlocking().single();
        guest.setGuest(true);
        AuthProvider.INSTANCE.setUserInfo(guest);
        sServer.expireAccessTokens();
        // After expiry the guest goes straight to login, with no refresh in between.
        follow(splashUntilNext(), UserLoginActivity.class);
    }

    @Test
    public void sessionEndedElsewhereShowsPopup() throws Exception {
        // Sessions are revoked before the splash starts, so its first verify meets an ended
        // session.
        sServer.revokeSessions(loginAsSeededUser().getUserId());
        SplashActivity splash = launch(SplashActivity.class);
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag(PopupDialogFragment.TAG) != null);
        DialogFragment popup = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(PopupDialogFragment.TAG);
        assertEquals(splash.getString(R.string.session_logout),
                ((TextView) popup.getDialog().findViewById(R.id.tv_content)).getText().toString());
        // Two seconds pass without any activity start: the popup holds the splash until it is
        // confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Only the confirm button moves on, to login, with the token cleared.
        popup.getDialog().findViewById(R.id.tv_single_confirm).performClick();
        follow(splash, UserLoginActivity.class);
        assertNull(AuthProvider.INSTANCE.getAccessToken());
    }

    /** Starts the splash and lets its timer run until it starts the next screen. */
    private static SplashActivity splashUntilNext() {
        SplashActivity splash = launch(SplashActivity.class);
        waitFor(() -> {
            // Each check moves the looper clock 200 ms; waitFor's 10 s limit is wall-clock time,
            // so far more looper time can pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertTrue(splash.isFinishing());
        return splash;
    }
}
