package com.gm.zwyx.utils;

/**
 * Historique des coups d'une partie d'entraînement libre.
 */
public class FreeTrainingMovesHistory extends TrainingMovesHistory<TrainingStoredMoveResult> {
}
