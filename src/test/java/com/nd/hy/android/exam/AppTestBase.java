package com.nd.hy.android.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nd.hy.android.exam.data.utils.AuthProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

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

    /** A fresh server, loaded from the seed, for every test. */
    @Before
    public void startServer() throws IOException {
        sServer = ExamServer.start(18080);
        // AuthProvider keeps its preferences in a static field across tests.
        AuthProvider.INSTANCE.setUserInfo(null);
        AuthProvider.INSTANCE.mIsGuestMode = false;
    }

    @After
    public void stopServer() {
        sServer.stop();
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

    protected static <T extends Activity> T launch(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity the given one started last, launched for real. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
