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
     * -1 when the word is not in the list.
     */
    public int indexOf(NewWord newWord, boolean onlyWord) {
        // TODO(assistant)
        return -1;
    }
}
