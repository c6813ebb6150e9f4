/*
 * Holds a list of weighted candidate words and the index of the one chosen as the current move.
 * The copy constructor rebuilds the list with a new NewWord for each entry, keeping each weight,
 * and then copies the chosen index.
 */
package com.gm.zwyx;

import android.support.annotation.Nullable;

import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.utils.SolutionsList;
import com.gm.zwyx.utils.WeightedSolution;

import java.io.Serializable;

public class MoveResult implements Serializable {
    private final SolutionsList solutionsList;
    private int chosenWordIndex = 0;

    MoveResult(@Nullable MoveResult toCopy) {
        solutionsList = new SolutionsList();
        if (toCopy != null) {
            for (int i = 0; i < toCopy.solutionsList.size(); i++) {
                WeightedSolution w = toCopy.getWordsList().getWeightedSolution(i);
                AssertTool.AssertNotNull(w);
                solutionsList.add(new NewWord(w.getNewWord()), w.getWeight());
            }
            setWordIndex(toCopy.getChosenWordIndex());
        }
    }

    /**
     * The chosen index stays at 0 unless a constructor or a setter changes it.
     */
    MoveResult(SolutionsList solutionsList) {
        this.solutionsList = solutionsList;
    }

    public MoveResult(SolutionsList solutionsList, int wordIndex) {
        this(solutionsList);
        setWordIndex(wordIndex);
    }

    @Nullable
    public NewWord getCurrentMove() {
        return solutionsList.get(getChosenWordIndex());
    }

    void setWordIndex(int wordIndex) {
        chosenWordIndex = wordIndex;
    }

    /**
     * Finds the word's position in the list and asserts that it was found, treating -1 as the
     * missing result.
     */
    void setWordIndex(NewWord w) {
        setWordIndex(solutionsList.indexOf(w, false));
        AssertTool.AssertIsTrue(getChosenWordIndex() != -1);
    }

    public int getChosenWordIndex() {
        return chosenWordIndex;
    }

    public SolutionsList getWordsList() {
        return solutionsList;
    }
}
