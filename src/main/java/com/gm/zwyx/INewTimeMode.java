package com.gm.zwyx;

/**
 * Mode de temps (NewFreeTrainingTimeMode).
 */
public interface INewTimeMode {

    String getKey();

    String getDisplayName();

    /**
     * Temps restant, en ms, à partir duquel le chrono alerte le joueur.
     */
    int getAlertTime();

    String getDisplayExplanation();

    String getFullName();
}
