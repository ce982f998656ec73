package com.bradezo.voice.games;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Holds the application's one text-to-speech engine.
 */
public final class TTS {

    private static TextToSpeech textToSpeech;

    /**
     * Sets the engine up once; later calls keep the first one.
     */
    public static void init(final Context context) {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, null);
        }
    }
}
