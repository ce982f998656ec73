/*
 * Holds the constants shared by the word game: preference keys, the preferences file name, one
 * level key per language, integer language codes and leaderboard settings. WordMain and
 * WordSuccess both implement the interface, so they use these names unqualified.
 */
package com.bradezo.voice.games;

public interface WordConstants {
	public static final String REMOVED_LETTERS = "RemovedLetters";
	/**
	 * WordMain stores the largest level count it has seen under this key, and WordSuccess reads it
	 * back to detect the last level.
	 */
	public static final String NO_LEVELS = "NoLevels";
	public static final String SAVED_LEVEL = "SavedLevel";
	/**
	 * Name of the preferences file both activities open with MODE_PRIVATE.
	 */
	public static final String PREFS_NAME = "Learn2Spell";
	public static final String SOUND_SETTING = "sound_setting";
	/**
	 * The shown code reads and writes only this key of the group, as the highest level reached,
	 * whatever the language.
	 */
	public static final String LEVEL_EN = "Level_en";
	public static final String LEVEL_FR = "Level_fr";
	public static final String LEVEL_IT = "Level_it";
	public static final String LEVEL_NL = "Level_nl";
	public static final String LEVEL_DE = "Level_de";
	public static final String LEVEL_PT = "Level_pt";
	public static final String LEVEL_ES = "Level_es";
	public static final String LEVEL_PL = "Level_pl";
	public static final String LEVEL_DA = "Level_da";
	public static final String LEVEL_RU = "Level_ru";
	public static final String LEVEL_SV = "Level_sv";
	public static final String LEVEL_IW = "Level_iw";
	public static final String LEVEL_FI = "Level_fi";
	public static final String LEVEL_UK = "Level_uk";
	public static final String LEVEL_NO = "Level_no";
	public static final String LEVEL_CZ = "Level_cz";
	public static final String LEVEL_SL = "Level_sl";
	public static final String LEVEL_HU = "Level_hu";
	
	public static final int ENGLISH = 0;
	public static final int FRENCH = 1;
	public static final int ITALIAN = 2;
	public static final int SPANISH = 3;
	public static final int GERMAN = 4;
	public static final int PORTUGUESE = 5;
	
	/**
	 * These three fields are static but not final, so any class can reassign them at runtime,
	 * unlike the constants above.
	 */
	public static String LeaderBoardGetUrl = "http://scores.example/unity/yes_no_halloween/display.php";
	public static String LeaderBoardSetUrl = "http://scores.example/unity/yes_no_halloween/addscore.php?";
	public static String secretKey = "YOUR_SECRET_KEY";

}
