/*
 * Exercises the speech sample screen through the Speech rule, so recognised words travel through
 * the query service and back. open() builds the screen and waits for its timer to start listening;
 * tests then feed results, errors or audio levels to the latest recogniser and read the result
 * text, the listening sign and the progress bar. They also check that choosing a language rebuilds
 * recognition with it, and that the settings screen keeps its Bluetooth choice across screens.
 */
package com.bradezo.voice.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class SpeechScreenTest {

    /**
     * Before each test the rule starts the query service, points Config.serviceUrl at it and
     * grants the microphone; after it, the service stops.
     */
    @Rule
    public Speech speech = new Speech();

    private static AIServiceSampleActivity open() {
        AIServiceSampleActivity screen = Robolectric.buildActivity(AIServiceSampleActivity.class).setup().get();
        Speech.listen();
        return screen;
    }

    private static String result(AIServiceSampleActivity screen) {
        return ((TextView) screen.findViewById(R.id.resultTextView)).getText().toString();
    }

    @Test
    public void theResolvedQueryShows() {
        AIServiceSampleActivity screen = open();
        // Speech.say gives the first candidate the highest confidence, 0.9 against 0.45, and that
        // one must come back as the resolved query.
        Speech.say("hello world", "yellow world");
        assertEquals("hello world", result(screen));
    }

    @Test
    public void anErrorShowsItsText() {
        AIServiceSampleActivity screen = open();
        // A network error must put the platform's text for that error into the result; the
        // assertion message prints the actual text when it fails.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertTrue(result(screen), result(screen).contains("Other network related errors."));
    }

    @Test
    public void listeningSignAudioLevelAndCancel() {
        AIServiceSampleActivity screen = open();
        View sign = screen.findViewById(R.id.recIndicator);
        // Ready-for-speech shows the sign, and an audio level of 5 must move the progress bar
        // above zero.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnReadyForSpeech(null);
        assertEquals(View.VISIBLE, sign.getVisibility());
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnRmsChanged(5f);
        assertTrue(((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress() > 0);
        ((TextView) screen.findViewById(R.id.resultTextView)).setText("old");
        // Called with a null view; it must hide the sign and empty the result.
        screen.cancelRecognition(null);
        assertEquals(View.INVISIBLE, sign.getVisibility());
        assertEquals("", result(screen));
    }

    @Test
    public void aNewLanguageRebuildsTheService() {
        AIServiceSampleActivity screen = open();
        ((Spinner) screen.findViewById(R.id.selectLanguageSpinner)).setSelection(1);
        // Five seconds of looper time let the screen rebuild and listen again, so the latest
        // recogniser carries the new language in its intent.
        Speech.idle(java.time.Duration.ofSeconds(5));
        assertEquals("fr", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
                .getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void theMenuOpensSettingsWhereTheSectionTogglesAKeptChoice() {
        AIServiceSampleActivity screen = open();
        // The menu item only starts the settings screen; the test then builds that screen itself
        // to act on it.
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        assertEquals(AISettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        AISettingsActivity settings = Robolectric.buildActivity(AISettingsActivity.class).setup().get();
        CheckBox bluetooth = settings.findViewById(R.id.activity_settings_bluetooth_swith);
        // With nothing saved, SettingsManager reads false, so the box starts unchecked.
        assertFalse(bluetooth.isChecked());
        // A click on the whole section, not on the box, must toggle the box.
        settings.findViewById(R.id.activity_settings_bluetooth_section).performClick();
        assertTrue(bluetooth.isChecked());
        // A newly built settings screen shows the box checked, so the choice was written to
        // preferences and not only to the view.
        settings = Robolectric.buildActivity(AISettingsActivity.class).setup().get();
        assertTrue(((CheckBox) settings.findViewById(R.id.activity_settings_bluetooth_swith)).isChecked());
    }
}
