package com.gm.zwyx;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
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

    /**
     * The letters fill the first slots, in their order; those beyond {@code size} are left out.
     */
    public HandLetters(String letters, int size) {
        this(size);
        for (int i = 0; i < letters.length() && i < size; i++) {
            this.letters[i] = letters.charAt(i);
        }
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

    /**
     * A copy of the slots, empty ones as null.
     */
    public Character[] getLettersTable() {
        return letters.clone();
    }

    public int getLettersNumber() {
        int lettersNumber = 0;
        for (Character letter : letters) {
            if (letter != null) {
                lettersNumber++;
            }
        }
        return lettersNumber;
    }

    public boolean contains(char c) {
        return !indicesOf(c).isEmpty();
    }

    public boolean isEmpty() {
        return getLettersNumber() == 0;
    }

    /**
     * Sorts the letters in place, jokers last, and puts the empty slots after them.
     */
    public HandLetters sortAlphabetically() {
        ArrayList<Character> sorted = getLettersList();
        Collections.sort(sorted);
        // a space sorts first: the jokers go to the end
        while (!sorted.isEmpty() && sorted.get(0) == ' ') {
            sorted.add(sorted.remove(0));
        }
        clear();
        for (Character letter : sorted) {
            addLetter(letter);
        }
        return this;
    }

    /**
     * Shuffles the letters among the filled slots; the empty slots stay where they are.
     */
    public void shuffle() {
        ArrayList<Character> shuffled = getLettersList();
        Collections.shuffle(shuffled);
        Iterator<Character> iterator = shuffled.iterator();
        for (int i = 0; i < letters.length; i++) {
            if (letters[i] != null) {
                letters[i] = iterator.next();
            }
        }
    }

    public void clear() {
        Arrays.fill(letters, null);
    }

    /**
     * Puts the letter in the first empty slot; a full hand stays as it is.
     */
    public void addLetter(char c) {
        for (int i = 0; i < letters.length; i++) {
            if (letters[i] == null) {
                letters[i] = c;
                return;
            }
        }
    }

    public void replaceLetterAt(int index, Character letter) {
        letters[index] = letter;
    }

    /**
     * Empties the slot; the other letters keep their places.
     */
    public void removeAt(int index) {
        letters[index] = null;
    }

    /**
     * Moves the slot at {@code previousIndex} (the empty slot of a dragged letter) to
     * {@code targetIndex}, the letters between shifting by one towards the place it left.
     * Returns the indices whose letter changed.
     */
    public Set<Integer> makeRoomAround(int targetIndex, int previousIndex) {
        List<Character> slots = Arrays.asList(letters);
        Set<Integer> changedIndices = new HashSet<>();
        int from = Math.min(targetIndex, previousIndex);
        int to = Math.max(targetIndex, previousIndex);
        // rotating the sub-list by one moves the slot at previousIndex to targetIndex
        Collections.rotate(slots.subList(from, to + 1), targetIndex > previousIndex ? -1 : 1);
        for (int i = from; i <= to && from != to; i++) {
            changedIndices.add(i);
        }
        return changedIndices;
    }

    public ArrayList<Integer> indicesOf(char c) {
        ArrayList<Integer> indices = new ArrayList<>();
        for (int i = 0; i < letters.length; i++) {
            if (letters[i] != null && letters[i] == c) {
                indices.add(i);
            }
        }
        return indices;
    }

    /**
     * Puts the letter back in the first empty slot among {@code indices} (where it stood), or else
     * in the first empty slot of the hand.
     */
    public void addLetterAtFirstPossiblePlace(ArrayList<Integer> indices, char c) {
        for (int index : indices) {
            if (letters[index] == null) {
                letters[index] = c;
                return;
            }
        }
        addLetter(c);
    }

    /**
     * The letters, jokers as '?'.
     */
    public String getHandLettersStringQuestionMark() {
        return toString().replace(' ', '?');
    }

    /**
     * The letters of {@code newHandLetters} that this hand does not hold, each letter counted as
     * many times as it stands.
     */
    public HandLetters getNewlyAddedLetters(HandLetters newHandLetters) {
        ArrayList<Character> oldLetters = getLettersList();
        HandLetters addedLetters = new HandLetters(newHandLetters.getOverallSize());
        for (Character letter : newHandLetters.getLettersList()) {
            if (!oldLetters.remove(letter)) {
                addedLetters.addLetter(letter);
            }
        }
        return addedLetters;
    }

    private ArrayList<Character> getLettersList() {
        ArrayList<Character> list = new ArrayList<>();
        for (Character letter : letters) {
            if (letter != null) {
                list.add(letter);
            }
        }
        return list;
    }

    /**
     * Every slot, empty ones as null.
     */
    @NonNull
    @Override
    public Iterator<Character> iterator() {
        return Arrays.asList(letters).iterator();
    }

    /**
     * The letters without the empty slots, jokers as spaces.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Character letter : getLettersList()) {
            text.append(letter);
        }
        return text.toString();
    }
}
