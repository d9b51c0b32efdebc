/*
 * Tests of the login screen against the test server sServer: password login, refusal of blank
 * input, the verify-code dialog after repeated failures, and guest login. Each test launches
 * UserLoginActivity and fills the LoginEditText fields through edit and type. It then clicks and
 * waits for a started activity or a toast, and checks the user that AuthProvider stored.
 */
package com.nd.hy.android.exam.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.UserLoginInfo;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.home.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: password login (with the verify code after failures) and guest login. */
public class LoginTest extends AppTestBase {

    @Test
    public void passwordLoginOpensHomeAndRemembersTheName() {
        UserLoginActivity login = launch(UserLoginActivity.class);
        // The name is typed with surrounding spaces. The stored name below has none, so the input
        // is trimmed before it is sent.
        type(login, R.id.cet_login_idcard, " zhangsan ");
        type(login, R.id.cet_login_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        UserLoginInfo user = AuthProvider.INSTANCE.getUserInfo();
        // The seeded account's id, 1001.
        assertEquals(1001, user.getUserId());
        assertEquals("zhangsan", user.getUserName());
        assertNotNull(user.getAccessToken());
        assertNotNull(user.getRefreshToken());
        assertFalse(AuthProvider.INSTANCE.isGuestMode());
        follow(login, HomeActivity.class);
        // The login screen closes itself once home is started.
        assertTrue(login.isFinishing());

        // Next time the name is filled in and the old token is no longer used.
        UserLoginActivity again = launch(UserLoginActivity.class);
        assertEquals("zhangsan", edit(again, R.id.cet_login_idcard).getText().toString());
        // On a fresh launch the name field is filled but AuthProvider no longer holds a token.
        assertNull(AuthProvider.INSTANCE.getAccessToken());
    }

    @Test
    public void emptyOrBlankInputIsRefused() {
        UserLoginActivity login = launch(UserLoginActivity.class);
        View button = login.findViewById(R.id.btn_login);
        // With both fields empty the button starts disabled.
        assertFalse(button.isEnabled());

        type(login, R.id.cet_login_idcard, "   ");
        type(login, R.id.cet_login_password, "123456");
        button.performClick();
        waitForToast("账号不能只输入空格");
        // A name of spaces only is cleared and focused again. The two assertions after it show
        // nothing was started or stored.
        assertEquals("", edit(login, R.id.cet_login_idcard).getText().toString());
        assertTrue(edit(login, R.id.cet_login_idcard).hasFocus());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(AuthProvider.INSTANCE.getUserInfo());
    }

    @Test
    public void afterThreeFailuresTheCodeGoesWithTheLogin() {
        UserLoginActivity login = launch(UserLoginActivity.class);
        View button = login.findViewById(R.id.btn_login);
        type(login, R.id.cet_login_idcard, "zhangsan");
        // Too long to encrypt, so no password is sent and the server refuses the login.
        type(login, R.id.cet_login_password, "wrong-password-wrong-password-wrong-password");
        // Three failed attempts in a row. Each waits for the button to be visible again before the
        // next click.
        for (int i = 0; i < 3; i++) {
            button.performClick();
            waitFor(() -> button.getVisibility() == View.VISIBLE);
        }
        waitForToast("账号或密码错误");

        // Correct password now, but after the failures the fourth attempt opens the verify dialog
        // instead of logging in.
        type(login, R.id.cet_login_password, "123456");
        button.performClick();
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag(LoginVerifyDialog.TAG) != null);
        LoginVerifyDialog dialog = (LoginVerifyDialog) login.getSupportFragmentManager().findFragmentByTag(LoginVerifyDialog.TAG);
        // The dialog's session id keys the code on the test server. Reloading must bring a new
        // session.
        String first = dialog.mVerifyCodeInfo.getSessionId();
        assertNotNull(sServer.verifyCodeFor(first));
        dialog.mTvReloadVerify.performClick();
        waitFor(() -> !first.equals(dialog.mVerifyCodeInfo.getSessionId()));

        // An empty code is refused by the dialog.
        dialog.mTvConfirm.performClick();
        waitForToast("请输入验证码");
        assertTrue(dialog.getDialog().isShowing());
        String session = dialog.mVerifyCodeInfo.getSessionId();
        // Reads the expected answer for the current session from the test server.
        dialog.mCetVerifyCode.getEditText().setText(sServer.verifyCodeFor(session));
        dialog.mTvConfirm.performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // After a successful login the server no longer holds a code for that session.
        assertNull(sServer.verifyCodeFor(session));
        assertEquals(1001, AuthProvider.INSTANCE.getUserId());
        follow(login, HomeActivity.class);
    }

    @Test
    public void guestLoginOpensHomeAsGuest() {
        UserLoginActivity login = launch(UserLoginActivity.class);
        login.findViewById(R.id.tv_guest).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        UserLoginInfo user = AuthProvider.INSTANCE.getUserInfo();
        assertTrue(user.isGuest());
        assertTrue(AuthProvider.INSTANCE.isGuestMode());
        // A guest is still issued an access token.
        assertNotNull(user.getAccessToken());
        follow(login, HomeActivity.class);
    }

    static EditText edit(Activity activity, int field) {
        // Each LoginEditText wraps an inner EditText with id et_cet_edit. Text is read and set
        // there, not on the field itself.
        return (EditText) activity.findViewById(field).findViewById(R.id.et_cet_edit);
    }

    static void type(Activity activity, int field, String text) {
        edit(activity, field).setText(text);
    }
}
