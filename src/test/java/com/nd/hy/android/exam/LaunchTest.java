/*
 * Starts the app from SplashActivity with no stored user and checks that it shows its title and
 * tip, then passes the login screen on after two seconds of looper time. describe walks the
 * reached window's view tree and prints the activity name followed by every visible text, giving a
 * readable record of the screen the run ended on.
 */
package com.nd.hy.android.exam;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.exam.view.SplashActivity;
import com.nd.hy.android.exam.view.login.UserLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 without a stored token; also the README's start command, printing the screen reached. */
public class LaunchTest extends AppTestBase {

    @Test
    public void splashWithoutTokenOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ExamApp);
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals("在线考试平台", ((TextView) splash.findViewById(R.id.tv_splash_bottom_title)).getText().toString());
        assertEquals("exam.example.com", ((TextView) splash.findViewById(R.id.tv_splash_bottom_tip)).getText().toString());

        // Advances only the main looper's clock, so delayed work posted by the splash runs without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        UserLoginActivity login = follow(splash, UserLoginActivity.class);
        // The splash must finish itself, so Back from login cannot return to it.
        assertTrue(splash.isFinishing());
        System.out.println("Screen reached: " + describe(login));
    }

    /** The activity's name and the texts it shows. */
    static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName());
        appendTexts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void appendTexts(View view, StringBuilder sb) {
        // A hidden view hides its whole subtree, so texts inside gone or invisible containers are
        // left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Empty fields report their hint, so unfilled inputs such as the login's account box
            // still appear in the output.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append(" | ").append(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
