/*
 * Tests the settings page opened by the More module's setting button: cache size and clearing,
 * update checks, the about dialog and logout. openSettings logs in, keeps the launched
 * HomeActivity in mHome and returns the page view. The helpers below read mHome, so openSettings
 * has to run first in each test. The page's dialogs live in the child fragment manager of the
 * full-screen SingleDialogFragment host, which settingsFragments returns; confirmPopup clicks a
 * button and returns the confirmation popup that opens. The DeviceToast shadow applies to the
 * whole class and gives every toast a view.
 */
package com.nd.hy.android.exam.view.more;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Config;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.home.HomeActivity;
import com.nd.hy.android.exam.view.home.SingleDialogFragment;
import com.nd.hy.android.exam.view.login.UserLoginActivity;
import com.nd.hy.android.exam.view.popup.PopupDialogFragment;

import org.junit.Test;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.nd.hy.android.exam.view.more.MoreTest.openModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-19: cache, update check, about and logout on the settings page. */
@org.robolectric.annotation.Config(shadows = SettingTest.DeviceToast.class)
public class SettingTest extends AppTestBase {

    /**
     * On a device an app targeting SDK 23 gets a toast with its default view (a LinearLayout
     * holding the text), which the page adds an icon to; Robolectric's toast has no view.
     */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, int resId, int duration) {
            // Resolves the resource text and goes through the CharSequence variant below, so
            // toasts made either way get a view.
            return makeText(context, context.getText(resId), duration);
        }

        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Builds the toast with Robolectric's shadow first, then sets a LinearLayout holding
            // one TextView with the same text as its view.
            Toast toast = ShadowToast.makeText(context, text, duration);
            LinearLayout view = new LinearLayout(context);
            TextView message = new TextView(context);
            message.setText(text);
            view.addView(message);
            toast.setView(view);
            return toast;
        }
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        // A 2048-byte file under the cache path, which the page shows as 2048 / 1024 = "2.0KB".
        File cached = new File(Config.CACHE_PATH, "papers/3001.json");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        View page = openSettings();
        assertEquals("2.0KB", text(page, R.id.tv_cache_size));

        // Clearing a non-empty cache asks for confirmation first, and nothing is removed until the
        // confirm button is clicked.
        View popup = confirmPopup(page, R.id.btn_clear_cache);
        assertEquals("确定要清除缓存吗？", text(popup, R.id.tv_content));
        popup.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> toastShown("缓存已清除"));
        assertEquals("0KB", text(page, R.id.tv_cache_size));
        // The whole papers directory is removed by the clear, not only the file in it.
        assertFalse(cached.getParentFile().exists());
    }

    @Test
    public void clearingAnEmptyCacheOnlySaysSo() throws Exception {
        View page = openSettings();
        assertEquals("0KB", text(page, R.id.tv_cache_size));
        // With an empty cache a plain click gets only the toast and no confirmation popup.
        page.findViewById(R.id.btn_clear_cache).performClick();
        waitFor(() -> toastShown("暂无需要清除的缓存"));
        assertNull(settingsFragments().findFragmentByTag(PopupDialogFragment.TAG));
    }

    @Test
    public void checkWithoutUpdateSaysSo() throws Exception {
        View page = openSettings();
        // The check on opening found nothing and keeps the version shown.
        assertEquals("当前版本：1.0.0", text(page, R.id.tv_check_update_tip));
        // A check asked for with nothing newer replaces the version text with the up-to-date
        // message and hides the progress bar.
        page.findViewById(R.id.btn_check_update).performClick();
        waitFor(() -> "已是最新版本".equals(text(page, R.id.tv_check_update_tip)));
        assertEquals(View.GONE, page.findViewById(R.id.pb_update).getVisibility());
        // No alert is offered when there is nothing newer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void checkFindsTheNewerVersion() throws Exception {
        File settings = File.createTempFile("update", ".properties");
        // Points the umeng.update.settings system property at a temporary file declaring 1.1.0 as
        // the newest version, which the page is then expected to report.
        Files.write(settings.toPath(), "newest_version=1.1.0\n".getBytes());
        System.setProperty("umeng.update.settings", settings.getPath());
        try {
            View page = openSettings();
            waitFor(() -> "发现新版本".equals(text(page, R.id.tv_check_update_tip)));
            // A check asked for always offers the update.
            Dialog before = ShadowDialog.getLatestDialog();
            page.findViewById(R.id.btn_check_update).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            ShadowAlertDialog offer = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(offer.getMessage().toString(), offer.getMessage().toString().contains("1.1.0"));
            assertEquals("发现新版本", text(page, R.id.tv_check_update_tip));
        } finally {
            // Cleared in finally so the tests that follow see no newer version, even when an
            // assertion here fails.
            System.clearProperty("umeng.update.settings");
            settings.delete();
        }
    }

    @Test
    public void aboutShowsTheVersionAndTheConfigTexts() throws Exception {
        View page = openSettings();
        page.findViewById(R.id.btn_about).performClick();
        // The about dialog opens among the settings host's child fragments, so it is looked up
        // there rather than in the activity's manager.
        waitFor(() -> settingsFragments().findFragmentByTag(AboutDialogFragment.TAG) != null);
        View about = settingsFragments().findFragmentByTag(AboutDialogFragment.TAG).getView();
        // The version here matches the "1.0.0" the update tip shows, with a leading "V".
        assertEquals("V1.0.0", text(about, R.id.tv_version_code));
        assertEquals("在线考试客户端：考试、练习、成绩与消息。", text(about, R.id.tv_app_describe));
        assertEquals("客服：400-000-0000", text(about, R.id.tv_custom_qq));
        assertEquals("用户群：10000000", text(about, R.id.tv_feedback_qq));
        assertEquals("在线考试平台", text(about, R.id.tv_company_name));
        assertEquals("exam.example.com", text(about, R.id.tv_company_web));
    }

    @Test
    public void logoutGoesBackToLogin() throws Exception {
        View page = openSettings();
        View popup = confirmPopup(page, R.id.tv_logout);
        assertEquals("确定要退出当前账号吗？", text(popup, R.id.tv_content));
        assertEquals("退出登录", text(popup, R.id.tv_confirm));
        popup.findViewById(R.id.tv_confirm).performClick();
        // Confirming finishes the home screen and the login screen is the one started from it.
        waitFor(() -> mHome.isFinishing());
        follow(mHome, UserLoginActivity.class);
        // Logging out also clears the stored access token.
        assertNull(AuthProvider.INSTANCE.getAccessToken());
    }

    /**
     * Set by openSettings and read by settingsFragments, confirmPopup and the logout test.
     */
    private HomeActivity mHome;

    private View openSettings() throws Exception {
        loginAsSeededUser();
        mHome = launch(HomeActivity.class);
        // Returns the root view of the fragment openModule found in the host's container.
        return openModule(mHome, R.id.btn_setting).getView();
    }

    /** The fragments of the settings page's host, which holds its dialogs. */
    private FragmentManager settingsFragments() {
        // Throws a NullPointerException when the host dialog is not showing; each caller runs
        // after openSettings has opened it.
        return mHome.getSupportFragmentManager().findFragmentByTag(SingleDialogFragment.TAG).getChildFragmentManager();
    }

    private View confirmPopup(View page, int button) {
        page.findViewById(button).performClick();
        // The popup is added on a later turn of the looper, so the lookup waits until it exists.
        waitFor(() -> settingsFragments().findFragmentByTag(PopupDialogFragment.TAG) != null);
        return settingsFragments().findFragmentByTag(PopupDialogFragment.TAG).getView();
    }
}
