/*
 * Checks that three seconds of main-looper time after launch leave the logo gone, the spin button
 * visible and the reset button invisible.
 */
package com.dream.luckynumber;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void logoFadesThenSpinButtonShows() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the delayed main-thread work that falls due within three seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(View.GONE, activity.findViewById(R.id.LogoImageView).getVisibility());
        assertEquals(View.VISIBLE, activity.spinBtn.getVisibility());
        assertEquals(View.INVISIBLE, activity.resetBtn.getVisibility());
    }
}
