/*
 * Holds second-generation free-training results as an ordered list behind NewOverallGameResults,
 * so callers can add, read by index, count, remove by index, clear and iterate.
 * GameResultsHelper.getNewGameResults deserializes it for FREE_TRAINING from JSON stored under its
 * own preference key.
 */
package com.gm.zwyx.utils;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Iterator;

@Deprecated
public class NewFreeTrainingGameResults implements NewOverallGameResults<NewFreeTrainingGameResult>, Serializable, Iterable<NewFreeTrainingGameResult> {

    private java.util.ArrayList<NewFreeTrainingGameResult> gameResults = new java.util.ArrayList<>();

    @Override
    public void add(NewFreeTrainingGameResult gameResult) {
        gameResults.add(gameResult);
    }

    @NonNull
    @Override
    public Iterator<NewFreeTrainingGameResult> iterator() {
        return new Iterator<NewFreeTrainingGameResult>() {
            private int currentIndex = 0;

            @Override
            public boolean hasNext() {
                // Returns false at the first null element, so iteration ends there even when later
                // results exist.
                return currentIndex < gameResults.size() && gameResults.get(currentIndex) != null;
            }

            @Override
            public NewFreeTrainingGameResult next() {
                return gameResults.get(currentIndex++);
            }

            @Override
            public void remove() {
                // Removal through the iterator is refused; use removeAt or clear instead.
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public int size() {
        return gameResults.size();
    }

    @Override
    public NewFreeTrainingGameResult get(int i) {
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
