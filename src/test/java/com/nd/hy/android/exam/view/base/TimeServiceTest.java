/*
 * Runs TimeService under Robolectric and lets UserLoginActivity bind to that same instance, then
 * drives the network state and the looper clock. The first test counts "time_refresh" events
 * through an EventBus receiver on this test object to follow sync retries, and reads the
 * activity's current time against the binder's cached server time. The second destroys the service
 * while its first sync is still in flight and checks that no clock thread is left alive.
 */
package com.nd.hy.android.exam.view.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.view.login.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the screens' clock is the server time, synced by TimeService and counted on by its ticks. */
public class TimeServiceTest extends AppTestBase {

    private int mTimeRefreshes;

    /**
     * EventBus calls this private method for each "time_refresh" event once the test registers
     * itself.
     */
    @ReceiveEvents(name = "time_refresh")
    private void onTimeRefresh() {
        mTimeRefreshes++;
    }

    @Test
    public void syncRetriesThenTicksAndTellsTheScreens() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is saved first, so it can be restored to bring the device back
        // online.
        shadowOf(cm).setActiveNetworkInfo(null);
        TimeService service = Robolectric.setupService(TimeService.class);
        TimeService.TimeBinder binder = (TimeService.TimeBinder) service.onBind(new Intent());
        // Makes the activity's bindService return this binder, so the screen reads this instance's
        // clock.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TimeService.class), binder);
        EventBus.registerAnnotatedReceiver(this);
        UserLoginActivity login = launch(UserLoginActivity.class);

        // Offline at start: no sync, another try 10 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        shadowOf(cm).setActiveNetworkInfo(network);
        waitFor(() -> true);
        assertEquals(0, mTimeRefreshes);
        // The tenth second reaches the retry, which now finds the network and syncs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> mTimeRefreshes > 0);

        // The screen's clock is the synced server time, then one second more per tick.
        long synced = binder.getCacheTime();
        assertEquals(synced, login.getCurrentTime());
        // The stub answers with its current time, so the synced value lies within 5 s of this
        // machine's clock.
        assertTrue(Math.abs(synced - System.currentTimeMillis()) < 5000);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Each tick adds 1000 ms, so three one-second steps of looper time reach synced +
            // 3000.
            return login.getCurrentTime() >= synced + 3000;
        });
        // EventBus is static; without unregistering, this test object would keep receiving events
        // in later tests.
        EventBus.unregisterAnnotatedReceiver(this);
        service.onDestroy();
    }

    @Test
    public void serviceDestroyedWhileSyncingStartsNoClock() throws Exception {
        TimeService service = Robolectric.setupService(TimeService.class);
        shadowOf(Looper.getMainLooper()).idle();   // the first sync is sent
        service.onDestroy();
        // Gives the sync reply time to arrive after the destroy, so a clock started by a late
        // reply would already be running.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            assertFalse("TimeThread".equals(thread.getName()) && thread.isAlive());
        }
    }
}
