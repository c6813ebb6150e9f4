/*
 * Maps a tile character to its point value with a switch; a joker, held as a space, scores 0.
 */
package com.gm.zwyx;

/**
 * Letter values of French Scrabble; a joker (space) is worth 0.
 */
public class Points {

    public static int getLetterPoints(char c) {
        switch (c) {
            case 'D':
            case 'G':
            case 'M':
                return 2;
            case 'B':
            case 'C':
            case 'P':
                return 3;
            case 'F':
            case 'H':
            case 'V':
                return 4;
            case 'J':
            case 'Q':
                return 8;
            case 'K':
            case 'W':
            case 'X':
            case 'Y':
            case 'Z':
                return 10;
            case ' ':
                return 0;
            // Any character not listed above, including every other letter, is worth 1.
            default:
                return 1;
        }
    }
}
