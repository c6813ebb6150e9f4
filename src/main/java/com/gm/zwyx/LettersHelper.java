/*
 * Static helpers that classify letters as vowels, consonants or jokers, count them, draw a random
 * tile from a list and decide whether a game is over. Letters are uppercase Characters, and a
 * space stands for a joker. Y is a vowel only where a flag says so. The counting methods feed the
 * threshold checks. The end-of-game check picks a rule by pull mode, and in duplicate mode that
 * rule looks at the vowel/consonant mix of every tile still in play.
 */
package com.gm.zwyx;

import android.support.annotation.Nullable;

import com.gm.zwyx.tools.AssertTool;

import java.util.ArrayList;
import java.util.Random;

public class LettersHelper {

    ///////////////////////// Votre main /////////////////////////
    public static boolean containsLessThanXVowels(Character[] letters, int maxCount, boolean containsJoker, boolean containsY) {
        // The comparison is strict: with letters A, E, B and maxCount 3, two vowels are counted
        // and 2 < 3 gives true. When containsJoker is set, each space also adds to the count.
        return getVowelsNumber(letters, containsJoker, containsY) < maxCount;
    }

    public static boolean containsLessThanXConsonants(Character[] letters, int maxCount, boolean containsJoker) {
        return getConsonantsNumber(letters, containsJoker) < maxCount;
    }

    /**
     * The more-than checks are strict too, so a count equal to maxCount makes both the less-than
     * and the more-than checks false.
     */
    static boolean containsMoreThanXVowels(Character[] letters, int maxCount, boolean containsJoker, boolean containsY) {
        return getVowelsNumber(letters, containsJoker, containsY) > maxCount;
    }

    static boolean containsMoreThanXConsonants(Character[] letters, int maxCount, boolean containsJoker) {
        return getConsonantsNumber(letters, containsJoker) > maxCount;
    }

    /**
     * Copies the hand's letters into a list, leaving out null entries, then applies the list
     * check.
     */
    private static boolean containsOnlyVowelsOrConsonants(HandLetters handLetters) {
        ArrayList<Character> letters = new ArrayList<>();
        for (Character l : handLetters) {
            if (l != null) {
                letters.add(l);
            }
        }

        return containsOnlyVowelsOrConsonants(letters);
    }

    /**
     * Returns true when the non-null letters are all vowels or all consonants, with Y counted as a
     * vowel. A mix stops the scan at the first letter of the other kind, and a space returns false
     * at once. An empty list gives true. Example: A, E, Y gives true, while A, B returns false on
     * reaching B.
     */
    private static boolean containsOnlyVowelsOrConsonants(ArrayList<Character> letters) {
        boolean containsAVowel = false;
        boolean containsAConsonant = false;

        for (Character l : letters) {
            if (l == null) {
                continue;
            }

            if (isVowel(l, true)) {
                if (containsAConsonant) {
                    return false;
                }
                containsAVowel = true;
            } else if (isConsonant(l)) {
                if (containsAVowel) {
                    return false;
                }
                containsAConsonant = true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the given letters and the hand's non-null letters together; the copy leaves the
     * caller's list unchanged.
     */
    private static boolean containsOnlyVowelsOrConsonants(HandLetters handLetters, ArrayList<Character> letters) {
        ArrayList<Character> allLetters = new ArrayList<>(letters);
        for (Character l : handLetters) {
            if (l != null) {
                allLetters.add(l);
            }
        }
        return containsOnlyVowelsOrConsonants(allLetters);
    }

    /**
     * Null entries are skipped by the per-letter check. A space counts only when containsJoker is
     * true, so one joker can be counted both here and in the vowel count.
     */
    static int getConsonantsNumber(Character[] letters, boolean containsJoker) {
        int consonantsNumber = 0;
        for (Character l : letters) {
            if (isConsonant(l, containsJoker)) {
                consonantsNumber++;
            }
        }

        return consonantsNumber;
    }

    static int getConsonantsNumber(ArrayList<Character> letters, boolean containsJoker) {
        int consonantsNumber = 0;
        for (Character l : letters) {
            if (isConsonant(l, containsJoker)) {
                consonantsNumber++;
            }
        }

        return consonantsNumber;
    }

    /**
     * Counts A, E, I, O and U, plus Y when containsY is set and a space when containsJoker is set;
     * null entries are skipped.
     */
    static int getVowelsNumber(Character[] letters, boolean containsJoker, boolean containsY) {
        int vowelsNumber = 0;
        for (Character l : letters) {
            if (isVowel(l, containsJoker, containsY)) {
                vowelsNumber++;
            }
        }

        return vowelsNumber;
    }

    static int getVowelsNumber(ArrayList<Character> letters, boolean containsJoker, boolean containsY) {
        int vowelsNumber = 0;
        for (Character l : letters) {
            if (isVowel(l, containsJoker, containsY)) {
                vowelsNumber++;
            }
        }

        return vowelsNumber;
    }

    ///////////////////////// Tuiles /////////////////////////

    private static boolean isConsonant(Character c, boolean joker) {
        // A space is never a consonant on its own, so it is counted only through the joker flag.
        return c != null && (isConsonant(c) ||
                (joker && isJoker(c)));
    }

    private static boolean isVowel(Character c, boolean joker, boolean y) {
        return c != null && (isVowel(c, y) ||
                (joker && isJoker(c)));
    }

    /**
     * Any char other than A, E, I, O, U, Y or a space counts as a consonant, so Y is never a
     * consonant here, whatever flags the callers pass.
     */
    private static boolean isConsonant(char c) {
        return !isVowel(c, true) &&
                (c != ' ');
    }

    @Nullable
    static Character getRandomTile(ArrayList<Character> tiles, boolean onlyNonJokers) {
        Character tile;
        // Picks a random index and draws again while the result is a space, onlyNonJokers is false
        // and more than one tile remains. The list must not be empty, since nextInt needs a
        // positive bound.
        do {
            tile = tiles.get(new Random().nextInt(tiles.size()));
        } while (!onlyNonJokers && tile == ' ' && tiles.size() != 1);
        // remove with a Character argument removes the first equal element by value, not by index,
        // so the caller's list shrinks by one.
        tiles.remove(tile);
        return tile;
    }

    private static ArrayList<Character> getAllLettersByType(ArrayList<Character> letters, boolean jokers) {
        ArrayList<Character> filteredLetters = new ArrayList<>();
        for (Character l : letters) {
            boolean add = true;
            if (jokers && isJoker(l) && letters.size() != 1) {
                add = false;
            }

            if (add) {
                filteredLetters.add(l);
            }
        }

        return filteredLetters;
    }

    /**
     * Only NO_RULE and DUPLICATE are handled; any other mode hits the assertion and reports the
     * game as not over.
     */
    public static boolean isTheEndOfGame(LettersPullMode lettersMode, ArrayList<Character> tilesStack, HandLetters handLetters) {
        switch (lettersMode) {
            case NO_RULE:
                return isTheEndOfNormalGame(tilesStack, handLetters);
            case DUPLICATE:
                return isTheEndOfDuplicateGame(tilesStack, handLetters);
            default:
                AssertTool.ShouldNotBeCalled();
                return false;
        }
    }

    private static boolean isTheEndOfDuplicateGame(ArrayList<Character> tilesStack, HandLetters handLetters) {
        // With fewer than two tiles in total, for instance one in the hand and none in the stack,
        // the game is over.
        if (tilesStack.size() + handLetters.getLettersNumber() < 2) {
            return true;
        }

        // Any joker or Y, in the stack or in the hand, keeps the game going before the
        // vowel/consonant test is reached.
        if (tilesStack.contains(' ') || tilesStack.contains('Y') || handLetters.contains(' ') || handLetters.contains('Y')) {
            return false;
        }

        if (containsOnlyVowelsOrConsonants(handLetters, tilesStack)) {
            return true;
        }

        // The remaining checks apply only once the stack is empty, where the hand alone decides.
        if (!tilesStack.isEmpty()) {
            return false;
        }

        if (handLetters.getLettersNumber() <= 1) {
            return true;
        }

        if (containsOnlyVowelsOrConsonants(handLetters)) {
            return true;
        }

        return false;
    }

    private static boolean isTheEndOfNormalGame(ArrayList<Character> tilesStack, HandLetters handLetters) {
        // In normal mode the game ends only when both the stack and the hand are empty.
        if (tilesStack.isEmpty() && handLetters.isEmpty()) {
            return true;
        }

        return false;
    }

    public static boolean isJoker(char c) {
        return c == ' ';
    }

    /**
     * Only uppercase letters match, so a lowercase vowel counts as a consonant in
     * isConsonant(char).
     */
    private static boolean isVowel(char c, boolean y) {
        return (c == 'A') ||
                (c == 'E') ||
                (c == 'I') ||
                (c == 'O') ||
                (c == 'U') ||
                (y && c == 'Y');
    }
}
