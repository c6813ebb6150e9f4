/*
 * Keeps free-training game results of the oldest stored format in an ordered list.
 * GameResultsHelper.getOldGameResults builds it from JSON, and it is exposed through
 * OverallGameResults with indexed access, size, removal by index and iteration.
 */
package com.gm.zwyx.utils;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Iterator;

@Deprecated
public class GameResults implements OverallGameResults, Serializable, Iterable<GameResult> {

    private java.util.ArrayList<GameResult> gameResults = new java.util.ArrayList<>();

    public void add(GameResult gameResult) {
        gameResults.add(gameResult);
    }

    @NonNull
    @Override
    public Iterator<GameResult> iterator() {
        return new Iterator<GameResult>() {
            private int currentIndex = 0;

            @Override
            public boolean hasNext() {
                // Iteration stops at the first null element, so results stored after a null slot
                // are never visited.
                return currentIndex < gameResults.size() && gameResults.get(currentIndex) != null;
            }

            @Override
            public GameResult next() {
                // There is no bounds check here, so going past the end throws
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
    public GameResult get(int i) {
        return gameResults.get(i);
    }

    @Override
    public void removeAt(int i) {
        gameResults.remove(i);
    }
}
