/*
 * Topping mode, built on TrainingActivity: a round ends only when the player proposes a word worth
 * the top or when the timer runs out. Until then, validateWord shows why the word falls short,
 * adds penalty seconds in a penalty game, and puts the letters back in the hand. onCreate adds a
 * clue button and a text view just below the row of the validate button. createStoredMoveResult,
 * called for each new round, resets the round's penalty and text. The clue button is visible only
 * while a Zwyx-mode round is running. Only rounds where the top was found add to the score. The
 * stored result and the record use the average Topping score.
 */
package com.gm.zwyx.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gm.zwyx.Direction;
import com.gm.zwyx.HandLetters;
import com.gm.zwyx.NewWord;
import com.gm.zwyx.R;
import com.gm.zwyx.SquareMove;
import com.gm.zwyx.ToppingMode;
import com.gm.zwyx.TrainingManager;
import com.gm.zwyx.dialogs.ToppingGameStartDialog;
import com.gm.zwyx.drivengame.DrivenGame;
import com.gm.zwyx.save.GameStorer;
import com.gm.zwyx.save.ToppingGameStorage;
import com.gm.zwyx.save.ToppingGameStorer;
import com.gm.zwyx.tools.PreferencesHelper;
import com.gm.zwyx.tools.TextTool;
import com.gm.zwyx.utils.BubbleType;
import com.gm.zwyx.utils.ClueType;
import com.gm.zwyx.utils.GameScoreContainer;
import com.gm.zwyx.utils.NewNewToppingGameResult;
import com.gm.zwyx.utils.SolutionsList;
import com.gm.zwyx.utils.ToppingContainer;
import com.gm.zwyx.utils.ToppingMovesHistory;
import com.gm.zwyx.utils.ToppingStoredMoveResult;

import java.util.EnumSet;
import java.util.Locale;

/**
 * Le Topping : à chaque coup, le joueur doit trouver le top avant la fin du temps. Un mot qui vaut
 * moins lui est signalé (et lui coûte la pénalité dans une partie avec pénalité) et le coup
 * continue ; en Topping Zwyx, il peut demander des indices tirés du top.
 */
public class ToppingActivity extends TrainingActivity<ToppingStoredMoveResult, ToppingContainer, ToppingGameStorage, ToppingMovesHistory> {

	/**
	 * Preference keys of the two topping-only choices, stored along with the shared choices.
	 */
	private static final String TOPPING_MODE_KEY = "topping_mode_key";
	private static final String PENALTY_MODE_KEY = "topping_penalty_mode_key";

	/**
	 * Penalty seconds of the current round only: reset when a round starts and stored in the move
	 * when it ends.
	 */
	private int roundPenaltySeconds;
	private Button clueButton;
	private TextView toppingTextView;

	/**
	 * Le bouton d'indice et le texte du Topping, sous les boutons de l'écran d'entraînement.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The validate button's parent is the row of buttons. The topping layout is inserted into
		// that row's parent, just after the row.
		View buttonsLayout = (View) findViewById(R.id.validateButton).getParent();
		ViewGroup parent = (ViewGroup) buttonsLayout.getParent();
		View toppingLayout = getLayoutInflater().inflate(R.layout.topping_round_layout, parent, false);
		parent.addView(toppingLayout, parent.indexOfChild(buttonsLayout) + 1);
		clueButton = toppingLayout.findViewById(R.id.clueButton);
		toppingTextView = toppingLayout.findViewById(R.id.toppingTextView);
		clueButton.setText("Indice (-" + ToppingMovesHistory.CLUE_SECONDS + " s)");
		clueButton.setOnClickListener(v -> revealNextClue());
		// super.onCreate may already have resumed a round before the button existed, so its
		// visibility is set again here.
		showClueButton(currentMove != null);
	}

	/**
	 * Pendant un coup de Topping Zwyx
	 */
	private void showClueButton(boolean roundRunning) {
		if (clueButton != null) {
			// Hidden when no round is running, before a game starts, and in classic mode.
			clueButton.setVisibility(roundRunning && trainingContainer != null && trainingContainer.getToppingMode() == ToppingMode.ZWYX ? View.VISIBLE : View.GONE);
		}
	}

	//#region stored choices

	public ToppingMode getStoredToppingMode() {
		// A missing key passes null to getFromKey.
		return ToppingMode.getFromKey(PreferencesHelper.getStringFromPrefs(this, TOPPING_MODE_KEY, null));
	}

	public boolean getStoredWithPenalty() {
		return PreferencesHelper.getBooleanFromPrefs(this, PENALTY_MODE_KEY, false);
	}

	@Override
	protected void storeChoices(ToppingContainer container) {
		// The parent stores the time, game and joker choices; this adds the topping mode and the
		// penalty setting.
		super.storeChoices(container);
		PreferencesHelper.storeStringInPrefs(this, TOPPING_MODE_KEY, container.getToppingMode().getKey());
		PreferencesHelper.storeBooleanInPrefs(this, PENALTY_MODE_KEY, container.isWithPenalty());
	}

	@Override
	protected ToppingContainer createStoredTrainingContainer() {
		return new ToppingContainer(getStoredTimeMode(), getStoredGameMode(), getStoredIsJokerGame(), getStoredToppingMode(), getStoredWithPenalty());
	}

	@Override
	protected String getModePrefix() {
		return "topping_";
	}

	@Override
	public boolean isTopping() {
		return true;
	}

	@Override
	protected BubbleType getBubbleType() {
		// Uses the stored choice, so the tutorial matches the mode last chosen.
		return getStoredToppingMode() == ToppingMode.ZWYX ? BubbleType.ZWYX_TOPPING : BubbleType.CLASSIC_TOPPING;
	}

	//#endregion

	@Override
	protected ToppingMovesHistory createMovesHistory() {
		return new ToppingMovesHistory();
	}

	@Override
	protected ToppingGameStorage createGameStorage() {
		return new ToppingGameStorage();
	}

	@Override
	protected ToppingStoredMoveResult createStoredMoveResult(HandLetters handLetters, @Nullable HandLetters oldHandLetters, boolean allLettersRejected,
															 NewWord bestWord, SolutionsList solutionsList) {
		// Runs at the start of every round, sometimes during super.onCreate before the views
		// exist, hence the null checks.
		roundPenaltySeconds = 0;
		if (toppingTextView != null) {
			toppingTextView.setText("");
		}
		showClueButton(true);
		// Spent time and penalty start at 0; validateWord fills them in when the round ends.
		return new ToppingStoredMoveResult(handLetters, oldHandLetters, allLettersRejected, bestWord, null, EnumSet.noneOf(ClueType.class), solutionsList, 0, 0);
	}

	@Override
	protected ToppingGameStartDialog createGameStartDialog(@Nullable DrivenGame drivenGame) {
		return ToppingGameStartDialog.newInstance(drivenGame);
	}

	@Override
	protected GameStorer createGameStorer() {
		return new ToppingGameStorer();
	}

	//#region the round

	/**
	 * Le joueur propose un mot, ou le temps est écoulé. Le coup ne finit que si le mot vaut le top
	 * ou si le temps est écoulé ; il est alors gardé avec son temps, ses pénalités et ses indices.
	 */
	@Override
	protected void validateWord() {
		TrainingManager trainingManager = getTrainingManager();
		// Ignored before a game, between rounds and after the end.
		if (currentMove == null || trainingContainer == null || trainingManager.getState() != TrainingManager.State.SEARCHING_FOR_WORD) {
			return;
		}
		NewWord userWord = trainingManager.getNewWord();
		// Scores 0 for no word, a word that doesn't exist, a word that isn't anchored, or 8
		// letters outside 7 et 8.
		int points = getUserWordPoints(userWord, trainingManager.getNotExistingWords().isEmpty(),
				trainingManager.isCorrectlyAnchored(getBoard()), trainingContainer.getGameMode());
		// Any word with the top's number of points counts as the top, not only the top word
		// itself.
		boolean topFound = userWord != null && points == currentMove.getBestWord().getPoints();
		// A miss with time left does not end the round: the timer keeps running and the player can
		// try again.
		if (!topFound && remainingTimeMs > 0) {
			String error = getWordError();
			// Only a proposed word costs a penalty. With a penalty of 10 seconds, the third wrong
			// word would show 30 s.
			if (userWord != null && trainingContainer.isWithPenalty()) {
				roundPenaltySeconds += ToppingMovesHistory.PENALTY_SECONDS;
			}
			StaticActivity.makeToast(this, (error != null ? error + "." : "Ce mot vaut " + points + " points : ce n'est pas le top.")
					+ (userWord != null && trainingContainer.isWithPenalty() ? " Pénalité : " + roundPenaltySeconds + " s." : ""));
			// Les lettres reviennent dans le tirage pour un autre essai
			cancelWord();
			return;
		}
		// Spent time is the mode's time minus what is left, with negative values clamped to 0. For
		// example, 120 s with 45000 ms left gives 75000 ms.
		int spentTimeMs = (int) (trainingContainer.getTimeMode().getTimeSeconds() * 1000L - Math.max(remainingTimeMs, 0));
		ToppingStoredMoveResult move = currentMove;
		// Rebuilt because the stored move is immutable in its time and penalty. The parent then
		// adds this version to the history. The revealed clues carry over.
		currentMove = new ToppingStoredMoveResult(move.getHandLetters(), move.getOldHandLetters(), move.areAllLettersRejected(), move.getBestWord(),
				null, move.getRevealedClues(), move.getSolutionsList(), spentTimeMs, roundPenaltySeconds);
		// The parent always adds the word's points. When time ran out without the top, the score
		// is put back, so only found tops count.
		int userScoreBefore = userScore;
		super.validateWord();
		// Seuls les tops trouvés comptent
		if (!topFound) {
			userScore = userScoreBefore;
			updateScoreViews();
		}
		showClueButton(false);
	}

	@Override
	protected void showRoundResult(ToppingStoredMoveResult move, int points) {
		super.showRoundResult(move, points);
		// The Topping score of the round comes from its spent time, its penalty and its clues,
		// weighed against the mode's time.
		int toppingScore = ToppingMovesHistory.getToppingScore(move, trainingContainer.getTimeMode().getTimeSeconds());
		toppingTextView.setText(TextTool.makeBold((move.hasTopWordBeenFound() ? "//Top trouvé// en " + move.getSpentTimeMs() / 1000 + " s" : "//Top manqué//")
				+ " : score de Topping //" + toppingScore + "//"));
	}

	/**
	 * Les tops trouvés et le score de Topping, contre le record (le meilleur score de Topping moyen).
	 */
	@Override
	protected void updateScoreViews() {
		super.updateScoreViews();
		TextView scoreTextView = findViewById(R.id.scoreTextView);
		if (scoreTextView == null || movesHistory == null || trainingContainer == null) {
			return;
		}
		int timeSeconds = trainingContainer.getTimeMode().getTimeSeconds();
		// The round number counts the round in progress as well.
		String text = "Coup " + (movesHistory.size() + (currentMove != null ? 1 : 0)) + " : //" + movesHistory.getFoundTopsNumber() + "// top(s), score de Topping //"
				+ movesHistory.getToppingScore(timeSeconds) + "//";
		if (getBestScoreContainer() != null) {
			// The record is an average Topping score per round, not a percentage.
			text += String.format(Locale.FRENCH, " - record : %.1f par coup", getBestScoreContainer().getSpecificScore());
		}
		scoreTextView.setText(TextTool.makeBold(text));
	}

	@Override
	protected void endGame() {
		super.endGame();
		showClueButton(false);
		// Averages are shown only when at least one round was played.
		if (trainingContainer != null && !movesHistory.isEmpty()) {
			int timeSeconds = trainingContainer.getTimeMode().getTimeSeconds();
			toppingTextView.setText(TextTool.makeBold(String.format(Locale.FRENCH, "Score de Topping moyen : //%.1f// par coup, temps moyen : //%d s//",
					movesHistory.getAverageToppingScore(timeSeconds), movesHistory.getAverageTimeMs(timeSeconds) / 1000)));
		}
	}

	//#endregion

	//#region the clues

	/**
	 * Dévoile l'indice suivant du top (Topping Zwyx), et montre tous les indices dévoilés.
	 */
	private void revealNextClue() {
		// Clues are available only in Zwyx mode while the player is still searching.
		if (currentMove == null || trainingContainer == null || trainingContainer.getToppingMode() != ToppingMode.ZWYX
				|| getTrainingManager().getState() != TrainingManager.State.SEARCHING_FOR_WORD) {
			return;
		}
		EnumSet<ClueType> clues = currentMove.getRevealedClues();
		// Reveals the first clue, in declaration order, that is not yet shown. Once all are shown,
		// nothing more is added.
		for (ClueType clueType : ClueType.values()) {
			if (!clues.contains(clueType)) {
				// Changes the current move's own set, so the clues are stored with the move and
				// count in its Topping score.
				clues.add(clueType);
				break;
			}
		}
		StringBuilder text = new StringBuilder();
		// Every revealed clue is shown again, one per line, in the set's order.
		for (ClueType clueType : clues) {
			text.append(getClueText(clueType, currentMove.getBestWord())).append('\n');
		}
		toppingTextView.setText(TextTool.makeBold(text.toString().trim()));
	}

	private static String getClueText(ClueType clueType, NewWord top) {
		SquareMove start = top.getStartingSquare();
		switch (clueType) {
			case WORD_LENGTH:
				return "Le top a //" + top.getWord().length() + " lettres//.";
			case DIRECTION:
				return "Il est //" + (start.getDirection() == Direction.HORIZONTAL ? "horizontal" : "vertical") + "//.";
			case FIRST_LETTER:
				// The first letter of the top is given, noting whether a joker supplies it.
				return "Il commence par //" + top.getWord().charAt(0) + "//" + (top.isJokerAt(0) ? " (un joker)" : "") + ".";
			case STARTING_SQUARE:
			default:
				// Rows are letters from A and columns are numbers from 1. An across word reads row
				// then column, and a down word reads column then row. For example, row 7 and
				// column 4 give H5 across and 5H down.
				String row = String.valueOf((char) ('A' + start.getRow()));
				String col = String.valueOf(start.getCol() + 1);
				return "Il se place en //" + (start.getDirection() == Direction.HORIZONTAL ? row + col : col + row) + "//.";
		}
	}

	//#endregion

	//#region the result

	@Override
	protected void storeGameResult(ToppingContainer container, int userScore, int maxScore) {
		int timeSeconds = container.getTimeMode().getTimeSeconds();
		// Stores the average time and the average Topping score along with the raw score and the
		// sum of the tops.
		NewNewToppingGameResult.store(this, new NewNewToppingGameResult(container.getToppingMode(), container.getTimeMode(), container.getGameMode(),
				container.isJokerGame(), getStoredUseOds8(), container.isWithPenalty(), System.currentTimeMillis(),
				movesHistory.getAverageTimeMs(timeSeconds), movesHistory.getAverageToppingScore(timeSeconds), userScore, maxScore, false));
	}

	/**
	 * Le meilleur score de Topping moyen avec les mêmes modes
	 */
	@Nullable
	@Override
	protected GameScoreContainer getBestStoredScore(ToppingContainer container) {
		NewNewToppingGameResult best = NewNewToppingGameResult.getBest(this, container);
		// The specific score of the container is the best average Topping score, which
		// updateScoreViews shows as the record per round.
		return best != null ? new GameScoreContainer(best.getTimeMode(), best.getUserScore(), best.getAverageToppingScore()) : null;
	}

	//#endregion
}
