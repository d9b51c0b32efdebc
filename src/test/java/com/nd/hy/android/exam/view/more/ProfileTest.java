/*
 * Tests the profile dialog that the More module's avatar opens for a user with no ID card on file.
 * openProfile goes through openMore and the avatar tap and returns the dialog's view. fill writes
 * its values into the fields listed in FIELDS, in that order, and submit clicks and then runs the
 * clock 300 ms so the request leaves. One test saves a valid profile and checks both the server's
 * and the local copy; the other walks a table of bad inputs, expecting one toast per case and
 * nothing saved.
 */
package com.nd.hy.android.exam.view.more;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.UserInfo;
import com.nd.hy.android.exam.data.service.impl.UserManager;
import com.nd.hy.android.exam.view.home.HomeActivity;

import org.junit.Test;

import static com.nd.hy.android.exam.view.more.MoreTest.later;
import static com.nd.hy.android.exam.view.more.MoreTest.openMore;
import static com.nd.hy.android.exam.view.more.MoreTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 13: the profile dialog, which the avatar opens while the profile has no ID card. */
public class ProfileTest extends AppTestBase {

    /**
     * Held in upper case; the first test types it in lower case and expects the server and the
     * local profile to hold this form.
     */
    private static final String ID_CARD = "11010519491231002X";
    /**
     * fill pairs its i-th value with the i-th id here, so callers pass ID card, user name, phone
     * and email in that order.
     */
    private static final int[] FIELDS = {R.id.cet_id_card, R.id.cet_user_name, R.id.cet_phone, R.id.cet_email};

    @Test
    public void profileIsSavedOnTheServerKeptAndShown() throws Exception {
        loginAsSeededUser("lisi");
        HomeActivity home = launch(HomeActivity.class);
        View dialog = openProfile(home);
        assertEquals("", field(dialog, R.id.cet_id_card).getText().toString());
        assertEquals("lisi", field(dialog, R.id.cet_user_name).getText().toString());

        fill(dialog, ID_CARD.toLowerCase(), "lisi", "13900000002", "lisi@example.com");
        submit(dialog);
        FragmentManager fm = home.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag(AlterUserInfoDialogFragment.TAG) == null);
        waitFor(() -> toastShown("修改个人信息成功"));
        // Reads user 1002 straight from the server, then the locally stored profile, so both the
        // request and the cached copy are checked.
        UserInfo saved = new UserManager().getUserInfo(1002).toBlocking().single();
        assertEquals(ID_CARD, saved.getIdCard());
        assertEquals("13900000002", saved.getPhone());
        assertEquals("lisi@example.com", saved.getEmail());
        assertEquals(ID_CARD, UserInfo.loadCurrentUserInfo().getIdCard());

        // The module has the new profile: with an ID card the avatar now offers a new photo.
        MoreFragment more = (MoreFragment) fm.findFragmentByTag("home_module_4");
        // Now that the profile has an ID card, the same avatar tap opens the photo choice, and the
        // profile dialog stays closed.
        tap(more.getView().findViewById(R.id.sdv_avatar), () -> fm.findFragmentByTag(PhotoCaptureDialogFragment.TAG) != null);
        assertNull(fm.findFragmentByTag(AlterUserInfoDialogFragment.TAG));
    }

    @Test
    public void eachFieldIsCheckedWithItsOwnMessage() throws Exception {
        loginAsSeededUser("lisi");
        HomeActivity home = launch(HomeActivity.class);
        View dialog = openProfile(home);

        // The dialog's own checks: ID card and user name are required.
        String[][] cases = {
                {"  ", "lisi", "", "", "请输入身份证号"},
                {ID_CARD, " ", "", "", "请输入账号"},
                // The server's, each shown with the dialog's text for it.
                {"11010519491231002", "lisi", "", "", "身份证号格式不正确"},
                {"110101199003074514", "lisi", "", "", "该身份证号已被占用"},
                {ID_CARD, "l", "", "", "用户名格式不正确"},
                {ID_CARD, "zhangsan", "", "", "该用户名已被占用"},
                {ID_CARD, "lisi", "1390000000", "", "手机号码格式不正确"},
                {ID_CARD, "lisi", "13800000001", "", "该手机号码已被占用"},
                {ID_CARD, "lisi", "", "lisi@", "邮箱格式不正确"},
                {ID_CARD, "lisi", "", "ZhangSan@example.com", "该邮箱已被占用"}};
        // Every case reuses the one dialog: it stays open after a rejection and the next fill
        // overwrites all four fields.
        for (String[] c : cases) {
            fill(dialog, c[0], c[1], c[2], c[3]);
            submit(dialog);
            waitFor(() -> toastShown(c[4]));
            // After each rejection the submit label is back to its idle text; the case's message
            // is the assertion label, naming the case that failed.
            assertEquals(c[4], "提交", text(dialog, R.id.tv_submit));
            // Runs the clock past the toast's time on screen before the next case is submitted.
            later(3000);
        }
        // After all ten cases the server still holds no ID card for user 1002, so none of the
        // rejected submissions saved anything.
        assertNull(new UserManager().getUserInfo(1002).toBlocking().single().getIdCard());
    }

    /** lisi's profile has no ID card, so the avatar opens the profile dialog. */
    private static View openProfile(HomeActivity home) {
        MoreFragment more = openMore(home);
        FragmentManager fm = home.getSupportFragmentManager();
        tap(more.getView().findViewById(R.id.sdv_avatar), () -> fm.findFragmentByTag(AlterUserInfoDialogFragment.TAG) != null);
        return fm.findFragmentByTag(AlterUserInfoDialogFragment.TAG).getView();
    }

    private static EditText field(View dialog, int id) {
        // Each field id names a compound view; the EditText inside each one has the shared id
        // et_cet_edit.
        return dialog.findViewById(id).findViewById(R.id.et_cet_edit);
    }

    private static void fill(View dialog, String... values) {
        // values must hold at least as many entries as FIELDS, four, or indexing throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < FIELDS.length; i++) {
            field(dialog, FIELDS[i]).setText(values[i]);
        }
    }

    /** The request leaves 300 ms after the tap. */
    private static void submit(View dialog) {
        dialog.findViewById(R.id.tv_submit).performClick();
        // The 300 ms run on the main looper's clock, not in real time.
        later(300);
    }
}
