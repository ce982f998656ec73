/*
 * Holds one level's picture, answer word, three alternative options and a letter pool, mapped to
 * JSON only through the annotated fields. The pool is built lazily: getCharPool either splits the
 * stored pool or, when it is blank, has randomize scatter the word's characters over distinct
 * random slots and fill the rest with filler, then keeps the result in pool for later calls.
 */
package com.bradezo.voice.games.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonFilter("fieldFilter")
public class LevelData {

    /**
     * Both sets list the same five property names, and pool is left out of each.
     */
    private static final Set<String> currentProperties = new HashSet<>(10);
    private static final Set<String> templateProperties = new HashSet<>(10);

    @JsonProperty("image")
    private String image;

    @JsonProperty("word")
    private String word;

    @JsonProperty("option2")
    private String option2;

    @JsonProperty("option3")
    private String option3;

    @JsonProperty("option4")
    private String option4;

    @JsonProperty("pool")
    private String pool;

    static {
        currentProperties.add("image");
        currentProperties.add("word");
        currentProperties.add("option2");
        currentProperties.add("option3");
        currentProperties.add("option4");

        templateProperties.add("image");
        templateProperties.add("word");
        templateProperties.add("option2");
        templateProperties.add("option3");
        templateProperties.add("option4");
    }

    public String getImage() {
        return image;
    }

    /**
     * Splits by UTF-16 unit, so "cat" gives ["c","a","t"]; null gives null and "" gives an empty
     * array.
     */
    private static String[] toSingleCharacterStringArray(final String value) {
        if (value == null) {
            return null;
        }
        String[] result = new String[value.length()];
        for (int i = 0; i < value.length(); i++) {
            result[i] = value.substring(i, i + 1);
        }
        return result;
    }

    public String getWord() {
        return word;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String[] getProcessedWord() {
        return toSingleCharacterStringArray(word);
    }

    /**
     * A blank pool is filled with 16 random characters, or one per character of a longer word, and
     * stored, so later calls return the same pool.
     */
    public String[] getCharPool(final String alphabet) {
        if (pool.trim().length() > 0) {
            return toSingleCharacterStringArray(pool);
        }
        else {
            // A five-letter word gets a 16-character pool, while a 20-letter word gets 20.
            pool = randomize(alphabet, Math.max(16, word.length()));
            return toSingleCharacterStringArray(pool);
        }
    }

    private String randomize(final String alphabet, final int length) {
        StringBuffer result = new StringBuffer();
        // Needs word.length() <= length, so that each word character finds a free slot.
        if (isWordNumerical()) {
            // Favor numbers instead of letters
            int[] keys = new int[word.length()];
            for (int i = 0; i < word.length(); i++) {
                keys[i] = -1;
            }
            // Seeding with the millisecond clock makes pools built at different times differ.
            long seed = new Date().getTime();
            Random random = new Random(seed);
            for (int i = 0; i < word.length(); i++) {
                int key = -1;
                // Redraws until it hits a slot that no earlier character took; keys still holding
                // -1 never match, since nextInt returns 0 or more.
                while (key < 0 || contains(keys, key)) {
                    key = random.nextInt(length);
                }
                keys[i] = key;
            }
            // For word "42" at length 16 with keys [7,3], slot 3 gets '2', slot 7 gets '4', and
            // the other 14 slots get random digits 0–9.
            for (int i = 0; i < length; i++) {
                if (contains(keys, i)) {
                    result.append(word.substring(getWordPosition(keys, i), getWordPosition(keys, i) + 1));
                }
                else {
                    int index = random.nextInt(10);
                    result.append(String.valueOf(index));
                }
            }
        }
        else {
            int[] keys = new int[word.length()];
            for (int i = 0; i < word.length(); i++) {
                // Spaces keep -1 too, so no slot counts as taken by a space.
                keys[i] = -1;
            }
            long seed = new Date().getTime();
            Random random = new Random(seed);
            for (int i = 0; i < word.length(); i++) {
                if (word.charAt(i) != ' ') {
                    int key = -1;
                    while (key < 0 || contains(keys, key)) {
                        key = random.nextInt(length);
                    }
                    keys[i] = key;
                }
            }
            for (int i = 0; i < length; i++) {
                if (contains(keys, i)) {
                    result.append(word.substring(getWordPosition(keys, i), getWordPosition(keys, i) + 1));
                }
                else {
                    // The alphabet must be non-empty, because nextInt(0) throws
                    // IllegalArgumentException.
                    int index = random.nextInt(alphabet.length());
                    result.append(alphabet.substring(index, index + 1));
                }
            }
        }
        return result.toString();
    }

    /** Check if the array contains the value. */
    private boolean contains(final int[] keys, final int value) {
        for (int key : keys) {
            if (key == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the word index whose slot equals value; callers ask only after contains succeeded,
     * so -1 is not reached there.
     */
    private int getWordPosition(final int[] keys, final int value) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private boolean isWordNumerical() {
        // "3-1" becomes "31" and then "" once ASCII digits are removed, so it is numerical; "a1"
        // leaves "a" and "--" leaves nothing, so both are false. Non-ASCII decimal digits survive
        // the second step, so they count as non-numerical.
        String aux = word.replaceAll("[^\\p{L}\\p{Nd}]", "");
        if (aux.length() > 0) {
            aux = aux.replaceAll("[0-9]", "");
            return 0 == aux.length();
        }
        else {
            return false;
        }
    }

}
