package com.bradezo.voice.games;

/**
 * Speech settings: the query service and the languages, in the order WordConstants numbers them.
 */
public class Config {

    /**
     * Base URL of the query service; it points at this machine, where the stand-in in stubs/ answers.
     */
    public static String serviceUrl = "http://localhost:8080/";

    private static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";

    public static final LanguageConfig[] languages = new LanguageConfig[]{
            new LanguageConfig("en", ACCESS_TOKEN),
            new LanguageConfig("fr", ACCESS_TOKEN),
            new LanguageConfig("it", ACCESS_TOKEN),
            new LanguageConfig("es", ACCESS_TOKEN),
            new LanguageConfig("de", ACCESS_TOKEN),
            new LanguageConfig("pt", ACCESS_TOKEN)
    };
}
