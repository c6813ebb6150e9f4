/*
 * Holds topping results in the newest storage format, which GameResultsHelper.getNewNewGameResults
 * reads for any mode other than FREE_TRAINING. They sit in an ordered list behind
 * NewNewOverallGameResults. Results are appended by add, read by index or iteration, and removed
 * singly with removeAt or all at once with clear.
 */
package com.gm.zwyx.utils;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Iterator;

public class NewNewToppingGameResults implements NewNewOverallGameResults<NewNewToppingGameResult>, Serializable, Iterable<NewNewToppingGameResult> {

    private java.util.ArrayList<NewNewToppingGameResult> gameResults = new java.util.ArrayList<>();

    @Override
    public void add(NewNewToppingGameResult gameResult) {
        gameResults.add(gameResult);
    }

    @NonNull
    @Override
    public Iterator<NewNewToppingGameResult> iterator() {
        return new Iterator<NewNewToppingGameResult>() {
            private int currentIndex = 0;

            @Override
            public boolean hasNext() {
                // Stops at the first null element as well as at the end of the list.
                return currentIndex < gameResults.size() && gameResults.get(currentIndex) != null;
            }

            @Override
            public NewNewToppingGameResult next() {
                return gameResults.get(currentIndex++);
            }

            @Override
            public void remove() {
                // Iterator removal is unsupported; removeAt is the way to delete an entry.
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public int size() {
        return gameResults.size();
    }

    @Override
    public NewNewToppingGameResult get(int i) {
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
