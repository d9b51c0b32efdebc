/*
 * Expires the logged-in user's tokens and opens Home, so its first requests fail for the session
 * and a popup appears in some fragment. find searches the activity's fragment manager and then,
 * depth first, the child managers of every fragment, because the popup may be shown from a nested
 * fragment. The test checks that Back leaves the popup up and that confirming it opens login,
 * finishes Home and clears the token.
 */
package com.nd.hy.android.exam.view.base;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.home.HomeActivity;
import com.nd.hy.android.exam.view.login.UserLoginActivity;
import com.nd.hy.android.exam.view.popup.PopupDialogFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 4: a request of a screen fails for the session; the popup blocks Back and leads to login. */
public class SessionExpiredTest extends AppTestBase {

    @Test
    public void expiredTokenPopupLeadsToLogin() throws Exception {
        loginAsSeededUser();
        sServer.expireAccessTokens();
        HomeActivity home = launch(HomeActivity.class);
        waitFor(() -> find(home.getSupportFragmentManager()) != null);
        Dialog popup = find(home.getSupportFragmentManager()).getDialog();
        assertEquals(home.getString(R.string.tips), ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());

        // A full down and up pair, as a real Back press would send to the dialog.
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The condition is already true, so this only idles the main looper once, letting any
        // dismissal posted by Back run.
        waitFor(() -> true);
        assertTrue(popup.isShowing());

        popup.findViewById(R.id.tv_single_confirm).performClick();
        follow(home, UserLoginActivity.class);
        assertTrue(home.isFinishing());
        assertNull(AuthProvider.INSTANCE.getAccessToken());
    }

    /** The popup, shown by a module or by a fragment nested in one. */
    private static DialogFragment find(FragmentManager fm) {
        DialogFragment found = (DialogFragment) fm.findFragmentByTag(PopupDialogFragment.TAG);
        for (Fragment f : fm.getFragments()) {
            // Once a match is found the ternary stops further searching, so the first match in
            // top-down, depth-first order wins.
            found = found != null ? found : find(f.getChildFragmentManager());
        }
        return found;
    }
}
