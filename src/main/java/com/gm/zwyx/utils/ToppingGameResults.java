/*
 * Keeps topping game results of the oldest stored format as an ordered list.
 * GameResultsHelper.getOldGameResults deserializes it for modes other than FREE_TRAINING, and it
 * is exposed through OverallGameResults with indexed access, size, removal by index and iteration.
 */
package com.gm.zwyx.utils;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Iterator;

@Deprecated
public class ToppingGameResults implements OverallGameResults, Serializable, Iterable<ToppingGameResult> {

    private java.util.ArrayList<ToppingGameResult> gameResults = new java.util.ArrayList<>();

    public void add(ToppingGameResult gameResult) {
        gameResults.add(gameResult);
    }

    @NonNull
    @Override
    public Iterator<ToppingGameResult> iterator() {
        return new Iterator<ToppingGameResult>() {
            private int currentIndex = 0;

            @Override
            public boolean hasNext() {
                // Iteration ends at the first null element or at the end of the list, whichever
                // comes first.
                return currentIndex < gameResults.size() && gameResults.get(currentIndex) != null;
            }

            @Override
            public ToppingGameResult next() {
                return gameResults.get(currentIndex++);
            }

            @Override
            public void remove() {
                // Entries can be removed only by index, through removeAt.
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public int size() {
        return gameResults.size();
    }

    @Override
    public ToppingGameResult get(int i) {
        return gameResults.get(i);
    }

    @Override
    public void removeAt(int i) {
        gameResults.remove(i);
    }
}
