package com.gm.zwyx.activities;

import android.content.Context;
import android.support.annotation.Nullable;

import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.drivengame.DrivenGame;
import com.gm.zwyx.save.TrainingGameStorage;
import com.gm.zwyx.utils.BubbleStep;
import com.gm.zwyx.utils.GameScoreContainer;
import com.gm.zwyx.utils.Pair;
import com.gm.zwyx.utils.PreciseTrainingMode;
import com.gm.zwyx.utils.TrainingContainer;
import com.gm.zwyx.utils.TrainingMovesHistory;
import com.gm.zwyx.utils.TrainingStoredMoveResult;

import java.io.File;

/**
 * Board screen of a training game (free training or topping), started from GameStartDialog.
 *
 * @param <Smr> Le type de résultat de coup stocké
 * @param <C>   Le type de conteneur des paramètres de la partie
 * @param <G>   Le type de sauvegarde de partie
 * @param <Tmh> Le type d'historique des coups
 */
public abstract class TrainingActivity<Smr extends TrainingStoredMoveResult, C extends TrainingContainer, G extends TrainingGameStorage<Smr, Tmh>, Tmh extends TrainingMovesHistory<Smr>>
		extends BoardActivity {

	public static String getCompleteGameModeDisplayName(boolean pLongText, NewGameMode gameMode, boolean isJokerGame) {
		// TODO(training)
		return null;
	}

	public static boolean isStoragePermissionGranted(Context context) {
		// TODO(training)
		return false;
	}

	public void updateTimerBaseTime(NewFreeTrainingTimeMode timeMode) {
		// TODO(training)
	}

	public void setSelectLetters(boolean selectLetters) {
		// TODO(training)
	}

	public DrivenGame loadDrivenGame(File gameFile) {
		// TODO(training)
		return null;
	}

	public DrivenGame loadDrivenGameWithError(String gameFilePath, @Nullable String gameKey) {
		// TODO(training)
		return null;
	}

	public void closeActivity() {
		// TODO(training)
	}

	public String getGamesPlayedYetKey() {
		// TODO(training)
		return null;
	}

	public String getIncrementPlayedGameKey() {
		// TODO(training)
		return null;
	}

	public boolean isTopping() {
		// TODO(training)
		return false;
	}

	public boolean canDisplayBubble(BubbleStep bubbleStep) {
		// TODO(training)
		return false;
	}

	public void beginGame(C trainingContainer, @Nullable DrivenGame drivenGame, @Nullable String gameKey) {
		// TODO(training)
	}

	public NewFreeTrainingTimeMode getStoredTimeMode() {
		// TODO(training)
		return null;
	}

	public NewGameMode getStoredGameMode() {
		// TODO(training)
		return null;
	}

	public boolean getStoredIsJokerGame() {
		// TODO(training)
		return false;
	}

	public Pair<GameScoreContainer, GameScoreContainer> getBestScoresContainers(C trainingContainer, @Nullable DrivenGame drivenGame, PreciseTrainingMode trainingMode, boolean includeCurrentScore) {
		// TODO(training)
		return null;
	}

	public void setScoresBarPercentages(C trainingContainer, @Nullable GameScoreContainer bestScoreContainer, @Nullable GameScoreContainer timeModeBestScoreContainer, @Nullable DrivenGame drivenGame, boolean selectLetters) {
		// TODO(training)
	}
}
