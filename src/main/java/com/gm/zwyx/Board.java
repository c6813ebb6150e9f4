package com.gm.zwyx;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The 15x15 board and the letters placed on it.
 */
public class Board implements Serializable {
    public static final int SIZE = 15;
    public static final int CENTER = 7;

    /**
     * Premium squares of the upper half (rows 0 to 7, the lower half is its mirror): T word x3,
     * D word x2, t letter x3, d letter x2.
     */
    private static final String[] PREMIUMS = {
            "T..d...T...d..T",
            ".D...t...t...D.",
            "..D...d.d...D..",
            "d..D...d...D..d",
            "....D.....D....",
            ".t...t...t...t.",
            "..d...d.d...d..",
            "T..d...D...d..T"
    };

    private final BoardLetter[][] letters = new BoardLetter[SIZE][SIZE];

    public Board() {
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                letters[row][col] = new BoardLetter();
            }
        }
    }

    private static char getPremium(int row, int col) {
        return PREMIUMS[row <= CENTER ? row : SIZE - 1 - row].charAt(col);
    }

    public static int getWordMultiplier(int row, int col) {
        char premium = getPremium(row, col);
        return premium == 'T' ? 3 : premium == 'D' ? 2 : 1;
    }

    public static int getLetterMultiplier(int row, int col) {
        char premium = getPremium(row, col);
        return premium == 't' ? 3 : premium == 'd' ? 2 : 1;
    }

    /**
     * True while no letter has been validated on the board: the letters of the word being placed
     * don't count.
     */
    public boolean isFirstRound() {
        for (BoardLetter[] row : letters) {
            for (BoardLetter letter : row) {
                if (!letter.isEmpty() && !letter.isNewlyAdded()) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isFree(Square square) {
        return getLetterAt(square).isEmpty();
    }

    public BoardLetter getLetterAt(Square square) {
        return letters[square.getRow()][square.getCol()];
    }

    public void addUserLetter(char c, boolean joker, SquareMove square) {
        letters[square.getRow()][square.getCol()] = new BoardLetter(c, joker, true);
    }

    public void removeTile(Square square) {
        letters[square.getRow()][square.getCol()] = new BoardLetter();
    }

    /**
     * The letters of the word being placed become letters of the board.
     */
    public void validateNewLetters() {
        for (BoardLetter[] row : letters) {
            for (int col = 0; col < SIZE; col++) {
                if (row[col].isNewlyAdded()) {
                    row[col] = new BoardLetter(row[col].getChar(), row[col].isJoker(), false);
                }
            }
        }
    }

    /**
     * Removes from {@code letters} one entry for each tile on the board, a joker as a space. The
     * letters of the word being placed are removed only when {@code removeStartLetter} is true.
     */
    public void removeExistingLettersFromList(ArrayList<Character> letters, boolean removeStartLetter) {
        for (BoardLetter[] row : this.letters) {
            for (BoardLetter letter : row) {
                if (!letter.isEmpty() && (removeStartLetter || !letter.isNewlyAdded())) {
                    letters.remove((Character) (letter.isJoker() ? ' ' : letter.getChar()));
                }
            }
        }
    }
}
