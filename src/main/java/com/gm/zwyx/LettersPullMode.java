package com.gm.zwyx;

/**
 * The rules that end a game when the bag runs out.
 */
public enum LettersPullMode {
    NO_RULE,
    DUPLICATE
}
