package com.gm.zwyx.definitions;

/**
 * The conjugation models, each known by the verb it is conjugated like.
 */
public class VerbConjugations {

    public static String getBaseWord(int conjugationId) {
        // TODO(words)
        return null;
    }
}
