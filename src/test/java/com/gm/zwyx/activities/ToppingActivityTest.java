package com.gm.zwyx.activities;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.gm.zwyx.Board;
import com.gm.zwyx.Direction;
import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewWord;
import com.gm.zwyx.SquareMove;
import com.gm.zwyx.Start;
import com.gm.zwyx.Subscriber;
import com.gm.zwyx.ToppingMode;
import com.gm.zwyx.ToppingTimeMode;
import com.gm.zwyx.TrainingManager;
import com.gm.zwyx.TrainingMode;
import com.gm.zwyx.dialogs.ToppingGameStartDialog;
import com.gm.zwyx.utils.GameResultsHelper;
import com.gm.zwyx.utils.NewNewToppingGameResults;
import com.gm.zwyx.utils.ToppingMovesHistory;
import com.gm.zwyx.utils.ToppingStoredMoveResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToppingActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Opens the topping start dialog from the menu, chooses as the player does (or keeps the
	 * stored choices when no mode is given) and starts a game from a key: the same draws at each run.
	 */
	private Start start(@Nullable String toppingModeId) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("intro_has_been_seen", true).apply();
		Start start = Subscriber.start();
		start.command("tap toppingButton");
		start.command("wait 1");
		assertTrue(start.screen().contains("dialogue : " + ToppingGameStartDialog.class.getSimpleName()));
		if (toppingModeId != null) {
			start.command("tap " + toppingModeId);
			start.command("tapchild timeModePickerLayout 3"); // Blitz, 1 min
		}
		start.command("longtap okButton");
		start.command("type gameKeyEditText topping");
		start.command("tap Jouer");
		return start;
	}

	private static ToppingActivity topping(Start start) {
		return (ToppingActivity) start.activity();
	}

	/**
	 * Places a word as the player does: its first free square (twice to go down), then its letters
	 * from the hand.
	 */
	private static void place(Start start, NewWord word) throws Exception {
		Board board = topping(start).getBoard();
		SquareMove square = new SquareMove(word.getStartingSquare());
		int i = 0;
		for (; !board.isFree(square); i++) {
			square.goNext();
		}
		String squareChild = "tapchild boardLayout " + (square.getRow() * Board.SIZE + square.getCol());
		start.command(squareChild);
		if (square.getDirection() == Direction.VERTICAL) {
			start.command(squareChild);
		}
		for (; i < word.getWord().length(); i++, square.goNext()) {
			if (board.isFree(square)) {
				char letter = word.isJokerAt(i) ? ' ' : word.getWord().charAt(i);
				start.command("tapchild handLettersLayout " + topping(start).getHandLetters().indicesOf(letter).get(0));
				if (word.isJokerAt(i)) {
					start.command("tap " + word.getWord().charAt(i));
				}
			}
		}
	}

	/**
	 * A word whose best placement is worth less than the top (on the first round, a word scores its
	 * best placement wherever it is put); the solutions come best first.
	 */
	private static NewWord getWordBelowTheTop(ToppingStoredMoveResult move) {
		java.util.HashSet<String> seen = new java.util.HashSet<>();
		for (int i = 0; ; i++) {
			NewWord word = move.getSolutionsList().get(i);
			if (seen.add(word.getWord()) && word.getPoints() < move.getBestWord().getPoints()) {
				return word;
			}
		}
	}

	private static String text(Start start, int id) {
		return ((TextView) start.activity().findViewById(id)).getText().toString();
	}

	@Test
	public void aZwyxToppingGameFromTheMenuToItsEnd() throws Exception {
		Start start = start("zwyxToppingRadioButton");
		ToppingActivity activity = topping(start);

		// A word below the top: said so, the round goes on
		place(start, getWordBelowTheTop(activity.currentMove));
		start.command("tap validateButton");
		assertTrue(start.screen().contains("ce n'est pas le top"));
		assertTrue(activity.movesHistory.isEmpty());

		// A clue from the top
		start.command("tap clueButton");
		assertEquals("Le top a " + activity.currentMove.getBestWord().getWord().length() + " lettres.", text(start, com.gm.zwyx.R.id.toppingTextView));

		// The top found
		place(start, activity.currentMove.getBestWord());
		start.command("tap validateButton");
		assertTrue(text(start, com.gm.zwyx.R.id.toppingTextView).startsWith("Top trouvé"));
		assertEquals(1, activity.movesHistory.getLast().getRevealedClues().size());
		start.command("tap validateButton");

		// A round left to the timer
		start.command("wait 61");
		assertTrue(text(start, com.gm.zwyx.R.id.toppingTextView).startsWith("Top manqué"));
		assertEquals(0, ToppingMovesHistory.getToppingScore(activity.movesHistory.getLast(), 60));
		start.command("tap validateButton");

		// Left and resumed at the same round
		start.command("back");
		start.command("tap toppingButton");
		start.command("wait 2");
		activity = topping(start);
		assertEquals(2, activity.movesHistory.size());

		// Played to the end
		while (activity.getTrainingManager().getState() != TrainingManager.State.GAME_ENDED) {
			place(start, activity.currentMove.getBestWord());
			start.command("tap validateButton");
			start.command("tap validateButton");
		}
		NewNewToppingGameResults results = (NewNewToppingGameResults) GameResultsHelper.getNewNewGameResults(context, TrainingMode.TOPPING);
		assertEquals(1, results.size());
		assertEquals(ToppingMode.ZWYX, results.get(0).getToppingMode());
		assertEquals(activity.movesHistory.getAverageToppingScore(60), results.get(0).getAverageToppingScore(), 0);

		// The best score in the start dialog
		start.command("tap Nouvelle partie");
		assertTrue(start.screen().contains(String.format(java.util.Locale.FRENCH, "Score de Topping moyen à battre en Topping Zwyx, mode Blitz : %.1f",
				results.get(0).getAverageToppingScore())));
	}

	@Test
	public void aClassicGameWithPenaltyCountsThePenaltyAndGivesNoClue() throws Exception {
		// The old setting, converted at start: Classic, one minute, with penalty
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("topping_time_mode_key", ToppingTimeMode.CLASSIC_1_MIN_WITH_PENALTY.getKey()).apply();
		Start start = start(null);
		ToppingActivity activity = topping(start);
		assertEquals(ToppingMode.CLASSIC, activity.trainingContainer.getToppingMode());
		assertEquals(NewFreeTrainingTimeMode.BLITZ, activity.trainingContainer.getTimeMode());
		assertTrue(activity.trainingContainer.isWithPenalty());
		assertFalse(start.screen().contains("[clueButton]"));

		place(start, getWordBelowTheTop(activity.currentMove));
		start.command("tap validateButton");
		assertTrue(start.screen().contains("Pénalité : " + ToppingMovesHistory.PENALTY_SECONDS + " s."));
		start.command("wait 5");
		place(start, activity.currentMove.getBestWord());
		start.command("tap validateButton");

		ToppingStoredMoveResult move = activity.movesHistory.getLast();
		assertEquals(ToppingMovesHistory.PENALTY_SECONDS, move.getPenaltyValueSeconds());
		assertNotEquals(0, move.getSpentTimeMs());
		assertEquals(60 - move.getSpentTimeMs() / 1000 - ToppingMovesHistory.PENALTY_SECONDS, ToppingMovesHistory.getToppingScore(move, 60));
	}
}
