/*
 * Immutable topping result that also stores and ranks itself. store fetches the NEW_NEW topping
 * list through GameResultsHelper, appends the result and writes the whole list back as JSON under
 * one preferences key. getBest scans that same list for the highest average topping score among
 * results whose settings match a ToppingContainer.
 */
package com.gm.zwyx.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.ToppingMode;
import com.gm.zwyx.TrainingMode;
import com.gm.zwyx.tools.PreferencesHelper;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Topping result in the NEW_NEW format, stored through Gson.
 */
public class NewNewToppingGameResult implements Serializable {
    private final ToppingMode toppingMode;
    private final NewFreeTrainingTimeMode timeMode;
    private final NewGameMode gameMode;
    private final boolean jokerGame;
    private final boolean useOds8;
    private final boolean withPenalty;
    private final long endGameTime;
    private final long averageTimeMs;
    /**
     * The value getBest ranks results by.
     */
    private final float averageToppingScore;
    private final int userScore;
    private final int maxScore;
    private final boolean lettersSelected;

    public NewNewToppingGameResult(ToppingMode toppingMode, NewFreeTrainingTimeMode timeMode, NewGameMode gameMode, boolean jokerGame, boolean useOds8, boolean withPenalty, long endGameTime, long averageTimeMs, float averageToppingScore, int userScore, int maxScore, boolean lettersSelected) {
        this.toppingMode = toppingMode;
        this.timeMode = timeMode;
        this.gameMode = gameMode;
        this.jokerGame = jokerGame;
        this.useOds8 = useOds8;
        this.withPenalty = withPenalty;
        this.endGameTime = endGameTime;
        this.averageTimeMs = averageTimeMs;
        this.averageToppingScore = averageToppingScore;
        this.userScore = userScore;
        this.maxScore = maxScore;
        this.lettersSelected = lettersSelected;
    }

    public ToppingMode getToppingMode() {
        return toppingMode;
    }

    public float getAverageToppingScore() {
        return averageToppingScore;
    }

    public NewFreeTrainingTimeMode getTimeMode() {
        return timeMode;
    }

    public int getUserScore() {
        return userScore;
    }

    /**
     * Même mode de Topping, de temps, de jeu, Joker et pénalité
     */
    private boolean hasSameSetting(ToppingContainer container) {
        // useOds8 is not compared, so results played with and without ODS8 count as the same
        // setting when the best is picked.
        return toppingMode == container.getToppingMode() && timeMode == container.getTimeMode() && gameMode == container.getGameMode()
                && jokerGame == container.isJokerGame() && withPenalty == container.isWithPenalty();
    }

    /**
     * Ajoute le résultat à la liste NEW_NEW du Topping, dans les préférences.
     */
    public static void store(Context context, NewNewToppingGameResult result) {
        // The cast expects GameResultsHelper to return a NewNewToppingGameResults for
        // TrainingMode.TOPPING; null means no list is stored yet, and an empty one is started.
        NewNewToppingGameResults results = (NewNewToppingGameResults) GameResultsHelper.getNewNewGameResults(context, TrainingMode.TOPPING);
        if (results == null) {
            results = new NewNewToppingGameResults();
        }
        results.add(result);
        // The whole list is serialized again and replaces the previous value under this key, so it
        // grows by one result per call.
        PreferencesHelper.storeStringInPrefs(context, "new_new_topping_game_results_list_key", new Gson().toJson(results));
    }

    /**
     * Le meilleur score de Topping moyen pour ces paramètres, null si aucune partie n'a été jouée avec.
     */
    @Nullable
    public static NewNewToppingGameResult getBest(Context context, ToppingContainer container) {
        NewNewToppingGameResults results = (NewNewToppingGameResults) GameResultsHelper.getNewNewGameResults(context, TrainingMode.TOPPING);
        NewNewToppingGameResult best = null;
        if (results != null) {
            for (NewNewToppingGameResult result : results) {
                // Strict greater-than keeps the earliest stored result on a tie; for example,
                // averages 12.5, 14.0 and 14.0 with the same setting leave the first 14.0 as best.
                if (result.hasSameSetting(container) && (best == null || result.getAverageToppingScore() > best.getAverageToppingScore())) {
                    best = result;
                }
            }
        }
        // Null when no list is stored or when no result has the container's setting.
        return best;
    }

    /**
     * One line of JSON, as the result is stored.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
