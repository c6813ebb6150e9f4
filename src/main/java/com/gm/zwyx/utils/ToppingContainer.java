package com.gm.zwyx.utils;

import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.ToppingMode;

/**
 * Paramètres d'une partie de Topping : ceux de l'entraînement, le mode de Topping et la pénalité.
 */
public class ToppingContainer extends TrainingContainer {
    private final ToppingMode toppingMode;
    private final boolean withPenalty;

    public ToppingContainer(NewFreeTrainingTimeMode timeMode, NewGameMode gameMode, boolean isJokerGame, ToppingMode toppingMode, boolean withPenalty) {
        super(timeMode, gameMode, isJokerGame);
        this.toppingMode = toppingMode;
        this.withPenalty = withPenalty;
    }

    public ToppingMode getToppingMode() {
        return toppingMode;
    }

    public boolean isWithPenalty() {
        return withPenalty;
    }

    /**
     * Les scores d'un fichier de partie sont gardés par mode de Topping.
     */
    @Override
    public PreciseTrainingMode getPreciseTrainingMode() {
        return toppingMode == ToppingMode.ZWYX ? PreciseTrainingMode.ZWYX_TOPPING : PreciseTrainingMode.CLASSIC_TOPPING;
    }
}
