/*
 * Parses one line of a game file into a round: the rack, whether it was rejected, and the top word
 * with its position and the indexes of letters already on the grid. All parsing runs once in the
 * constructor, and the fields are read-only afterwards.
 */
package com.gm.zwyx.drivengame;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gm.zwyx.HandLetters;
import com.gm.zwyx.SquareMove;
import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.TextTool;

import java.io.Serializable;
import java.util.ArrayList;

public class DrivenGameRound implements Serializable {

    private final HandLetters handLetters;
    private final DrivenGameWord topWord;
    private final boolean lettersRejected;

    public DrivenGameRound(@NonNull String placedLetters, @NonNull String newWord, @Nullable String wordPosition, int maxLettersNumber) {
        AssertTool.AssertNotNull(placedLetters);
        AssertTool.AssertNotNull(newWord);
        AssertTool.AssertNotNull(wordPosition);

        // On traite en premier le cas où les jetons sont rejetés, car la suite est identique
        // avec ou sans lettres rejetées.
        lettersRejected = placedLetters.charAt(0) == '-';
        // A leading '-' marks a rejected rack and is stripped before the letters are parsed, so
        // '-ABC' gives a rejected rack of 'ABC'.
        if (lettersRejected) {
            placedLetters = placedLetters.substring(1); // On retire le '-'
        }

        handLetters = parseHandLetters(placedLetters, maxLettersNumber);
        topWord = parseNewWord(newWord, wordPosition);
    }

    private HandLetters parseHandLetters(@NonNull String placedLetters, int maxLettersNumber) {
        // Retrait de '+' et remplacement des jokers
        placedLetters = placedLetters.replace("+", "").replace('?', ' ');

        // By this point '+' has been dropped and each '?' turned into a space for a joker, so
        // 'AB+?E' becomes 'AB E'.
        return new HandLetters(placedLetters, maxLettersNumber);
    }

    private DrivenGameWord parseNewWord(@NonNull String newWord, @NonNull String wordPosition) {
        String fixedNewWord = TextTool.normalizeWord(newWord);

        // Traitement des parenthèses, on les retire et on récupère l'info de quel lettre est dans la grille.
        ArrayList<Integer> indexesInGrid = new ArrayList<>();
        // Each pass takes the first remaining '(' and records indexes in the word as it will read
        // once every parenthesis is removed. At most two letters per group are recorded: the one
        // after '(' and, unless ')' follows it, the next one. Example: 'A(B)C(DE)' adds 1, then
        // 'ABC(DE)' adds 3 and 4, ending as 'ABCDE' with [1, 3, 4].
        int newParenthesisStartIndex;
        do {
            newParenthesisStartIndex = fixedNewWord.indexOf('(');
            if (newParenthesisStartIndex >= 0) {
                indexesInGrid.add(newParenthesisStartIndex);
                if (fixedNewWord.charAt(newParenthesisStartIndex + 2) != ')') {
                    indexesInGrid.add(newParenthesisStartIndex + 1);
                }
                fixedNewWord = fixedNewWord.replaceFirst("\\(", "").replaceFirst("\\)", "");
            }
        } while (newParenthesisStartIndex > -1);

        // Spaces are removed from the position before SquareMove parses it.
        SquareMove wordMove = SquareMove.parseFromStringPosition(wordPosition.replace(" ", ""));

        return new DrivenGameWord(fixedNewWord, wordMove, indexesInGrid);
    }

    public boolean haveLettersBeenRejected() {
        return lettersRejected;
    }

    public HandLetters getHandLetters() {
        return handLetters;
    }

    public DrivenGameWord getTopWord() {
        return topWord;
    }

    @Override
    public String toString() {
        // Mirrors the file form: a '-' when the rack was rejected, then the letters, a space and
        // the word.
        String displayText = (haveLettersBeenRejected() ? "-" : "") + getHandLetters().toString();

        displayText += " " + getTopWord().toString();

        return displayText;
    }

}
