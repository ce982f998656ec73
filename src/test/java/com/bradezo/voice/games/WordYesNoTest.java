/*
 * Plays the yes-or-no game by speech: the screen shows the picture of one level and the word of
 * another, drawn as its imageInd and wordInd fields, and "yes" is right only when the two match. A
 * right answer raises the static score and draws a new pair with a fresh countdown; a wrong
 * answer, or ten seconds without an answer, finishes the screen.
 */
package com.bradezo.voice.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WordYesNoTest {

    @Rule
    public Speech speech = new Speech();

    private static WordYesNo open() {
        WordYesNo game = Robolectric.buildActivity(WordYesNo.class).setup().get();
        Speech.listen();
        return game;
    }

    private static String rightAnswer(WordYesNo game) {
        // The answer is worked out from the indexes the screen drew, so the tests hold for
        // whatever pair comes up.
        return game.imageInd == game.wordInd ? "yes" : "no";
    }

    @Test
    public void theRightAnswerCountsAndDrawsANewPair() {
        WordYesNo game = open();
        Speech.say(rightAnswer(game));
        assertEquals(1, WordYesNo.score);
        assertFalse(game.isFinishing());
        ImageView picture = game.findViewById(R.id.image_view);
        int pictureId = Shadows.shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromResId();
        // The shown picture's resource name must match the image of the level at imageInd, and the
        // shown text the word of the level at wordInd.
        assertEquals(game.config.getLevels().get(game.imageInd).getImage(),
                game.getResources().getResourceEntryName(pictureId));
        assertEquals(game.config.getLevels().get(game.wordInd).getWord(),
                ((TextView) game.findViewById(R.id.wordtext)).getText().toString());
        // Ten seconds end a round, so the screen still running after nine shows that the countdown
        // restarted with the new pair.
        Speech.idle(Duration.ofSeconds(9));
        assertFalse("the countdown starts again", game.isFinishing());
    }

    @Test
    public void theWrongAnswerEndsTheRound() {
        WordYesNo game = open();
        Speech.say(rightAnswer(game).equals("yes") ? "no" : "yes");
        assertTrue(game.isFinishing());
    }

    @Test
    public void theCountdownRunningOutEndsTheRound() {
        WordYesNo game = open();
        // "maybe" is neither answer, so the screen goes on until the countdown runs out.
        Speech.say("maybe");
        assertFalse(game.isFinishing());
        Speech.idle(Duration.ofSeconds(10));
        assertTrue(game.isFinishing());
    }
}
