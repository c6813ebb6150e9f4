package com.gm.zwyx.utils;

import android.support.annotation.Nullable;

import com.gm.zwyx.NewWord;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The solutions found for a hand, each with its weight.
 */
public class SolutionsList implements Serializable {
    private final ArrayList<WeightedSolution> solutions = new ArrayList<>();

    public int size() {
        return solutions.size();
    }

    public WeightedSolution getWeightedSolution(int index) {
        return solutions.get(index);
    }

    public void add(NewWord newWord, int weight) {
        solutions.add(new WeightedSolution(newWord, weight));
    }

    /**
     * Null when there is no solution at {@code index}.
     */
    @Nullable
    public NewWord get(int index) {
        return (index >= 0 && index < solutions.size()) ? solutions.get(index).getNewWord() : null;
    }

    /**
     * -1 when the word is not in the list. With {@code onlyWord}, the first solution of the same
     * word; otherwise the same word at the same place with its jokers at the same indices.
     */
    public int indexOf(NewWord newWord, boolean onlyWord) {
        for (int i = 0; i < solutions.size(); i++) {
            NewWord solution = solutions.get(i).getNewWord();
            if (solution.getWord().equals(newWord.getWord()) && (onlyWord
                    || (solution.getStartingSquare().toStringPosition().equals(newWord.getStartingSquare().toStringPosition())
                    && solution.getJokerIndices().equals(newWord.getJokerIndices())))) {
                return i;
            }
        }
        return -1;
    }
}
