/*
 * Builds ConfigData from the "levels_en.json" text returned by LoaderHelper, using a new
 * ObjectMapper on each call.
 */
package com.bradezo.voice.games.json;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradezo.voice.games.WordConstants;
import com.bradezo.voice.games.data.ConfigData;

import java.io.IOException;

public class JsonProcessor implements WordConstants {

    public static ConfigData readConfig(final Context context) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            String fileToString = LoaderHelper.parseFileToString(context, "levels_en.json");
            return mapper.readValue(fileToString, ConfigData.class);
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
