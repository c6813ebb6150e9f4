package com.gm.zwyx.utils;

import android.support.annotation.Nullable;

import com.gm.zwyx.HandLetters;
import com.gm.zwyx.MoveResult;

/** Container for a past move, consisting of the hand letters and the move result. */
public class HistoryMove {
    /**
     * May be null, and getHandLetters returns it as is, so callers must check it before use.
     */
    @Nullable
    private final HandLetters handLetters;
    private final MoveResult moveResult;

    public HistoryMove(@Nullable HandLetters handLetters, MoveResult moveResult) {
        this.handLetters = handLetters;
        this.moveResult = moveResult;
    }

    @Nullable
    public HandLetters getHandLetters() {
        return handLetters;
    }

    public MoveResult getMoveResult() {
        return moveResult;
    }
}
