package com.gm.zwyx.utils;

/**
 * Mode d'entraînement précis d'une partie, tel qu'enregistré dans l'historique des scores d'un
 * fichier de partie.
 */
public enum PreciseTrainingMode {
    // TODO(training): the modes
}
