package com.bradezo.voice.games;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import queryservice.QueryServer;

/**
 * Test helper: runs the query service stand-in, points the app at it and speaks to the latest recogniser, so that
 * words take the whole path recogniser -> api.ai SDK -> query service -> screen.
 */
public class Speech extends ExternalResource {

    private QueryServer service;

    @Override
    protected void before() throws Exception {
        service = new QueryServer(0);
        Config.serviceUrl = service.url();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Override
    protected void after() {
        service.stop();
    }

    /** Lets the screen's timer start listening. */
    public static void listen() {
        idle(Duration.ofMillis(500));
    }

    /** Gives the recogniser's candidates, the first with the highest confidence, and waits for the screen. */
    public static void say(String... candidates) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(candidates)));
        float[] confidence = new float[candidates.length];
        for (int i = 0; i < confidence.length; i++) {
            confidence[i] = 0.9f / (i + 1);
        }
        results.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, confidence);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
