package com.gm.zwyx.utils;

import com.gm.zwyx.NewFreeTrainingTimeMode;

import java.io.Serializable;

/**
 * Un score enregistré dans l'historique d'un fichier de partie.
 */
public class GameFileHistoryItem implements Serializable {
    private final PreciseTrainingMode trainingMode;
    private final NewFreeTrainingTimeMode timeMode;

    public GameFileHistoryItem(PreciseTrainingMode trainingMode, NewFreeTrainingTimeMode timeMode) {
        this.trainingMode = trainingMode;
        this.timeMode = timeMode;
    }

    public boolean is(PreciseTrainingMode trainingMode) {
        return this.trainingMode == trainingMode;
    }

    public NewFreeTrainingTimeMode getTimeMode() {
        return timeMode;
    }

    public boolean hasBetterScoreThan(GameFileHistoryItem item) {
        // TODO(training)
        return false;
    }

    public GameScoreContainer createGameScoreContainer(int totalScore) {
        // TODO(training)
        return null;
    }
}
