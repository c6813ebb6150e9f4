package com.gm.zwyx.utils;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Iterator;

/** All moves played in a given training, with the corresponding possible solutions and the chosen word. */
public class MovesHistory<T extends StoredMoveResult> implements Serializable, Iterable<T> {

    /**
     * Package-private, so other classes in this package can read or change the list directly
     * without going through add.
     */
    java.util.ArrayList<T> moveResults = new java.util.ArrayList<>();

    /**
     * Only code in this package can create a history.
     */
    MovesHistory() {}

    public void add(T moveResult) {
        moveResults.add(moveResult);
    }


    /** Returns a custom iterator for this class. */
    @NonNull
    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int currentIndex = 0;

            @Override
            public boolean hasNext() {
                // Iteration stops at the first null entry, so the counting methods below ignore
                // any moves after it.
                return currentIndex < moveResults.size() && moveResults.get(currentIndex) != null;
            }

            @Override
            public T next() {
                return moveResults.get(currentIndex++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator<T> it = iterator();

        while (it.hasNext()) {
            T moveResult = it.next();
            sb.append(moveResult.toString());
            sb.append("\n");
        }

        return sb.toString();
    }

    public boolean isEmpty() {
        return moveResults.isEmpty();
    }

    public T get(int i) { return moveResults.get(i); }

    /** Returns the number of moves where the player's word scored as many points as the best word. */
    public int getFoundTopsNumber() {
        // Moves with no user word never count. getBestWord must be non-null for every move, or
        // this throws.
        int count = 0;

        for (T value : this) {
            if (value.getUserWord() != null
                    && value.getUserWord().getPoints() == value.getBestWord().getPoints()) {
                count++;
            }
        }

        return count;
    }

    /** Returns the number of scrabbles found by the user, the intended one and the found word both using the
     * requested amount of letters from the hand.
     */
    public int getFoundScrabblesNumber(int scrabbleLettersNb) {
        int count = 0;

        for (T value : this) {
            // Both words must use exactly scrabbleLettersNb hand letters. For example, with 7, a
            // move whose best word uses 7 but whose user word uses 6 counts in
            // getTotalScrabblesNumber but not here.
            if (value.getUserWord() != null
                    && value.getUserWord().getUsedFromHandLettersNumber() == scrabbleLettersNb
                    && value.getBestWord().getUsedFromHandLettersNumber() == scrabbleLettersNb) {
                count++;
            }
        }

        return count;
    }

    /** Returns the number of proposed scrabbles, the intended one, using the requested amount of letters from the hand.
     */
    public int getTotalScrabblesNumber(int scrabbleLettersNb) {
        int count = 0;

        for (T value : this) {
            if (value.getBestWord().getUsedFromHandLettersNumber() == scrabbleLettersNb) {
                count++;
            }
        }

        return count;
    }

    public int size() {
        return moveResults.size();
    }

    /**
     * On an empty history this calls get(-1) and throws. removeLast fails the same way.
     */
    public T getLast() {
        return get(size() - 1);
    }

    public T removeLast() {
        return moveResults.remove(moveResults.size() - 1);
    }
}
