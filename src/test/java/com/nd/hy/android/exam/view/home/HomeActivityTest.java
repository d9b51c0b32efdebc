/*
 * Tests of the home screen's bottom menu and the module fragments it swaps, plus events it relays.
 * Tests log in through the login screen or as the seeded user, launch HomeActivity and click menu
 * children by index against MODULES. shown() returns the single visible non-dialog fragment, and
 * find() searches a view tree for a visible TextView with a given text, used to wait for module
 * lists to load. Other tests follow logout through settings and two nested dialogs, and check that
 * a sticky "problemExit" event refreshes an open exam detail.
 */
package com.nd.hy.android.exam.view.home;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeDetailFragment;
import com.nd.hy.android.exam.view.exampractice.base.PracticeExamDetailDialogFragment;
import com.nd.hy.android.exam.view.exampractice.exam.ExamFragment;
import com.nd.hy.android.exam.view.exampractice.practice.PracticeFragment;
import com.nd.hy.android.exam.view.login.UserLoginActivity;
import com.nd.hy.android.exam.view.message.MessageListFragment;
import com.nd.hy.android.exam.view.more.MoreFragment;
import com.nd.hy.android.exam.view.popup.PopupDialogFragment;
import com.nd.hy.android.exam.view.score.MyScoreFragment;
import com.nd.hy.android.exam.view.widget.LoginEditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: its modules, and the events it stands between. */
public class HomeActivityTest extends AppTestBase {

    /**
     * The order must match the menu's children: entry i is expected to show MODULES[i]. The length
     * is also compared with the menu's child count and with the fragment count.
     */
    private static final Class<?>[] MODULES = {ExamFragment.class, PracticeFragment.class,
            MessageListFragment.class, MyScoreFragment.class, MoreFragment.class};

    private HomeActivity mHome;

    @Test
    public void loginOpensHomeOnTheExamModule() {
        UserLoginActivity login = launch(UserLoginActivity.class);
        ((LoginEditText) login.findViewById(R.id.cet_login_idcard)).getEditText().setText("zhangsan");
        ((LoginEditText) login.findViewById(R.id.cet_login_password)).getEditText().setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Login runs asynchronously, so this waits until an activity has been started before
        // following it to home.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        mHome = follow(login, HomeActivity.class);

        // One menu entry per module, five in all.
        assertEquals(MODULES.length, menu().getChildCount());
        assertTrue(menu().getChildAt(0).isSelected());
        // The exam module's list is added by its onResumeFg and loads the user's exams.
        waitFor(() -> find(shown().getView(), "期中考试") != null);
        assertTrue(shown() instanceof ExamFragment);
    }

    @Test
    public void eachEntryShowsItsModule() throws Exception {
        loginAsSeededUser();
        mHome = launch(HomeActivity.class);
        for (int i = 0; i < MODULES.length; i++) {
            menu().getChildAt(i).performClick();
            // The class's simple name is the assertion message, so a failure names the module that
            // was not shown.
            assertTrue(MODULES[i].getSimpleName(), MODULES[i].isInstance(shown()));
            assertTrue(menu().getChildAt(i).isSelected());
            // Only entries 1 and 2 wait for content. The other modules are checked only for their
            // class and the selected state.
            if (i == 1) {
                // The practices in progress: the first page loads when it is first seen.
                waitFor(() -> find(shown().getView(), "基础练习") != null);
            } else if (i == 2) {
                // Messages is an ISubFragmentListener: its list loads in onResumeFg.
                waitFor(() -> find(shown().getView(), "系统通知") != null);
            }
        }
        menu().getChildAt(0).performClick();
        assertTrue(shown() instanceof ExamFragment);
        // Kept, not created again.
        assertEquals(MODULES.length, mHome.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void logoutFromSettingsOpensLoginWithTokenCleared() throws Exception {
        loginAsSeededUser();
        mHome = launch(HomeActivity.class);
        // Entry 4 is MoreFragment, per MODULES.
        menu().getChildAt(4).performClick();
        View setting = shown().getView().findViewById(R.id.btn_setting);
        // Taps within 500 ms of an earlier one are ignored (FastClickUtils): tap again like a user.
        waitFor(() -> {
            setting.performClick();
            // The dialog is looked up in the module fragment's own manager, where the settings
            // button shows it.
            return dialog(shown().getFragmentManager(), SingleDialogFragment.TAG) != null;
        });
        DialogFragment single = dialog(shown().getFragmentManager(), SingleDialogFragment.TAG);
        // Logout is confirmed in two steps: tv_logout in the settings dialog, then tv_confirm in a
        // popup held in that dialog's child manager.
        single.getDialog().findViewById(R.id.tv_logout).performClick();
        waitFor(() -> dialog(single.getChildFragmentManager(), PopupDialogFragment.TAG) != null);
        dialog(single.getChildFragmentManager(), PopupDialogFragment.TAG).getDialog()
                .findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> shadowOf(mHome).peekNextStartedActivity() != null);

        assertNull(AuthProvider.INSTANCE.getAccessToken());
        // After logout, home finishes and the next started activity must be the login screen.
        assertTrue(mHome.isFinishing());
        follow(mHome, UserLoginActivity.class);
    }

    @Test
    public void problemExitRefreshesTheDetail() throws Exception {
        loginAsSeededUser();
        mHome = launch(HomeActivity.class);
        waitFor(() -> find(shown().getView(), "期中考试") != null);
        View item = find(shown().getView(), "期中考试");
        // Climbs from the matched text up to its list row, which is the view clicked. This relies
        // on the text sitting inside a row with that id.
        while (item.getId() != R.id.ll_list_item_exam_practice) {
            item = (View) item.getParent();
        }
        item.performClick();
        waitFor(() -> dialog(mHome.getSupportFragmentManager(), PracticeExamDetailDialogFragment.TAG) != null);
        Fragment detail = dialog(mHome.getSupportFragmentManager(), PracticeExamDetailDialogFragment.TAG)
                .getChildFragmentManager().findFragmentByTag(AbsExamPracticeDetailFragment.TAG);
        View result = detail.getView().findViewById(R.id.ll_exam_result);
        waitFor(() -> "期中考试".contentEquals(((TextView) detail.getView().findViewById(R.id.tv_name)).getText()));
        // The result section stays hidden until an attempt has been reported.
        assertEquals(View.GONE, result.getVisibility());

        // As the quiz's title bar posts it after a submit (status 1).
        EventBus.postEventSticky("problemExit", 1);
        // The posted event makes the open detail refetch and reveal the result section.
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("期中考试", ((TextView) detail.getView().findViewById(R.id.tv_exam_reuslt_name)).getText().toString());
    }

    private ViewGroup menu() {
        return (ViewGroup) mHome.findViewById(R.id.ll_home_menu);
    }

    /** The module on screen; the others are hidden. */
    private Fragment shown() {
        // Fails if two non-dialog fragments are visible at once, or if none is. Dialogs are
        // excluded because the detail dialogs live in the same manager.
        Fragment shown = null;
        for (Fragment f : mHome.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && !(f instanceof DialogFragment)) {
                assertNull("two modules shown", shown);
                shown = f;
            }
        }
        assertNotNull(shown);
        return shown;
    }

    private static DialogFragment dialog(FragmentManager fm, String tag) {
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /** The first shown TextView under root with this text. */
    private static View find(View root, String text) {
        // A hidden subtree is cut off at its root, so text inside a hidden module never matches
        // even if its own views are marked visible.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters whatever the CharSequence type, so styled text
        // still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth-first in child order, so the first match in layout order is
            // returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
