/*
 * A Tirage that also records which words list it belongs to, and counts that list in equality.
 */
package com.gm.zwyx.exercise;

import com.gm.zwyx.utils.WordsListType;

public class CustomTirage extends Tirage {

    private final WordsListType wordsListType;

    public CustomTirage(String word, WordsListType wordsListType) {
        super(word);
        this.wordsListType = wordsListType;
    }

    public WordsListType getWordsListType() {
        return wordsListType;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a plain Tirage never equals a CustomTirage with the same
        // word, and the list types must match too.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        CustomTirage that = (CustomTirage) o;

        if (wordsListType != that.wordsListType) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes in the list type so that equal objects hash alike; a null type adds 0.
        result = 31 * result + (wordsListType != null ? wordsListType.hashCode() : 0);
        return result;
    }

}
