/*
 * Free training: fills TrainingActivity's abstract hooks with the free-training history, storage,
 * start dialog and game storer. The stored move result starts each round with no user word and no
 * clues. Each finished game is added to one list of results, kept as JSON in the preferences under
 * RESULTS_KEY. The record shown against a game is the best percentage of the user's score over the
 * sum of the tops, among past games played with the same game mode, joker setting and time mode.
 */
package com.gm.zwyx.activities;

import android.support.annotation.Nullable;

import com.gm.zwyx.HandLetters;
import com.gm.zwyx.NewWord;
import com.gm.zwyx.TrainingMode;
import com.gm.zwyx.dialogs.FreeTrainingGameStartDialog;
import com.gm.zwyx.drivengame.DrivenGame;
import com.gm.zwyx.save.FreeTrainingGameStorer;
import com.gm.zwyx.save.GameStorer;
import com.gm.zwyx.save.TrainingGameStorage;
import com.gm.zwyx.tools.PreferencesHelper;
import com.gm.zwyx.utils.BubbleType;
import com.gm.zwyx.utils.ClueType;
import com.gm.zwyx.utils.FreeTrainingMovesHistory;
import com.gm.zwyx.utils.GameResultsHelper;
import com.gm.zwyx.utils.GameScoreContainer;
import com.gm.zwyx.utils.NewNewFreeTrainingGameResult;
import com.gm.zwyx.utils.NewNewFreeTrainingGameResults;
import com.gm.zwyx.utils.SolutionsList;
import com.gm.zwyx.utils.TrainingContainer;
import com.gm.zwyx.utils.TrainingStoredMoveResult;
import com.google.gson.Gson;

import java.util.EnumSet;

/**
 * L'entraînement libre : une partie de duplicate, dont le score est comparé au total des tops.
 */
public class FreeTrainingActivity extends TrainingActivity<TrainingStoredMoveResult, TrainingContainer,
		TrainingGameStorage<TrainingStoredMoveResult, FreeTrainingMovesHistory>, FreeTrainingMovesHistory> {

	/**
	 * Preferences key of the whole results list, serialized with Gson.
	 */
	private static final String RESULTS_KEY = "new_new_free_training_game_results_list_key";

	@Override
	protected FreeTrainingMovesHistory createMovesHistory() {
		return new FreeTrainingMovesHistory();
	}

	@Override
	protected TrainingGameStorage<TrainingStoredMoveResult, FreeTrainingMovesHistory> createGameStorage() {
		return new TrainingGameStorage<>();
	}

	@Override
	protected TrainingStoredMoveResult createStoredMoveResult(HandLetters handLetters, @Nullable HandLetters oldHandLetters, boolean allLettersRejected,
															  NewWord bestWord, SolutionsList solutionsList) {
		// The user word stays null until the round is validated, and free training reveals no
		// clues.
		return new TrainingStoredMoveResult(handLetters, oldHandLetters, allLettersRejected, bestWord, null, EnumSet.noneOf(ClueType.class), solutionsList);
	}

	@Override
	protected FreeTrainingGameStartDialog createGameStartDialog(@Nullable DrivenGame drivenGame) {
		return FreeTrainingGameStartDialog.newInstance(drivenGame);
	}

	@Override
	protected TrainingContainer createStoredTrainingContainer() {
		// Rebuilt from the choices stored under the "free_training_" prefix, for example when a
		// stored game is resumed.
		return new TrainingContainer(getStoredTimeMode(), getStoredGameMode(), getStoredIsJokerGame());
	}

	@Override
	protected BubbleType getBubbleType() {
		return BubbleType.FREE_TRAINING;
	}

	@Override
	protected String getModePrefix() {
		// TrainingActivity puts this prefix before its preference keys, so the free-training
		// choices don't mix with the topping ones.
		return "free_training_";
	}

	@Override
	protected GameStorer createGameStorer() {
		return new FreeTrainingGameStorer();
	}

	@Override
	protected void storeGameResult(TrainingContainer container, int userScore, int maxScore) {
		// Read, append and write back: the whole list is serialized again on every game.
		NewNewFreeTrainingGameResults results = getResults();
		results.add(new NewNewFreeTrainingGameResult(container.getGameMode(), container.isJokerGame(), container.getTimeMode(),
				getStoredUseOds8(), System.currentTimeMillis(), userScore, maxScore, false));
		PreferencesHelper.storeStringInPrefs(this, RESULTS_KEY, new Gson().toJson(results));
	}

	private NewNewFreeTrainingGameResults getResults() {
		// When no list has been stored yet, an empty one is used, so callers never get null.
		NewNewFreeTrainingGameResults results = (NewNewFreeTrainingGameResults) GameResultsHelper.getNewNewGameResults(this, TrainingMode.FREE_TRAINING);
		return results != null ? results : new NewNewFreeTrainingGameResults();
	}

	/**
	 * Le meilleur pourcentage des parties jouées dans les mêmes modes.
	 */
	@Nullable
	@Override
	protected GameScoreContainer getBestStoredScore(TrainingContainer container) {
		GameScoreContainer best = null;
		for (NewNewFreeTrainingGameResult result : getResults()) {
			// Only results with the same game mode, joker setting and time mode are compared. A
			// max score of 0 is skipped, which avoids dividing by zero.
			if (result.getGameMode() == container.getGameMode() && result.isJokerGame() == container.isJokerGame()
					&& result.getTimeMode() == container.getTimeMode() && result.getMaxScore() > 0) {
				// For example, 450 points out of 600 for the tops gives 75.0.
				float percentage = result.getUserScore() * 100f / result.getMaxScore();
				// A strictly greater percentage is needed, so among equal percentages the first
				// one found is kept.
				if (best == null || percentage > best.getSpecificScore()) {
					best = new GameScoreContainer(result.getTimeMode(), result.getUserScore(), percentage);
				}
			}
		}
		return best;
	}
}
