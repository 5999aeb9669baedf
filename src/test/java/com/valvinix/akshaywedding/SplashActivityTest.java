/*
 * Robolectric tests for SplashActivity. launch resolves the package's launcher intent, checks that
 * it points at the splash, records the clock and sets the activity up. idleUntil then advances the
 * main looper to a time measured from that recorded moment. The tests expect HomeActivity to open
 * at exactly three seconds and the splash to finish, and nothing to open if the splash is
 * destroyed first.
 */
package com.valvinix.akshaywedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.akshaywedshetal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** When the splash was created; the clock moves on while the activity is laid out. */
    private long created;

    private ActivityController<SplashActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.akshaywedshetal");
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // Taken before setup because setup itself advances the clock, and the delay counts from
        // creation.
        created = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    private void idleUntil(long sinceCreated) {
        // Subtracts the time already used: if setup took 50 ms, idleUntil(2999) idles 2949 ms, so
        // 2999 and 3000 are exact offsets from creation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + sinceCreated - SystemClock.uptimeMillis()));
    }

    @Test
    public void showsSplashThenOpensHomeAfterThreeSeconds() {
        SplashActivity splash = launch().get();
        // The splash's content root has its first child as a TextView showing the couple's title
        // string.
        TextView title = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.akshay_weds_hetal), title.getText().toString());

        idleUntil(2999);
        assertNull(shadowOf(splash).getNextStartedActivity());

        idleUntil(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void destroyedEarlyOpensNothing() {
        ActivityController<SplashActivity> controller = launch();
        idleUntil(1000);
        // Destroys the splash at one second, before the three-second launch. Idling on to five
        // seconds then shows that the pending launch never runs.
        controller.pause().stop().destroy();
        idleUntil(5000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
