/*
 * Checks the success screen: on creation it raises the static WordMain.CurLevel by one and stores
 * the highest level reached under LEVEL_EN, then returns to WordMain with CLEAR_TOP after a short
 * delay or on back. After the last level it shows the repeat sign and starts over at level 1, and
 * saying next advances one level more. Each test first stores a level count of five in the
 * progress preferences.
 */
package com.bradezo.voice.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WordSuccessTest {

    @Rule
    public Speech speech = new Speech();

    private SharedPreferences progress;

    @Before
    public void fiveLevels() {
        progress = RuntimeEnvironment.getApplication().getSharedPreferences(WordConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes at once, so the count is in place before any screen is built.
        progress.edit().putInt(WordConstants.NO_LEVELS, 5).commit();
    }

    private static void assertBackInWordMain(WordSuccess success) {
        Intent intent = shadowOf(success).getNextStartedActivity();
        assertEquals(WordMain.class.getName(), intent.getComponent().getClassName());
        // The flags must be CLEAR_TOP alone, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }

    @Test
    public void advancesStoresTheHighestLevelAndReturns() {
        WordMain.CurLevel = 2;
        WordSuccess success = Robolectric.buildActivity(WordSuccess.class).setup().get();
        assertEquals(3, WordMain.CurLevel);
        assertEquals(3, progress.getInt(WordConstants.LEVEL_EN, 0));
        // Within 700 ms the screen returns to WordMain by itself.
        Speech.idle(Duration.ofMillis(700));
        assertBackInWordMain(success);
        // Back must lead to the same intent.
        success.onBackPressed();
        assertBackInWordMain(success);

        WordMain.CurLevel = 0;
        // From level 0, CurLevel becomes 1, but the stored value stays 3, so only a higher level
        // replaces it.
        Robolectric.buildActivity(WordSuccess.class).setup();
        assertEquals(1, WordMain.CurLevel);
        assertEquals(3, progress.getInt(WordConstants.LEVEL_EN, 0));
    }

    @Test
    public void afterTheLastLevelTheRepeatSignShowsAndPlayRestarts() {
        WordMain.CurLevel = 5;
        // From level 5, the last of five, the screen shows the repeat sign and sets CurLevel to 1
        // rather than 6.
        WordSuccess success = Robolectric.buildActivity(WordSuccess.class).setup().get();
        Button sign = success.findViewById(R.id.btn_success_next);
        assertEquals(R.drawable.repeat, shadowOf(sign.getBackground()).getCreatedFromResId());
        assertEquals(1, WordMain.CurLevel);

        WordMain.CurLevel = 4;
        // From level 4 the next level, 5, still exists, so the usual sign shows.
        sign = Robolectric.buildActivity(WordSuccess.class).setup().get().findViewById(R.id.btn_success_next);
        assertNotEquals(R.drawable.repeat, shadowOf(sign.getBackground()).getCreatedFromResId());
    }

    @Test
    public void sayingNextAdvancesOnceMore() {
        WordMain.CurLevel = 2;
        Robolectric.buildActivity(WordSuccess.class).setup();
        Speech.listen();
        // Opening moved level 2 to 3, and saying next moves it to 4 and stores 4.
        Speech.say("next");
        assertEquals(4, WordMain.CurLevel);
        assertEquals(4, progress.getInt(WordConstants.LEVEL_EN, 0));
    }
}
