package com.gm.zwyx.utils;

/**
 * Historique des coups d'une partie de Topping, et les règles de son score. Chaque essai faux (avec
 * pénalité) et chaque indice dévoilé retirent des secondes au temps du coup ; le score de Topping
 * d'un coup est le nombre de secondes qui restaient quand le top a été trouvé, 0 sinon.
 */
public class ToppingMovesHistory extends TrainingMovesHistory<ToppingStoredMoveResult> {
    /**
     * Secondes retirées par essai faux, dans une partie avec pénalité
     */
    public static final int PENALTY_SECONDS = 10;
    /**
     * Secondes retirées par indice dévoilé (Topping Zwyx)
     */
    public static final int CLUE_SECONDS = 15;

    /**
     * Le temps compté pour un coup, en ms : le temps passé, les pénalités et les indices, et tout
     * le temps du coup quand le top n'a pas été trouvé.
     */
    public static long getCountedTimeMs(ToppingStoredMoveResult move, int timeSeconds) {
        long countedTimeMs = move.getSpentTimeMs() + 1000L * (move.getPenaltyValueSeconds() + CLUE_SECONDS * move.getRevealedClues().size());
        return move.hasTopWordBeenFound() ? Math.min(countedTimeMs, timeSeconds * 1000L) : timeSeconds * 1000L;
    }

    public static int getToppingScore(ToppingStoredMoveResult move, int timeSeconds) {
        return (int) ((timeSeconds * 1000L - getCountedTimeMs(move, timeSeconds)) / 1000);
    }

    public int getToppingScore(int timeSeconds) {
        int toppingScore = 0;
        for (ToppingStoredMoveResult move : this) {
            toppingScore += getToppingScore(move, timeSeconds);
        }
        return toppingScore;
    }

    public float getAverageToppingScore(int timeSeconds) {
        return isEmpty() ? 0 : getToppingScore(timeSeconds) / (float) size();
    }

    public long getAverageTimeMs(int timeSeconds) {
        long totalTimeMs = 0;
        for (ToppingStoredMoveResult move : this) {
            totalTimeMs += getCountedTimeMs(move, timeSeconds);
        }
        return isEmpty() ? 0 : totalTimeMs / size();
    }
}
