package com.gm.zwyx;

import com.gm.zwyx.activities.BaseActivity;
import com.gm.zwyx.dawg.Dawg;

import java.util.ArrayList;

/**
 * The word list of the app, built once at start and then read by the exercises and the word
 * checks.
 */
public class WordsList {

    public static void build(BaseActivity activity) {
        // TODO(words)
    }

    public static boolean isInitialized(BaseActivity activity) {
        // TODO(words)
        return false;
    }

    public static boolean isInfVerb(BaseActivity activity, String word) {
        // TODO(words)
        return false;
    }

    public static ArrayList<String> getVerbs(BaseActivity activity, int lettersNumber, boolean useOds8) {
        // TODO(words)
        return new ArrayList<>();
    }

    public static Dawg.Result[] getXLengthWords(int length, boolean useOds8) {
        // TODO(words)
        return new Dawg.Result[0];
    }

    public static ArrayList<String> getExpensiveLettersWords(int lettersNumber, boolean useOds8) {
        // TODO(words)
        return new ArrayList<>();
    }
}
