package com.bradezo.voice.games;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Base of every screen. Speech recognition needs the microphone, so a screen can ask for it here.
 */
public class BaseActivity extends Activity {

    private static final int REQUEST_AUDIO_PERMISSIONS_ID = 33;

    protected void checkAudioRecordPermission() {
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO_PERMISSIONS_ID);
        }
    }
}
