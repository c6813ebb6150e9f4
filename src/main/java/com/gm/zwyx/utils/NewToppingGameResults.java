/*
 * Holds second-generation topping results as an ordered list behind NewOverallGameResults;
 * GameResultsHelper.getNewGameResults deserializes it for modes other than FREE_TRAINING. Callers
 * append with add, read by index or iteration, and remove with removeAt or clear.
 */
package com.gm.zwyx.utils;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Iterator;

@Deprecated
public class NewToppingGameResults implements NewOverallGameResults<NewToppingGameResult>, Serializable, Iterable<NewToppingGameResult> {

    private java.util.ArrayList<NewToppingGameResult> gameResults = new java.util.ArrayList<>();

    @Override
    public void add(NewToppingGameResult gameResult) {
        gameResults.add(gameResult);
    }

    @NonNull
    @Override
    public Iterator<NewToppingGameResult> iterator() {
        return new Iterator<NewToppingGameResult>() {
            private int currentIndex = 0;

            @Override
            public boolean hasNext() {
                // A null element ends iteration, so results stored after it are not visited.
                return currentIndex < gameResults.size() && gameResults.get(currentIndex) != null;
            }

            @Override
            public NewToppingGameResult next() {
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
    public NewToppingGameResult get(int i) {
        return gameResults.get(i);
    }

    @Override
    public void removeAt(int i) {
        // Later results shift down by one, so any index a caller held beyond i now refers to the
        // next element.
        gameResults.remove(i);
    }

    @Override
    public void clear() {
        gameResults.clear();
    }
}
