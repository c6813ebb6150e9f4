package com.gm.zwyx.tools;

import java.util.HashSet;
import java.util.Set;

public class WordsTool {

    /**
     * Words of the word list made of exactly the letters of {@code letters}.
     */
    public static Set<String> getAnagrams(String letters, boolean useOds8) {
        // TODO(words)
        return new HashSet<>();
    }
}
