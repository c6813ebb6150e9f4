package com.gm.zwyx.utils;

import android.support.annotation.Nullable;

import com.gm.zwyx.NewFreeTrainingTimeMode;

import java.io.Serializable;

/**
 * Un score enregistré dans l'historique d'un fichier de partie : une ligne
 * "mode;mode de temps;score" après les coups.
 */
public class GameFileHistoryItem implements Serializable {
    static final String SEPARATOR = ";";

    private final PreciseTrainingMode trainingMode;
    private final NewFreeTrainingTimeMode timeMode;
    private final int userScore;

    public GameFileHistoryItem(PreciseTrainingMode trainingMode, NewFreeTrainingTimeMode timeMode, int userScore) {
        this.trainingMode = trainingMode;
        this.timeMode = timeMode;
        this.userScore = userScore;
    }

    public boolean is(PreciseTrainingMode trainingMode) {
        return this.trainingMode == trainingMode;
    }

    public NewFreeTrainingTimeMode getTimeMode() {
        return timeMode;
    }

    public boolean hasBetterScoreThan(GameFileHistoryItem item) {
        return userScore > item.userScore;
    }

    /**
     * @param totalScore le total des tops de la partie, qui donne le pourcentage
     */
    public GameScoreContainer createGameScoreContainer(int totalScore) {
        return new GameScoreContainer(timeMode, userScore, totalScore > 0 ? userScore * 100f / totalScore : 0);
    }

    @Override
    public String toString() {
        return trainingMode.getKey() + SEPARATOR + timeMode.getKey() + SEPARATOR + userScore;
    }

    /**
     * Null si la ligne n'est pas un score.
     */
    @Nullable
    public static GameFileHistoryItem parse(String line) {
        String[] parts = line.trim().split(SEPARATOR);
        PreciseTrainingMode mode = parts.length == 3 ? PreciseTrainingMode.getFromKey(parts[0]) : null;
        if (mode == null) {
            return null;
        }
        try {
            return new GameFileHistoryItem(mode, NewFreeTrainingTimeMode.getFromKey(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
