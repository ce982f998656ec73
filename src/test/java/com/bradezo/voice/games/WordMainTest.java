/*
 * Plays the word-guessing game by speech: open() sets the static level and builds WordMain, then
 * lets its timer start listening, and each test speaks candidates and reads the user_input text
 * and the activity started next. Level numbers index the level asset, where level 1 is the sun
 * picture. The tests also cover a wrong word, skipping, levels past the count, the next-word
 * button, the menu, and the touch stars that both games share.
 */
package com.bradezo.voice.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WordMainTest {

    @Rule
    public Speech speech = new Speech();

    private WordMain open(int level) {
        // CurLevel is static, so it must be set before the screen is built.
        WordMain.CurLevel = level;
        WordMain game = Robolectric.buildActivity(WordMain.class).setup().get();
        Speech.listen();
        return game;
    }

    private static String shown(Activity game) {
        return ((TextView) game.findViewById(R.id.user_input)).getText().toString();
    }

    private static void assertOpened(Activity screen, Class<?> next) {
        // 200 ms of looper time let the screen move on before the started activity is checked.
        Speech.idle(Duration.ofMillis(200));
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOptionOfTheWordShowsItAndOpensSuccess() {
        WordMain game = open(1);
        ImageView picture = game.findViewById(R.id.image_view);
        // The picture must be decoded from the sun drawable, the image of level 1.
        assertEquals(R.drawable.sun,
                shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromResId());
        // "son" ranks first and is what the screen shows, yet success opens because "sun" is among
        // the candidates: a match with any option counts.
        Speech.say("son", "sun");
        assertEquals("son", shown(game));
        assertOpened(game, WordSuccess.class);
    }

    @Test
    public void skipShowsTheAnswerAndAnotherWordShakesThePicture() {
        WordMain game = open(1);
        View picture = game.findViewById(R.id.layout_image);
        int animations = shadowOf(picture).getAnimations().size();
        Speech.say("moon");
        assertEquals("moon", shown(game));
        // A wrong word adds one animation to the picture's layout.
        assertEquals(animations + 1, shadowOf(picture).getAnimations().size());
        // Four seconds later nothing has started, so a wrong word does not move the game on.
        Speech.idle(Duration.ofSeconds(4));
        assertNull(shadowOf(game).getNextStartedActivity());
        // Saying Skip shows the answer and then opens success, as a right answer does.
        Speech.say("Skip");
        assertEquals("sun", shown(game));
        assertOpened(game, WordSuccess.class);
    }

    @Test
    public void levelsPastTheCountStartOver() {
        // Levels 5 and 7 lie past the five levels of the asset; both take apple as the answer, so
        // the game starts over instead of failing on a missing level.
        WordMain game = open(5);
        Speech.say("apple");
        assertOpened(game, WordSuccess.class);
        game = open(7);
        Speech.say("apple");
        assertOpened(game, WordSuccess.class);
    }

    @Test
    public void nextWordAndTheMenu() {
        WordMain game = open(0);
        // Called with a null view; it opens success straight away.
        game.nextWord(null);
        assertOpened(game, WordSuccess.class);
        shadowOf(game).clickMenuItem(R.id.action_settings);
        assertEquals(AISettingsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void touchStartsStarsThatFollowTheFingerInBothGames() {
        // The yes-no game is built without open(), since only its touch handling is checked.
        for (Activity game : new Activity[]{open(0), Robolectric.buildActivity(WordYesNo.class).setup().get()}) {
            ViewGroup content = game.findViewById(android.R.id.content);
            int views = content.getChildCount();
            // A press at (40, 60) adds a star as the last child of the content view, placed at y
            // 60.
            game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
            ImageView star = (ImageView) content.getChildAt(views);
            assertEquals(60f, star.getY(), 0f);
            // Moving the finger to (80, 90) moves the star to x 80.
            game.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
            assertEquals(80f, star.getX(), 0f);
            // Lifting the finger removes the star: the child count is back to what it was and the
            // star has no parent.
            game.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 90, 0));
            assertEquals(views, content.getChildCount());
            assertNull(star.getParent());
        }
    }
}
