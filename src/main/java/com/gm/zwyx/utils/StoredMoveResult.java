/*
 * Records one move: the hand letters, the previous hand letters, whether all letters were
 * rejected, the best word, the user's word, the revealed clues and the list of solutions.
 * Constructors chain from the three-argument one, each adding fields. The copy constructor takes
 * everything from an earlier result except the best word. The user word is the only field with a
 * setter.
 */
package com.gm.zwyx.utils;

import android.support.annotation.Nullable;

import com.gm.zwyx.HandLetters;
import com.gm.zwyx.NewWord;

import java.io.Serializable;
import java.util.EnumSet;

public class StoredMoveResult implements Serializable {
    private final HandLetters handLetters;
    @Nullable
    private HandLetters oldHandLetters;
    /**
     * These are the defaults the shorter constructors leave in place: no rejection, an empty
     * solution list and no revealed clues.
     */
    private boolean allLettersRejected = false;
    private SolutionsList solutionsList = new SolutionsList();
    private EnumSet<ClueType> revealedClues = EnumSet.noneOf(ClueType.class);
    private final NewWord bestWord;
    @Nullable
    private NewWord userWord;

    public StoredMoveResult(
            HandLetters handLetters,
            NewWord bestWord,
            @Nullable NewWord userWord) {

        this.handLetters = handLetters;
        this.bestWord = bestWord;
        this.userWord = userWord;
    }

    public StoredMoveResult(HandLetters handLetters, @Nullable HandLetters oldHandLetters, boolean allLettersRejected,
                            NewWord bestWord, @Nullable NewWord userWord, EnumSet<ClueType> revealedClues, SolutionsList solutionsList) {
        this(handLetters, oldHandLetters, bestWord, userWord);
        this.allLettersRejected = allLettersRejected;
        this.revealedClues = revealedClues;
        this.solutionsList = solutionsList;
    }

    public StoredMoveResult(HandLetters handLetters, @Nullable HandLetters oldHandLetters,
                            NewWord bestWord, @Nullable NewWord userWord) {

        this(handLetters, bestWord, userWord);
        this.oldHandLetters = oldHandLetters;
    }

    /**
     * revealedClues and solutionsList are shared with previous, not copied, so later changes to
     * either object show in both results.
     */
    public StoredMoveResult(StoredMoveResult previous, NewWord bestWord) {
        this(previous.handLetters, previous.oldHandLetters, bestWord, previous.userWord);
        allLettersRejected = previous.allLettersRejected;
        revealedClues = previous.revealedClues;
        solutionsList = previous.solutionsList;
    }

    public HandLetters getHandLetters() {
        return handLetters;
    }

    @Nullable
    public HandLetters getOldHandLetters() {
        return oldHandLetters;
    }

    public boolean areAllLettersRejected() {
        return allLettersRejected;
    }

    public SolutionsList getSolutionsList() {
        return solutionsList;
    }

    public EnumSet<ClueType> getRevealedClues() {
        return revealedClues;
    }

    public NewWord getBestWord() {
        return bestWord;
    }

    @Nullable
    public NewWord getUserWord() {
        return userWord;
    }

    /**
     * Returns -1 when the user played no word; otherwise it returns the position given by
     * solutionsList.indexOf.
     */
    public int getUserWordIndex() {
        return userWord != null ? solutionsList.indexOf(userWord, false) : -1;
    }

    public void setUserWord(@Nullable NewWord userWord) {
        this.userWord = userWord;
    }

    @Override
    public String toString() {
        return handLetters.toString() + " : " + bestWord.toStringDecorated() + " / "
                + (userWord == null ? "null" : userWord.toStringDecorated());
    }

    /**
     * Compares scores, not words, so a different word with the same points as the best word counts
     * as a top.
     */
    public boolean hasTopWordBeenFound() {
        return getUserWord() != null
                && (getUserWord().getPoints() == getBestWord().getPoints());
    }

}
