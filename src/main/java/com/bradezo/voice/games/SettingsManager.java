/*
 * Keeps the one Bluetooth choice of the speech settings in a private preferences file and reads it
 * back from SharedPreferences on each call, so a change made on one screen is seen by any later
 * read.
 */
package com.bradezo.voice.games;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's speech settings, kept in SharedPreferences.
 */
public class SettingsManager {

    private static final String SETTINGS_PREFS_NAME = "VoiceSettings";
    private static final String PREF_USE_BLUETOOTH = "use_bluetooth";

    private final SharedPreferences prefs;

    public SettingsManager(final Context context) {
        prefs = context.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isUseBluetooth() {
        // A choice that was never saved reads as false.
        return prefs.getBoolean(PREF_USE_BLUETOOTH, false);
    }

    public void setUseBluetooth(final boolean useBluetooth) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // read right after sees the new choice.
        prefs.edit().putBoolean(PREF_USE_BLUETOOTH, useBluetooth).apply();
    }
}
