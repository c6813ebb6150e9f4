package com.gm.zwyx.utils;

/**
 * Mode d'entraînement précis d'une partie, tel qu'enregistré dans l'historique des scores d'un
 * fichier de partie.
 */
public enum PreciseTrainingMode {
    FREE_TRAINING("free_training"),
    ZWYX_TOPPING("zwyx_topping"),
    CLASSIC_TOPPING("classic_topping");

    private final String key;

    PreciseTrainingMode(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Null pour une clé inconnue.
     */
    public static PreciseTrainingMode getFromKey(String key) {
        for (PreciseTrainingMode mode : values()) {
            if (mode.getKey().equals(key)) {
                return mode;
            }
        }
        return null;
    }
}
