/*
 * Holds free-training results in the newest storage format, the one
 * GameResultsHelper.getNewNewGameResults reads for FREE_TRAINING. They sit in an ordered list
 * behind NewNewOverallGameResults, which offers add, indexed get, size, removeAt, clear and
 * iteration.
 */
package com.gm.zwyx.utils;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Iterator;

public class NewNewFreeTrainingGameResults implements NewNewOverallGameResults<NewNewFreeTrainingGameResult>, Serializable, Iterable<NewNewFreeTrainingGameResult> {

    private java.util.ArrayList<NewNewFreeTrainingGameResult> gameResults = new java.util.ArrayList<>();

    @Override
    public void add(NewNewFreeTrainingGameResult gameResult) {
        gameResults.add(gameResult);
    }

    @NonNull
    @Override
    public Iterator<NewNewFreeTrainingGameResult> iterator() {
        return new Iterator<NewNewFreeTrainingGameResult>() {
            private int currentIndex = 0;

            @Override
            public boolean hasNext() {
                // A null element ends iteration early, so for-each loops skip any results after
                // it.
                return currentIndex < gameResults.size() && gameResults.get(currentIndex) != null;
            }

            @Override
            public NewNewFreeTrainingGameResult next() {
                // There is no bounds check of its own, so going past the end throws
                // IndexOutOfBoundsException from the list.
                return gameResults.get(currentIndex++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public int size() {
        return gameResults.size();
    }

    @Override
    public NewNewFreeTrainingGameResult get(int i) {
        return gameResults.get(i);
    }

    @Override
    public void removeAt(int i) {
        gameResults.remove(i);
    }

    @Override
    public void clear() {
        gameResults.clear();
    }
}
