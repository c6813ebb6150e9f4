package com.gm.zwyx;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The letters of a hand, one slot each; a null slot is empty and a space is a joker.
 */
public class HandLetters implements Iterable<Character>, Serializable {
    private final Character[] letters;

    /**
     * An empty hand of {@code size} slots.
     */
    public HandLetters(int size) {
        letters = new Character[size];
    }

    public HandLetters(String letters, int size) {
        this(size);
        // TODO(exercises)
    }

    public HandLetters(HandLetters toCopy) {
        letters = toCopy.letters.clone();
    }

    public Character getLetterAt(int index) {
        return letters[index];
    }

    public int getOverallSize() {
        return letters.length;
    }

    public Character[] getLettersTable() {
        // TODO(exercises)
        return new Character[0];
    }

    public int getLettersNumber() {
        // TODO(exercises)
        return 0;
    }

    public boolean contains(char c) {
        // TODO(exercises)
        return false;
    }

    public boolean isEmpty() {
        // TODO(exercises)
        return false;
    }

    public HandLetters sortAlphabetically() {
        // TODO(exercises)
        return this;
    }

    public void shuffle() {
        // TODO(exercises)
    }

    public void clear() {
        // TODO(exercises)
    }

    public void addLetter(char c) {
        // TODO(exercises)
    }

    public void replaceLetterAt(int index, Character letter) {
        // TODO(exercises)
    }

    public void removeAt(int index) {
        // TODO(exercises)
    }

    public Set<Integer> makeRoomAround(int targetIndex, int previousIndex) {
        // TODO(exercises)
        return new HashSet<>();
    }

    public ArrayList<Integer> indicesOf(char c) {
        // TODO(exercises)
        return new ArrayList<>();
    }

    public void addLetterAtFirstPossiblePlace(ArrayList<Integer> indices, char c) {
        // TODO(exercises)
    }

    public String getHandLettersStringQuestionMark() {
        // TODO(exercises)
        return "";
    }

    public HandLetters getNewlyAddedLetters(HandLetters newHandLetters) {
        // TODO(exercises)
        return null;
    }

    @NonNull
    @Override
    public Iterator<Character> iterator() {
        // TODO(exercises)
        return Collections.emptyIterator();
    }

    @Override
    public String toString() {
        // TODO(exercises)
        return "";
    }
}
