/*
 * Jackson binds only the two fields marked with JsonProperty, because auto-detection of fields and
 * getters is switched off; the getters hand back what was read.
 */
package com.bradezo.voice.games.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The level data of levels_en.json: the level count and the levels.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ConfigData {

    @JsonProperty("noLevels")
    private int noLevels;

    @JsonProperty("levels")
    private List<LevelData> levels;

    public int getNoLevels() {
        return noLevels;
    }

    public List<LevelData> getLevels() {
        return levels;
    }
}
