package com.gm.zwyx.utils;

import com.gm.zwyx.INewTimeMode;

/**
 * Meilleur score d'une partie : mode de temps, score sur la partie imposée et score propre au mode.
 */
public class GameScoreContainer {
    private final INewTimeMode timeMode;
    private final int drivenGameScore;
    private final float specificScore;

    public GameScoreContainer(INewTimeMode timeMode, int drivenGameScore, float specificScore) {
        this.timeMode = timeMode;
        this.drivenGameScore = drivenGameScore;
        this.specificScore = specificScore;
    }

    public INewTimeMode getTimeMode() {
        return timeMode;
    }

    public int getDrivenGameScore() {
        return drivenGameScore;
    }

    public float getSpecificScore() {
        return specificScore;
    }
}
