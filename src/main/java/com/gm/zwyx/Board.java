package com.gm.zwyx;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The 15x15 board and the letters placed on it.
 */
public class Board implements Serializable {
    public static final int SIZE = 15;

    public Board() {
        // TODO(assistant)
    }

    public boolean isFirstRound() {
        // TODO(assistant)
        return false;
    }

    public boolean isFree(Square square) {
        // TODO(assistant)
        return false;
    }

    public BoardLetter getLetterAt(Square square) {
        // TODO(assistant)
        return null;
    }

    public void addUserLetter(char c, boolean joker, SquareMove square) {
        // TODO(assistant)
    }

    public void removeTile(Square square) {
        // TODO(assistant)
    }

    /**
     * Removes from {@code letters} one entry for each tile on the board.
     */
    public void removeExistingLettersFromList(ArrayList<Character> letters, boolean removeStartLetter) {
        // TODO(assistant)
    }
}
