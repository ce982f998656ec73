package com.bradezo.voice.games;

/**
 * A language the recogniser and the query service can use, with the access token for it.
 */
public class LanguageConfig {

    private final String languageCode;
    private final String accessToken;

    public LanguageConfig(final String languageCode, final String accessToken) {
        this.languageCode = languageCode;
        this.accessToken = accessToken;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * What the language spinner shows.
     */
    @Override
    public String toString() {
        return languageCode;
    }
}
