package com.bradezo.voice.games;

import android.app.Application;

/**
 * The application; it holds the settings that the screens share.
 */
public class AIApplication extends Application {

    private SettingsManager settingsManager;

    @Override
    public void onCreate() {
        super.onCreate();
        settingsManager = new SettingsManager(this);
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }
}
