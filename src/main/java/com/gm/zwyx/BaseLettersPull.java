/*
 * Models a fixed bag of 102 letter entries and works out what remains of it for a given board and
 * hand. A static list holds every entry with its repetitions. Each getLettersPull overload copies
 * that list, lets the Board remove entries through removeExistingLettersFromList, and then drops
 * excluded letters one occurrence at a time. getNumberOf returns the same per-letter counts from a
 * switch, so the two tables must be edited together.
 */
package com.gm.zwyx;

import android.support.annotation.NonNull;

import com.gm.zwyx.tools.AssertTool;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseLettersPull {


    /**
     * Entries are repeated per letter, for example nine 'A', fifteen 'E' and two space entries.
     * This list is never modified here, because every overload works on a copy.
     */
    private static ArrayList<Character> lettersPull = new ArrayList<Character>() {{
        for (int i = 0; i < 2; i++) {
            add(' ');
        }
        for (int i = 0; i < 9; i++) {
            add('A');
        }
        for (int i = 0; i < 15; i++) {
            add('E');
        }
        for (int i = 0; i < 8; i++) {
            add('I');
        }
        for (int i = 0; i < 6; i++) {
            add('N');
        }
        for (int i = 0; i < 6; i++) {
            add('O');
        }
        for (int i = 0; i < 6; i++) {
            add('R');
        }

        for (int i = 0; i < 6; i++) {
            add('S');
        }

        for (int i = 0; i < 6; i++) {
            add('T');
        }

        for (int i = 0; i < 6; i++) {
            add('U');
        }

        for (int i = 0; i < 5; i++) {
            add('L');
        }
        for (int i = 0; i < 3; i++) {
            add('D');
        }
        for (int i = 0; i < 3; i++) {
            add('M');
        }

        for (int i = 0; i < 2; i++) {
            add('G');
        }
        for (int i = 0; i < 2; i++) {
            add('B');
        }
        for (int i = 0; i < 2; i++) {
            add('C');
        }
        for (int i = 0; i < 2; i++) {
            add('P');
        }
        for (int i = 0; i < 2; i++) {
            add('F');
        }
        for (int i = 0; i < 2; i++) {
            add('H');
        }
        for (int i = 0; i < 2; i++) {
            add('V');
        }
        for (int i = 0; i < 1; i++) {
            add('J');
        }
        for (int i = 0; i < 1; i++) {
            add('Q');
        }
        for (int i = 0; i < 1; i++) {
            add('K');
        }
        for (int i = 0; i < 1; i++) {
            add('W');
        }
        for (int i = 0; i < 1; i++) {
            add('X');
        }
        for (int i = 0; i < 1; i++) {
            add('Y');
        }
        for (int i = 0; i < 1; i++) {
            add('Z');
        }
    }};



    /**
     * These counts match the repetitions in lettersPull. A lowercase or any unlisted character
     * reaches the default branch, which calls AssertTool.ShouldNotBeCalled and returns -1.
     */
    public static int getNumberOf(char letter) {
        switch (letter) {
            case ' ':
                return 2;
            case 'A':
                return 9;
            case 'E':
                return 15;
            case 'I':
                return 8;
            case 'N':
            case 'O':
            case 'R':
            case 'S':
            case 'T':
            case 'U':
                return 6;
            case 'L':
                return 5;
            case 'D':
            case 'M':
                return 3;
            case 'G':
            case 'B':
            case 'C':
            case 'P':
            case 'F':
            case 'H':
            case 'V':
                return 2;
            case 'J':
            case 'Q':
            case 'K':
            case 'W':
            case 'X':
            case 'Y':
            case 'Z':
                return 1;
            default:
                AssertTool.ShouldNotBeCalled();
                return -1;
        }
    }



    @NonNull
    public static ArrayList<Character> getLettersPull(Board board) {
        // An empty exclusion array means only the board affects the result.
        return getLettersPull(board, new Character[0], false);
    }

    @NonNull
    public static ArrayList<Character> getLettersPull(Board board, HandLetters handLetters) {
        return getLettersPull(board, handLetters.getLettersTable(), false);
    }

    @NonNull
    public static ArrayList<Character> getLettersPullSpecial(Board board, HandLetters handLetters) {
        // Same as the hand overload, except that true is passed to the Board as removeStartLetter.
        return getLettersPull(board, handLetters.getLettersTable(), true);
    }

    @NonNull
    private static ArrayList<Character> getLettersPull(Board board, Character[] excludedLetters, boolean removeStartLetter) {
        // Copying keeps the shared static list intact across calls.
        ArrayList<Character> lettersPull = new ArrayList<>(BaseLettersPull.lettersPull);

        board.removeExistingLettersFromList(lettersPull, removeStartLetter);

        for (Character letter : excludedLetters) {
            if (letter != null) {
                // Because letter is a Character, this resolves to remove(Object) and deletes only
                // the first matching entry, so a hand holding two 'E' removes two entries. A
                // letter already absent leaves the list unchanged, and null slots in the hand
                // table are skipped above.
                lettersPull.remove(letter);
            }
        }

        return lettersPull;
    }

    @NonNull
    public static ArrayList<Character> getLettersPull(Board board, HashMap<Character, Integer> excludedLetters) {
        ArrayList<Character> lettersPull = new ArrayList<>(BaseLettersPull.lettersPull);

        board.removeExistingLettersFromList(lettersPull, false);

        for (Character letter : excludedLetters.keySet()) {
            // The map value gives how many occurrences to remove, so {'A'=3} deletes three 'A'. A
            // count of zero or less removes nothing, and removals beyond the copies still present
            // leave the list unchanged.
            for (int i = 0; i < excludedLetters.get(letter); i++) {
                lettersPull.remove(letter);
            }
        }

        return lettersPull;
    }
}
