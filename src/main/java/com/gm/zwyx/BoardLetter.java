package com.gm.zwyx;

import java.io.Serializable;

/**
 * What a board square holds: nothing, or a letter (maybe a joker) that may have been placed this
 * round.
 */
public class BoardLetter implements Serializable {
    private static final char EMPTY = '\0';

    private final char letter;
    private final boolean joker;
    private final boolean newlyAdded;

    public BoardLetter() {
        this(EMPTY, false, false);
    }

    public BoardLetter(char letter, boolean joker, boolean newlyAdded) {
        this.letter = letter;
        this.joker = joker;
        this.newlyAdded = newlyAdded;
    }

    public char getChar() {
        return letter;
    }

    public boolean isEmpty() {
        return letter == EMPTY;
    }

    public boolean isJoker() {
        return joker;
    }

    public boolean isNewlyAdded() {
        return newlyAdded;
    }
}
