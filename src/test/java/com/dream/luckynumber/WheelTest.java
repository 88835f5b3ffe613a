/*
 * Robolectric tests of the spin wheel and its once-a-day rule. Each test launches MainActivity,
 * idles past the logo and reads the private static sectors array. Spins and resets go through
 * click, which idles four seconds so the work the click posts runs before any check. The tests
 * read and seed the "savedHour" preferences the activity uses to remember the day and the number.
 */
package com.dream.luckynumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WheelTest {

    private MainActivity activity;
    private String[] sectors;

    @Before
    public void launch() {
        // The host plays the raw sounds, as a device would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        sectors = ReflectionHelpers.getStaticField(MainActivity.class, "sectors");
    }

    private void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    @Test
    public void spinShowsTheSectorTheWheelStopsAt() {
        click(activity.spinBtn);

        int degree = ReflectionHelpers.getField(activity, "degree");
        // Maps the final rotation to one of ten 36° sectors, offset by half a sector. For degree
        // 1000, 360 - 280 - 18 = 62, and 62 / 36 gives index 1. For degree 350, 360 - 350 - 18 =
        // -8, floorMod wraps it to 352, and 352 / 36 gives 9.
        int index = Math.floorMod(360 - degree % 360 - 18, 360) / 36;
        assertEquals(sectors[index], activity.resultTv.getText().toString());
        // -1 marks a missing stored number.
        assertEquals(index, activity.getSharedPreferences("savedHour", Context.MODE_PRIVATE)
                .getInt("savedLuckyNumber", -1));
    }

    @Test
    public void secondSpinOfTheDayShowsTheStoredNumber() {
        click(activity.spinBtn);
        String first = activity.resultTv.getText().toString();
        // Blanking the text proves the second spin writes the stored number back.
        activity.resultTv.setText("");
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Registered after the first spin, so only players made by the second spin are collected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));

        click(activity.spinBtn);
        assertEquals(ShadowMediaPlayer.State.END, sounds.get(0).getState());

        assertEquals("You already have your Dream Lucky Number for today : " + first
                + "! Spin Again Tomorrow", ShadowToast.getTextOfLatestToast());
        assertEquals(first, activity.resultTv.getText().toString());
        assertEquals(View.VISIBLE, activity.resetBtn.getVisibility());
    }

    @Test
    public void aSpinLastMonthLetsTheWheelTurnToday() {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        // Day 1 minus one day is the last day of the previous month.
        lastMonth.add(Calendar.DAY_OF_MONTH, -1);
        // savedDay is stored as year × 1000 + day of year. Day 59 of year Y is stored as Y*1000 +
        // 59.
        activity.getSharedPreferences("savedHour", Context.MODE_PRIVATE).edit().putInt("savedDay",
                lastMonth.get(Calendar.YEAR) * 1000 + lastMonth.get(Calendar.DAY_OF_YEAR)).commit();

        click(activity.spinBtn);
        assertNotNull(activity.wheel.getAnimation());
    }

    @Test
    public void resetLetsTheWheelTurnAgain() {
        click(activity.spinBtn);
        // The second spin on the same day fills in the animation kept as turned.
        click(activity.spinBtn);
        Animation turned = activity.wheel.getAnimation();

        click(activity.resetBtn);
        assertEquals("Reset! Spin again for a new number ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.resetBtn.getVisibility());

        click(activity.spinBtn);
        // After the reset a fresh animation must replace the earlier one.
        assertNotSame(turned, activity.wheel.getAnimation());
        // The toast still reads the reset text, so this spin raised no already-spun toast.
        assertEquals("Reset! Spin again for a new number ", ShadowToast.getTextOfLatestToast());
    }
}
