package com.gm.zwyx.tools;

import com.gm.zwyx.Board;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.NewWord;
import com.gm.zwyx.SquareMove;
import com.gm.zwyx.activities.BoardActivity;

import java.util.ArrayList;

/**
 * Scores of the words placed on the board.
 */
public class PointTools {

    public static boolean isWordCorrectlyAnchored(Board board, SquareMove startSquare) {
        // TODO(assistant)
        return false;
    }

    public static boolean isOneLetterLengthWord(Board board, SquareMove startSquare) {
        // TODO(assistant)
        return false;
    }

    /**
     * @param notExistingWords filled with the words formed that are not in the word list
     */
    public static NewWord computeScore(BoardActivity activity, Board board, SquareMove startSquare, ArrayList<String> notExistingWords,
                                       NewGameMode newGameMode, boolean useOds8) {
        // TODO(assistant)
        return null;
    }

    public static int computeFirstWordRoundPoints(String word, ArrayList<Integer> jokerIndices, SquareMove firstSquare, NewGameMode newGameMode) {
        // TODO(assistant)
        return 0;
    }
}
