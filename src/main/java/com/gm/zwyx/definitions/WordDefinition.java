package com.gm.zwyx.definitions;

import com.gm.zwyx.tools.TextTool;

import java.util.Set;

/**
 * A defined word and what the definitions file says of it: its type and its definition.
 */
public class WordDefinition {

    final String word;
    final WordType type;
    final String definition;

    WordDefinition(String word, WordType type, String definition) {
        this.word = word;
        this.type = type;
        this.definition = definition;
    }

    /**
     * Adds the word to the set in the word list's form: upper case, accents folded.
     */
    static void addWord(Set<String> words, String word) {
        words.add(TextTool.normalizeWord(word));
    }

    /**
     * For example "//ZYTHUM// n.m. : Bière ...".
     */
    String toDefString() {
        return "//" + word + "// " + type.toDefString() + " : " + definition;
    }
}
