package com.gm.zwyx.save;

import com.gm.zwyx.utils.ToppingMovesHistory;
import com.gm.zwyx.utils.ToppingStoredMoveResult;

/**
 * Sauvegarde d'une partie de Topping.
 */
public class ToppingGameStorage extends TrainingGameStorage<ToppingStoredMoveResult, ToppingMovesHistory> {
}
