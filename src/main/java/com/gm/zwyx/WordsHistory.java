/*
 * Keeps only the latest round of a game, namely the hand and its move result, plus a count of
 * rounds stored so far. addMove replaces the previous move and increments the count. The choose
 * methods record which solution was picked in that result. The class is Serializable and has a
 * copy constructor that builds new hand and move-result objects from the source.
 */
package com.gm.zwyx;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.utils.HistoryMove;
import com.gm.zwyx.utils.SolutionsList;

import java.io.Serializable;

public class WordsHistory implements Serializable {

    @Nullable
    private HistoryMove lastHistoryMove = null;

    /**
     * Numéro de manche.
     * <p>
     * {@link #roundNumber} commence à 1. Si nous avons encore aucun couple de mot de
     * stocké alors roundNumber vaut 0.
     */
    private int roundNumber = 0;

    WordsHistory() {
    }

    /**
     * Equivalent d'un operator =()
     */
    public WordsHistory(WordsHistory wordsHistory) {
        // Builds new HandLetters and MoveResult objects from the source's, rather than reusing the
        // same references. A null hand stays null, and a source with no move leaves
        // lastHistoryMove null.
        if (wordsHistory.lastHistoryMove != null) {
            HandLetters wordsHistoryCopyHandLetters = (wordsHistory.lastHistoryMove.getHandLetters() == null)
                    ? null
                    : new HandLetters(wordsHistory.lastHistoryMove.getHandLetters());

            lastHistoryMove = new HistoryMove(wordsHistoryCopyHandLetters, new MoveResult(wordsHistory.lastHistoryMove.getMoveResult()));
        }
        roundNumber = wordsHistory.roundNumber;
    }

    public WordsHistory(@NonNull HistoryMove historyMove, int roundNumber) {
        lastHistoryMove = historyMove;
        this.roundNumber = roundNumber;
    }

    /**
     * Each call overwrites the previous move, so only the latest round is kept. The first call on
     * a new history raises roundNumber from 0 to 1.
     */
    void addMove(SolutionsList solutionsList, HandLetters handLetters) {
        lastHistoryMove = new HistoryMove(handLetters, new MoveResult(solutionsList));

        ++roundNumber;
    }

    public HandLetters getPreviousHand() {
        return (lastHistoryMove == null) ? null : lastHistoryMove.getHandLetters();
    }

    /**
     * @return <code>null</code> s'il n'y a pas de coup précédent ou pas de mot choisi
     */
    @Nullable
    public NewWord getLastMove() {
        MoveResult lastMoveResult = getLastMoveResult();
        return (lastMoveResult == null) ? null : lastMoveResult.getCurrentMove();
    }

    @Nullable
    HistoryMove getLastWordPair() {
        return lastHistoryMove;
    }

    /**
     * @param wordIndex index du mot qui a été choisi.
     */
    public NewWord chooseWordAt(int wordIndex) {
        // Requires a stored move. It sets the chosen index in that move's result and returns the
        // move that index now selects.
        AssertTool.AssertIsTrue(lastHistoryMove != null);
        lastHistoryMove.getMoveResult().setWordIndex(wordIndex);
        return getLastMove();
    }

    public void chooseWord(NewWord currentMove) {
        // Works like chooseWordAt, but selects by word instead of by index and returns nothing.
        AssertTool.AssertIsTrue(lastHistoryMove != null);
        lastHistoryMove.getMoveResult().setWordIndex(currentMove);
    }

    @Nullable
    public MoveResult getLastMoveResult() {
        return (lastHistoryMove == null) ? null : lastHistoryMove.getMoveResult();
    }

    int getRoundNumber() {
        return roundNumber;
    }
}
