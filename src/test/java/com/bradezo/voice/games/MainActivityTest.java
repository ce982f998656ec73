/*
 * Drives the start screen under Robolectric: its layout and microphone request, the tile clicks
 * that open each game with a one-second guard against double taps, and the pacing of interstitial
 * ads held in AdsData. Each test opens the screen through open(), which also lets one second of
 * main-looper time pass so that what the screen posts on start has run. No Speech rule runs in
 * this class, so the microphone is not granted.
 */
package com.bradezo.voice.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Speech.idle(Duration.ofSeconds(1));
        return main;
    }

    @Test
    public void startShowsTwoAnimatedTilesTheBannerAndAsksForTheMicrophone() {
        MainActivity main = open();
        int screenWidth = main.getResources().getDisplayMetrics().widthPixels;
        for (int tile : new int[]{R.id.animationVoiceGame, R.id.animationYesNo}) {
            ImageView view = main.findViewById(tile);
            assertTrue(((AnimationDrawable) view.getBackground()).isRunning());
            // Each tile is sized from the screen width, half of it wide and a quarter high: on a
            // 320-pixel screen, 160 by 80.
            assertEquals(screenWidth / 2, view.getLayoutParams().width);
            assertEquals(screenWidth / 4, view.getLayoutParams().height);
        }
        ViewGroup banner = main.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The banner height is 50 dp turned into pixels and cut to an int: at density 2 it is 100.
        assertEquals((int) (50 * main.getResources().getDisplayMetrics().density), MainActivity.adparams_height);
        // Because the microphone is not granted here, a request for it alone is expected.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aTileOpensItsGameAndASecondTapWithinASecondIsIgnored() {
        MainActivity main = open();
        // Drops the activities started during setup, so the checks below see only what the clicks
        // start.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.animationYesNo).performClick();
        assertEquals(WordYesNo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.animationVoiceGame).performClick();
        // A second tap within the same second starts nothing, even on the other tile.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Once a second has passed, taps work again.
        Speech.idle(Duration.ofSeconds(1));
        main.findViewById(R.id.animationVoiceGame).performClick();
        assertEquals(WordMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // serviceSampleClick is called directly with a null view and must still open the sample
        // screen.
        main.serviceSampleClick(null);
        assertEquals(AIServiceSampleActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInterstitialShowsOnEveryThirdCallOrAfterTwoMinutes() {
        open();
        AdsData.CountToNextInterstitialShow = 3; // as on a fresh start, whatever other tests called
        boolean[] shown = new boolean[4];
        for (int call = 0; call < 4; call++) {
            // Cleared before each call, so it reads true afterwards only when that call showed an
            // ad.
            AdsData.isAdFinished = false;
            AdProvider.ShowInterstitial();
            shown[call] = AdsData.isAdFinished;
        }
        // Counting down from 3, the third call shows an ad and the fourth does not, since the
        // count starts over after a show.
        assertArrayEquals(new boolean[]{false, false, true, false}, shown);
        // After two minutes the next call shows an ad though the count has not run out; the call
        // right after shows none.
        Speech.idle(Duration.ofMinutes(2));
        AdsData.isAdFinished = false;
        AdProvider.ShowInterstitial();
        assertTrue(AdsData.isAdFinished);
        AdsData.isAdFinished = false;
        AdProvider.ShowInterstitial();
        assertFalse(AdsData.isAdFinished);
    }
}
