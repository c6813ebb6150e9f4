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

    /**
     * Le mot tel qu'écrit dans un fichier de partie : les lettres déjà sur la grille entre
     * parenthèses, par groupes de deux au plus ("RA(IS)(O)N"), puis la position.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        int groupLength = 0;
        for (int i = 0; i < word.length(); i++) {
            boolean inGrid = indexesInGrid.contains(i);
            if (groupLength > 0 && (!inGrid || groupLength == 2)) {
                text.append(')');
                groupLength = 0;
            }
            if (inGrid) {
                if (groupLength == 0)
                    text.append('(');
                groupLength++;
            }
            text.append(word.charAt(i));
        }
        if (groupLength > 0)
            text.append(')');
        return text + " " + move.toStringPosition();
    }
}
