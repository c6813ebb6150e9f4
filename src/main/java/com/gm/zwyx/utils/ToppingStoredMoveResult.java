/*
 * Extends the training move record with the time spent on the move and the penalty applied to it.
 * Every other argument goes unchanged to the TrainingStoredMoveResult constructor, and both added
 * values are set only here.
 */
package com.gm.zwyx.utils;

import android.support.annotation.Nullable;

import com.gm.zwyx.HandLetters;
import com.gm.zwyx.NewWord;

import java.io.Serializable;
import java.util.EnumSet;

/** Stored move of a topping game, with the time spent on it and the penalty applied. */
public class ToppingStoredMoveResult extends TrainingStoredMoveResult implements Serializable {
    /**
     * Time is kept in milliseconds but the penalty in seconds, so one of them must be converted
     * before the two are added or compared.
     */
    private final int spentTimeMs;
    private final int penaltyValueSeconds;

    public ToppingStoredMoveResult(
            HandLetters handLetters,
            @Nullable HandLetters oldHandLetters,
            boolean allLettersRejected,
            NewWord bestWord,
            @Nullable NewWord userWord,
            EnumSet<ClueType> revealedClues,
            SolutionsList solutionsList,
            int spentTimeMs,
            int penaltyValueSeconds) {

        super(handLetters, oldHandLetters, allLettersRejected, bestWord, userWord, revealedClues, solutionsList);
        this.spentTimeMs = spentTimeMs;
        this.penaltyValueSeconds = penaltyValueSeconds;
    }

    public int getSpentTimeMs() {
        return spentTimeMs;
    }

    public int getPenaltyValueSeconds() {
        return penaltyValueSeconds;
    }
}
