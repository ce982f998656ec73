/*
 * Checks level data under Robolectric: that reading the level asset gives the expected levels, and
 * that a level with a blank pool draws its letters once and then keeps them.
 */
package com.bradezo.voice.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradezo.voice.games.data.ConfigData;
import com.bradezo.voice.games.data.LevelData;
import com.bradezo.voice.games.json.JsonProcessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Test
    public void readConfigGivesTheLevelsOfTheAsset() {
        // readConfig reads the application's real asset, so these numbers follow that asset: five
        // levels, the second of them the sun picture.
        ConfigData config = JsonProcessor.readConfig(RuntimeEnvironment.getApplication());
        assertEquals(5, config.getNoLevels());
        assertEquals(5, config.getLevels().size());
        LevelData sun = config.getLevels().get(1);
        assertEquals("sun", sun.getImage());
        assertArrayEquals(new String[]{"s", "u", "n"}, sun.getProcessedWord());
        // The expected 16 letters begin with the word in upper case, and the whole array must
        // match exactly, so this level's pool is fixed.
        assertArrayEquals("SUNQWERTYOPLKJHG".split(""), sun.getCharPool(ALPHABET));
    }

    @Test
    public void aBlankPoolIsDrawnOnceHoldingTheWordsLetters() throws Exception {
        for (String word : new String[]{"apple", "2024", "\u00e9 b", "abcdefghijklmnopqr"}) {
            // Each level comes from inline JSON with only a word and a one-space pool, the
            // blank-pool case.
            LevelData level = new ObjectMapper().readValue("{\"word\":\"" + word + "\",\"pool\":\" \"}", LevelData.class);
            // The draw runs on its own thread with a 20-second limit, so a draw that never ends
            // fails the test instead of hanging it.
            String[] pool = Executors.newSingleThreadExecutor().submit(() -> level.getCharPool(ALPHABET)).get(20, TimeUnit.SECONDS);
            // The pool holds 16 entries, or one per character when the word is longer: the
            // 18-letter word gives 18.
            assertEquals(Math.max(16, word.length()), pool.length);
            // Spaces are dropped from the word first, so "é b" needs é and b in the pool but no
            // space.
            assertTrue(Arrays.asList(pool).containsAll(Arrays.asList(word.replace(" ", "").split(""))));
            assertFalse(Arrays.asList(pool).contains(" "));
            if (word.equals("2024")) {
                // An all-digit word must get a pool of digits only.
                assertTrue(String.join("", pool).matches("[0-9]+"));
            }
            // A second call gives the same letters, so the pool is drawn once and kept.
            assertArrayEquals(pool, level.getCharPool(ALPHABET));
        }
    }
}
