package com.gm.zwyx.definitions;

import java.util.Set;

/**
 * A defined word and what the definitions file says of it.
 */
public class WordDefinition {

    static void addWord(Set<String> words, String word) {
        // TODO(words)
    }
}
