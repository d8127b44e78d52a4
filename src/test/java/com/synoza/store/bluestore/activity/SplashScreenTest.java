/*
 * Checks the splash screen's timing against Robolectric's paused main looper. Right after setup it
 * shows the version line and has started nothing. Only after the looper clock moves forward one
 * second has it started MainActivity and begun finishing.
 */
package com.synoza.store.bluestore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.synoza.store.bluestore.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void showsVersionThenOpensTheListAfterASecond() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // The text is compared as a whole: a fixed label, then a colon and the version 4.0 with no
        // space between them.
        assertEquals("\u09ad\u09be\u09b0\u09cd\u09b8\u09a8 :4.0", ((TextView) splash.findViewById(R.id.versionName)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // idleFor runs only the tasks that fall due within that second, so the delayed start fires
        // here rather than during setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
