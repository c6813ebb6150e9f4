/*
 * Loads saved game results from preferences for one of three storage generations, choosing both
 * the preference key and the Gson target class from the training mode and the generation. Each
 * public getter builds the key, reads the JSON string and deserializes it into the class picked
 * for the same mode and generation. It returns null when nothing is stored. FREE_TRAINING maps to
 * the free-training key and class, and every other mode maps to the topping ones.
 */
package com.gm.zwyx.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import com.gm.zwyx.TrainingMode;
import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.PreferencesHelper;
import com.google.gson.Gson;

public class GameResultsHelper {
    /**
     * Each storage generation selects its own preference key and result class, so data saved in
     * one format is read back only as that format.
     */
    private enum GamesListType {
        OLD,
        NEW,
        NEW_NEW
    }

    @Deprecated
    @Nullable
    public static OverallGameResults getOldGameResults(Context context, TrainingMode trainingMode) {
        Gson gson = new Gson();
        String key = getGameResultsListKey(trainingMode, GamesListType.OLD);
        // With a null default, a missing key yields null instead of an empty list.
        String oldGameResultsSerialized = PreferencesHelper.getStringFromPrefs(context, key, null);

        // Gson builds an instance of the class chosen for this mode: GameResults for free
        // training, ToppingGameResults otherwise. Both implement OverallGameResults, so the cast
        // holds.
        return oldGameResultsSerialized != null
                ? (OverallGameResults) gson.fromJson(oldGameResultsSerialized, getGameResultsClass(trainingMode, GamesListType.OLD))
                : null;
    }

    @Deprecated
    @Nullable
    public static NewOverallGameResults getNewGameResults(Context context, TrainingMode trainingMode) {
        Gson gson = new Gson();
        String key = getGameResultsListKey(trainingMode, GamesListType.NEW);
        String newGameResultsSerialized = PreferencesHelper.getStringFromPrefs(context, key, null);

        return newGameResultsSerialized != null
                ? (NewOverallGameResults) gson.fromJson(newGameResultsSerialized, getGameResultsClass(trainingMode, GamesListType.NEW))
                : null;
    }

    @Nullable
    public static NewNewOverallGameResults getNewNewGameResults(Context context, TrainingMode trainingMode) {
        Gson gson = new Gson();
        String key = getGameResultsListKey(trainingMode, GamesListType.NEW_NEW);
        String newGameResultsSerialized = PreferencesHelper.getStringFromPrefs(context, key, null);

        return newGameResultsSerialized != null
                ? (NewNewOverallGameResults) gson.fromJson(newGameResultsSerialized, getGameResultsClass(trainingMode, GamesListType.NEW_NEW))
                : null;
    }

    /**
     * These strings name data already saved on devices, so changing one leaves previously stored
     * results unreadable.
     */
    private static String getGameResultsListKey(TrainingMode trainingMode, GamesListType gamesListType) {
        String key;
        switch (gamesListType) {
            case OLD:
                key = trainingMode == TrainingMode.FREE_TRAINING ? "game_result_list_key" : "topping_game_result_list_key";
                break;
            case NEW:
                key = trainingMode == TrainingMode.FREE_TRAINING ? "new_free_training_game_results_list_key" : "new_topping_game_results_list_key";
                break;
            case NEW_NEW:
                key = trainingMode == TrainingMode.FREE_TRAINING ? "new_new_free_training_game_results_list_key" : "new_new_topping_game_results_list_key";
                break;
            default:
                // This is reached only if GamesListType gains a value without a case here; the
                // assertion flags it and null is returned.
                AssertTool.ShouldNotBeCalled();
                key = null;
                break;
        }

        return key;
    }

    /**
     * This must stay paired with getGameResultsListKey, because the class returned for a mode and
     * generation is the one whose JSON is stored under that key.
     */
    private static Class getGameResultsClass(TrainingMode trainingMode, GamesListType gamesListType) {
        Class classObject;
        switch(gamesListType) {
            case OLD:
                classObject = trainingMode == TrainingMode.FREE_TRAINING
                        ? GameResults.class
                        : ToppingGameResults.class;
                break;
            case NEW:
                classObject = trainingMode == TrainingMode.FREE_TRAINING
                        ? NewFreeTrainingGameResults.class
                        : NewToppingGameResults.class;
                break;
            case NEW_NEW:
                classObject = trainingMode == TrainingMode.FREE_TRAINING
                        ? NewNewFreeTrainingGameResults.class
                        : NewNewToppingGameResults.class;
                break;
            default:
                AssertTool.ShouldNotBeCalled();
                classObject = null;
                break;
        }

        return classObject;
    }
}
