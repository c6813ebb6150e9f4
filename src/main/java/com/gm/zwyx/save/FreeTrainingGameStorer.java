package com.gm.zwyx.save;

/**
 * La partie d'entraînement libre quittée en cours.
 */
public class FreeTrainingGameStorer extends GameStorer {
    public FreeTrainingGameStorer() {
        super("free_training_game.zwyx");
    }
}
