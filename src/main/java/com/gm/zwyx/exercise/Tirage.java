/*
 * Holds one word and compares instances by it. Two instances with equal words, or both with null,
 * are equal and share a hash code, a null word hashing to 0, so they act as one key in sets and
 * maps.
 */
package com.gm.zwyx.exercise;

/**
 * A word to find from its letters.
 */
public class Tirage {

    private final String word;

    public Tirage(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public int getLength() {
        return word.length();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tirage tirage = (Tirage) o;

        return word != null ? word.equals(tirage.word) : tirage.word == null;
    }

    @Override
    public int hashCode() {
        return word != null ? word.hashCode() : 0;
    }
}
