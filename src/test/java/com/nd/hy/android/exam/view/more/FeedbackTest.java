/*
 * Drives the feedback page of the More module end to end, checking the UI against the requests the
 * test server records in sServer.feedback(). Each test logs in, launches the home screen and opens
 * the page through MoreTest.openModule. send keeps tapping submit until the button's text is
 * empty, then runs the main looper 300 ms so the delayed request goes out. The tests cover a sent
 * request with its cleared draft, the 200-character cap with the contact taken from the profile,
 * and drafts kept for each logged-in user.
 */
package com.nd.hy.android.exam.view.more;

import android.view.View;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.home.HomeActivity;
import com.nd.hy.android.exam.view.home.SingleDialogFragment;

import org.junit.Test;

import static com.nd.hy.android.exam.view.more.MoreTest.later;
import static com.nd.hy.android.exam.view.more.MoreTest.openModule;
import static com.nd.hy.android.exam.view.more.MoreTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 15: feedback from the More module. */
public class FeedbackTest extends AppTestBase {

    @Test
    public void feedbackIsSentWithTheTypedContact() throws Exception {
        loginAsSeededUser();
        HomeActivity home = launch(HomeActivity.class);
        View page = openModule(home, R.id.btn_feedback).getView();
        // Submit starts disabled while the content is empty, so the content has to be filled
        // before send can get its tap taken.
        assertFalse(page.findViewById(R.id.tv_submit).isEnabled());
        content(page).setText("希望增加夜间模式");
        ((EditText) page.findViewById(R.id.et_contact)).setText("QQ 12345");
        send(page);
        // The full-screen host dialog closes after sending, and only then are the toast and the
        // server's record checked.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(SingleDialogFragment.TAG) == null);
        waitFor(() -> toastShown("反馈成功，感谢您的宝贵意见"));
        JsonNode sent = sServer.feedback().get(0);
        // 1001 is the id the default seeded login gets, the same id MoreTest reads the profile of.
        assertEquals(1001, sent.get("user_id").asLong());
        assertEquals("QQ 12345", sent.get("contact").asText());
        assertEquals("希望增加夜间模式", sent.get("content").asText());
        // Nothing is left as a draft.
        assertEquals("", content(openModule(home, R.id.btn_feedback).getView()).getText().toString());
    }

    @Test
    public void contentStopsAt200AndAnEmptyContactFallsBackToTheProfile() throws Exception {
        loginAsSeededUser();
        HomeActivity home = launch(HomeActivity.class);
        View page = openModule(home, R.id.btn_feedback).getView();
        // 250 characters go in but the field keeps only the first 200, and tv_word_right then
        // reads "0".
        content(page).setText("长".repeat(250));
        assertEquals("长".repeat(200), content(page).getText().toString());
        assertEquals("0", text(page, R.id.tv_word_right));
        send(page);
        // Waits on the server's record count rather than on a toast, since this test checks only
        // what was sent.
        waitFor(() -> sServer.feedback().size() == 1);
        assertEquals("长".repeat(200), sServer.feedback().get(0).get("content").asText());
        // The contact field was left empty, so the request carries a contact string built from the
        // profile's phone and email.
        assertEquals("手机：13800000001, 邮箱：zhangsan@example.com", sServer.feedback().get(0).get("contact").asText());
    }

    @Test
    public void draftIsKeptForEachUser() throws Exception {
        loginAsSeededUser();
        HomeActivity home = launch(HomeActivity.class);
        View page = openModule(home, R.id.btn_feedback).getView();
        content(page).setText("草稿");
        // Leaving through the header's left button instead of sending keeps the typed content as a
        // draft.
        page.findViewById(R.id.tv_header_left).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(SingleDialogFragment.TAG) == null);
        assertEquals("草稿", content(openModule(home, R.id.btn_feedback).getView()).getText().toString());

        // A second seeded user logging in on the same device must see an empty page, so the draft
        // belongs to one user only.
        loginAsSeededUser("lisi");
        HomeActivity other = launch(HomeActivity.class);
        assertEquals("", content(openModule(other, R.id.btn_feedback).getView()).getText().toString());
    }

    private static EditText content(View page) {
        return page.findViewById(R.id.iet_content);
    }

    /** The request leaves 300 ms after the tap. */
    private static void send(View page) {
        // The submit text turning empty marks that the page took the tap; until then tap clicks
        // again.
        tap(page.findViewById(R.id.tv_submit), () -> text(page, R.id.tv_submit).isEmpty());
        later(300);
    }
}
