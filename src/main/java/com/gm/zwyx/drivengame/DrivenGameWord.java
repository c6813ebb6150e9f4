package com.gm.zwyx.drivengame;

import com.gm.zwyx.SquareMove;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The top word of a round: the word, its position on the board, and the indexes of its letters
 * that were already on the board.
 */
public class DrivenGameWord implements Serializable {

    private final String word;
    private final SquareMove move;
    private final ArrayList<Integer> indexesInGrid;

    public DrivenGameWord(String word, SquareMove move, ArrayList<Integer> indexesInGrid) {
        this.word = word;
        this.move = move;
        this.indexesInGrid = indexesInGrid;
    }

    public String getWord() {
        return word;
    }

    public SquareMove getMove() {
        return move;
    }

    public ArrayList<Integer> getIndexesInGrid() {
        return indexesInGrid;
    }

    // TODO(training): toString in the game file's form
}
