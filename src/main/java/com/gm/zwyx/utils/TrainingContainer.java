/*
 * Settings of a training game, fixed at construction: time mode, game mode and joker flag.
 * ToppingContainer extends it, and NewNewToppingGameResult compares these getters with a stored
 * result's fields.
 */
package com.gm.zwyx.utils;

import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewGameMode;

/**
 * Paramètres d'une partie d'entraînement : mode de temps, mode de jeu et partie Joker.
 */
public class TrainingContainer {
    private final NewFreeTrainingTimeMode timeMode;
    private final NewGameMode gameMode;
    private final boolean isJokerGame;

    public TrainingContainer(NewFreeTrainingTimeMode timeMode, NewGameMode gameMode, boolean isJokerGame) {
        this.timeMode = timeMode;
        this.gameMode = gameMode;
        this.isJokerGame = isJokerGame;
    }

    public NewFreeTrainingTimeMode getTimeMode() {
        return timeMode;
    }

    public NewGameMode getGameMode() {
        return gameMode;
    }

    public boolean isJokerGame() {
        return isJokerGame;
    }

    /**
     * FREE_TRAINING here; ToppingContainer overrides this to return one of the topping modes.
     */
    public PreciseTrainingMode getPreciseTrainingMode() {
        return PreciseTrainingMode.FREE_TRAINING;
    }
}
