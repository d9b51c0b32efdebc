package com.nd.hy.android.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.johnpersano.supertoasts.SuperToast;

import com.nd.hy.android.exam.data.model.LoginReqBody;
import com.nd.hy.android.exam.data.model.UserLoginInfo;
import com.nd.hy.android.exam.data.service.impl.UserManager;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.data.utils.FastClickUtils;
import com.nd.hy.android.exam.data.utils.LoginEncryptUtil;
import com.nd.hy.android.exam.view.utils.ToastFilterHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.ExamServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the real ExamApp (from the manifest) against the exam server stand-in on the port the
 * config asset names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ExamServer sServer;

    /** Activities this test launched: destroyed after it, so they leave the static EventBus. */
    private static final List<ActivityController<?>> sControllers = new ArrayList<>();

    /**
     * A fresh server, loaded from the seed, for every test. Test runs side by side share the port:
     * this one waits (up to two minutes) while another holds it.
     */
    @Before
    public void startServer() throws Exception {
        sServer = null;
        for (long end = System.currentTimeMillis() + 120_000; sServer == null; ) {
            try {
                sServer = ExamServer.start(18080);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(50);
            }
        }
        // The double-tap guard's static time would swallow this test's first tap after the last one's.
        forgetLastTap();
        // ButterKnife's click debounce is re-enabled by a post that a test's end may leave unrun.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // AuthProvider keeps its preferences in a static field across tests.
        AuthProvider.INSTANCE.setUserInfo(null);
        AuthProvider.INSTANCE.mIsGuestMode = false;
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        for (ActivityController<?> controller : sControllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by the test
            }
        }
        sControllers.clear();
        sServer.stop();
        // Replies still in flight (the lists deliver 400 ms late) land now, in the screens just
        // destroyed, and not in the next test.
        try {
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idle();
        } catch (InterruptedException | RuntimeException e) {
            // a late reply into a destroyed view
        }
        // The app's toast queue (ToastFilterHelper) and SuperToast's are static and outlive the
        // test's main looper: a toast left on screen would hold back the toasts of later tests.
        SuperToast.cancelAllSuperToasts();
        Field shown = ToastFilterHelper.class.getDeclaredField("mToastInfo");
        Field queued = ToastFilterHelper.class.getDeclaredField("mToastInfoMap");
        shown.setAccessible(true);
        queued.setAccessible(true);
        shown.set(ToastFilterHelper.INSTANCE, null);
        ((Map<?, ?>) queued.get(ToastFilterHelper.INSTANCE)).clear();
    }

    /** Whether a toast on screen (a Toast, or a SuperToast window) shows the text. */
    protected static boolean toastShown(String text) {
        if (ShadowToast.showedToast(text)) return true;
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            TextView message = v.findViewById(com.github.johnpersano.supertoasts.R.id.message_textview);
            if (message != null && text.contentEquals(message.getText())) return true;
        }
        return false;
    }

    /** Waits for a toast with the text, letting the clock run so toasts before it (2 s each) end. */
    protected static void waitForToast(String text) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return toastShown(text);
        });
    }

    /** Lets the next tap through the app's double-tap guard, as a tap after a pause would be. */
    protected static void forgetLastTap() throws ReflectiveOperationException {
        Field lastClick = FastClickUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    /** The text of the TextView with the id under the root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds (Rx work runs on io threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs the seed's first user (zhangsan) in as UserLoginActivity does: the server's answer to
     * the login request is stored with the typed account as its name.
     */
    protected static UserLoginInfo loginAsSeededUser() throws Exception {
        return loginAsSeededUser("zhangsan");
    }

    /** The same for another seeded account. */
    protected static UserLoginInfo loginAsSeededUser(String account) throws Exception {
        LoginReqBody body = new LoginReqBody();
        body.setUserName(account);
        body.setPassword(LoginEncryptUtil.encryptPassword("123456", System.currentTimeMillis()));
        UserLoginInfo info = new UserManager().login(body).toBlocking().single();
        info.setUserName(account);
        AuthProvider.INSTANCE.setUserInfo(info);
        return info;
    }

    /** Restarts the server on a copy of the seed changed by the edit. */
    protected static void restartServer(Consumer<ObjectNode> edit) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode seed = (ObjectNode) mapper.readTree(new File("stubs/server/seed.json"));
        edit.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        mapper.writeValue(file, seed);
        sServer.stop();
        System.setProperty("stubserver.seed", file.getPath());
        try {
            sServer = ExamServer.start(18080);
        } finally {
            System.clearProperty("stubserver.seed");
        }
    }

    protected static <T extends Activity> T launch(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        sControllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity the given one started last, launched for real. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        sControllers.add(controller);
        T activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
