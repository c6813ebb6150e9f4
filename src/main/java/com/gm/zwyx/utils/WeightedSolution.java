/*
 * Pairs a word with an integer weight so that solutions can be ranked. The weight is zero unless
 * it is given, and it can be set or raised with addValue. compareTo puts higher weights first and
 * breaks ties with the word's own ordering.
 */
package com.gm.zwyx.utils;

import android.support.annotation.NonNull;

import com.gm.zwyx.NewWord;

import java.io.Serializable;

/**
 * A solution word with a weight. Higher weights sort first, then words are compared.
 */

public class WeightedSolution implements Comparable<WeightedSolution>, Serializable {

    private NewWord newWord;
    private int weight;

    public WeightedSolution(NewWord newWord) {
        this(newWord, 0);
    }

    public WeightedSolution(NewWord newWord, int weight) {
        this.newWord = newWord;
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public NewWord getNewWord() {
        return newWord;
    }

    @Override
    public int compareTo(@NonNull WeightedSolution another) {
        // For example, with weights 5 and 3, the 5 returns -1 and sorts ahead.
        if(another.getWeight() < getWeight()) {
            return -1;
        } else if(another.getWeight() > getWeight()) {
            return 1;
        }
        return getNewWord().compareTo(another.getNewWord());
    }

    void addValue(int v) {
        weight += v;
    }

}
