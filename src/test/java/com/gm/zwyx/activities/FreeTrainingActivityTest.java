/*
 * Tests free training games through Start commands and through TrainingActivity's static draw and
 * scoring helpers. One test plays a game, leaves it, resumes it, ends it and replays it. Another,
 * with the device id property set, cleans, exports and imports stored scores and deals games from
 * a key or from game files. Another checks the eight-tile modes, and the last two call drawLetters
 * and getUserWordPoints directly with fixed seeds and words. Moves go on the board square by
 * square as a player would, and rounds are compared by their hand and decorated best word.
 */
package com.gm.zwyx.activities;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.gm.zwyx.Direction;
import com.gm.zwyx.HandLetters;
import com.gm.zwyx.LettersHelper;
import com.gm.zwyx.LettersPullMode;
import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.NewWord;
import com.gm.zwyx.SquareMove;
import com.gm.zwyx.Start;
import com.gm.zwyx.Subscriber;
import com.gm.zwyx.TrainingMode;
import com.gm.zwyx.save.FreeTrainingGameStorer;
import com.gm.zwyx.tools.FileTool;
import com.gm.zwyx.utils.GameResultsHelper;
import com.gm.zwyx.utils.NewNewFreeTrainingGameResult;
import com.gm.zwyx.utils.NewNewFreeTrainingGameResults;
import com.gm.zwyx.utils.TrainingStoredMoveResult;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FreeTrainingActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static FreeTrainingActivity game(Start start) {
		// The cast holds only while a free training screen is on top.
		return (FreeTrainingActivity) start.activity();
	}

	/**
	 * Enters the word on the board as a player does: its first free square (twice for a word
	 * down), then its letters from the hand.
	 */
	private static void enterWord(Start start, NewWord word) throws Exception {
		// Squares already filled from the word's start are skipped and counted in i, so that i
		// stays the index into the word of the first free square.
		SquareMove square = new SquareMove(word.getStartingSquare());
		int i = 0;
		while (!game(start).getBoard().isFree(square)) {
			square.goNext();
			i++;
		}
		// The board is 15 squares wide, so this is the boardLayout child index in row-major order.
		String squareIndex = String.valueOf(square.getRow() * 15 + square.getCol());
		start.command("tapchild boardLayout " + squareIndex);
		if (square.getDirection() == Direction.VERTICAL) {
			start.command("tapchild boardLayout " + squareIndex);
		}
		// i and square move together, and occupied squares are passed over because their letter is
		// already on the board.
		for (; i < word.getWord().length(); i++, square.goNext()) {
			if (game(start).getBoard().isFree(square)) {
				// A joker position needs the joker tile, ' ', and then its letter, tapped by name.
				char letter = word.isJokerAt(i) ? ' ' : word.getWord().charAt(i);
				start.command("tapchild handLettersLayout " + game(start).getHandLetters().indicesOf(letter).get(0));
				if (letter == ' ') {
					start.command("tap " + word.getWord().charAt(i));
				}
			}
		}
	}

	private static String describe(TrainingStoredMoveResult move) {
		// The hand and the decorated best word identify a round, so rounds can be compared across
		// resuming and replaying.
		return move.getHandLetters() + " " + move.getBestWord().toStringDecorated();
	}

	@Test
	public void aGameFromTheMenuIsPlayedLeftResumedEndedThenReplayed() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("intro_has_been_seen", true).apply();
		Start start = Subscriber.start();
		start.command("tap trainingButton");
		start.command("wait 1");
		assertTrue(start.screen().contains("Cliquez sur le point d'interrogation ci-dessus pour afficher de l'aide."));
		start.command("tap helpButton");
		start.command("back");
		// Child 3 and child 0 choose the modes that the later screens name Blitz and Joker.
		start.command("tapchild timeModePickerLayout 3");
		start.command("tapchild jokerGamePickerLayout 0");
		start.command("tap okButton");
		start.command("wait 1");

		// A valid word: the top itself
		TrainingStoredMoveResult first = game(start).currentMove;
		// This is a joker game, so the hand holds a joker, ' '.
		assertTrue(first.getHandLetters().contains(' '));
		enterWord(start, first.getBestWord());
		start.command("tap validateButton");
		assertEquals(first.getBestWord().getPoints(), game(start).userScore);
		assertTrue(start.screen().contains("Top : " + first.getBestWord().toStringDecorated() + " pts"));
		// The first validate scores the move, and the second goes on to the next round.
		start.command("tap validateButton");

		// A word not joined to the board scores 0 (two letters, no joker: a joker asks for its letter)
		HandLetters hand = game(start).getHandLetters();
		start.command("tapchild boardLayout 0");
		// Null slots and the joker are skipped, so exactly two lettered tiles go down from square
		// 0.
		for (int i = 0, placed = 0; placed < 2; i++) {
			if (hand.getLetterAt(i) != null && hand.getLetterAt(i) != ' ') {
				start.command("tapchild handLettersLayout " + i);
				placed++;
			}
		}
		start.command("tap validateButton");
		assertEquals(0, game(start).movesHistory.getLast().getUserWord().getPoints());
		assertEquals(first.getBestWord().getPoints(), game(start).userScore);
		start.command("tap validateButton");

		// The time runs out (Blitz: one minute)
		start.command("wait 61");
		assertEquals(3, game(start).movesHistory.size());
		assertNull(game(start).movesHistory.getLast().getUserWord());
		start.command("tap validateButton");

		// Left to the menu, the game goes on at the same round
		String fourth = describe(game(start).currentMove);
		// (the menu's loading dialog, behind the game, would take a "back")
		game(start).onBackPressed();
		start.command("wait 1");
		start.command("tap trainingButton");
		start.command("wait 2");
		// The resumed game still has three rounds in its history and the same current round.
		assertEquals(3, game(start).movesHistory.size());
		assertEquals(fourth, describe(game(start).currentMove));

		// The first three rounds come from the history and the rest are added as they are dealt,
		// to be compared on replay.
		ArrayList<String> rounds = new ArrayList<>();
		for (TrainingStoredMoveResult move : game(start).movesHistory) {
			rounds.add(describe(move));
		}
		// Each pass validates with nothing placed and moves on; 60 bounds the loop if the end
		// screen never shows.
		for (int i = 0; i < 60 && !start.screen().contains("Partie terminée"); i++) {
			rounds.add(describe(game(start).currentMove));
			start.command("tap validateButton");
			start.command("tap validateButton");
		}
		// Only the first round scored, so the final score is that round's top.
		assertTrue(start.screen().contains("Votre score : " + first.getBestWord().getPoints() + " sur " + game(start).getTopsTotal()));
		NewNewFreeTrainingGameResults results = (NewNewFreeTrainingGameResults) GameResultsHelper.getNewNewGameResults(context, TrainingMode.FREE_TRAINING);
		assertEquals(1, results.size());
		assertEquals(first.getBestWord().getPoints(), results.get(0).getUserScore());

		// The next game shows the best score and offers the replay, which deals the same rounds
		start.command("tap okButton");
		String screen = start.screen();
		assertTrue(screen, screen.contains("Score à battre en mode Blitz (Joker) : "));
		assertTrue(screen, screen.contains("rejouer votre dernière partie (partie Normale Joker)"));
		start.command("tap rightImageButton");
		start.command("tap okButton");
		// The replay deals the first three rounds again, each with the same hand and best word.
		for (int i = 0; i < 3; i++) {
			assertEquals(rounds.get(i), describe(game(start).currentMove));
			start.command("tap validateButton");
			start.command("tap validateButton");
		}
	}

	@Test
	public void onATestDeviceScoresAreCleanedExportedImportedAndGamesChosenFromFilesOrKeys() throws Exception {
		NewNewFreeTrainingGameResults stored = new NewNewFreeTrainingGameResults();
		// The two results differ only in the fifth and sixth arguments, and the sixth is the score
		// read back by getUserScore.
		stored.add(new NewNewFreeTrainingGameResult(NewGameMode.NORMAL, false, NewFreeTrainingTimeMode.NORMAL, false, 1, 300, 900, false));
		stored.add(new NewNewFreeTrainingGameResult(NewGameMode.NORMAL, false, NewFreeTrainingTimeMode.NORMAL, false, 2, 500, 900, false));
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("intro_has_been_seen", true)
				.putString("new_new_free_training_game_results_list_key", new Gson().toJson(stored)).apply();
		System.setProperty("zwyx.deviceId", "96e1b787deda6497");
		// finally clears the property even when an assertion fails.
		try {
			Start start = Subscriber.start();
			start.command("longtap trainingButton");
			start.command("tap Nettoyer");
			start.command("longtap trainingButton");
			start.command("tap Exporter");
			// With the key removed, the results read after the import can only come from the
			// exported data.
			PreferenceManager.getDefaultSharedPreferences(context).edit().remove("new_new_free_training_game_results_list_key").apply();
			start.command("longtap trainingButton");
			start.command("tap Importer");
			NewNewFreeTrainingGameResults results = (NewNewFreeTrainingGameResults) GameResultsHelper.getNewNewGameResults(context, TrainingMode.FREE_TRAINING);
			assertEquals(1, results.size());
			// Cleaning left one result, the one scored 500.
			assertEquals(500, results.get(0).getUserScore());

			// A key deals its game; the game's file, chosen in the list, deals it again
			start.command("tap trainingButton");
			start.command("wait 1");
			start.command("tap helpButton");
			start.command("back");
			start.command("longtap okButton");
			start.command("type gameKeyEditText partie");
			start.command("tap Jouer");
			String firstRound = describe(game(start).currentMove);
			game(start).onBackPressed();
			start.command("wait 1");
			// The stored unfinished game is dropped, so the next opening does not resume the game
			// just left.
			new FreeTrainingGameStorer().removeStoredGame(null);
			start.command("tap trainingButton");
			start.command("wait 1");
			start.command("longtap rightImageButton");
			start.command("tap " + FileTool.getLastGameFilePath().getName());
			String screen = start.screen();
			assertTrue(screen, screen.contains("Vous allez rejouer votre dernière partie"));
			start.command("tap okButton");
			// The last game's file deals the same first round as the key did.
			assertEquals(firstRound, describe(game(start).currentMove));
			game(start).onBackPressed();
			start.command("wait 1");
			new FreeTrainingGameStorer().removeStoredGame(null);
			start.command("tap trainingButton");
			start.command("wait 1");
			start.command("longtap okButton");
			start.command("type gameKeyEditText partie");
			start.command("tap Jouer");
			// Typing the same key again deals the same first round.
			assertEquals(firstRound, describe(game(start).currentMove));

			// A file named by its date alone: chosen, it is offered by its name; as the last game, no replay
			game(start).onBackPressed();
			start.command("wait 1");
			new FreeTrainingGameStorer().removeStoredGame(null);
			File dated = new File(FileTool.getGamesDirectory(), "05_06_2020.txt");
			Files.copy(FileTool.getLastGameFilePath().toPath(), dated.toPath());
			// Dated at time 0, the copy is older than the file it was copied from.
			assertTrue(dated.setLastModified(0));
			start.command("tap trainingButton");
			start.command("wait 1");
			start.command("longtap rightImageButton");
			start.command("tap 05_06_2020.txt");
			screen = start.screen();
			assertTrue(screen, screen.contains("Vous allez jouer la partie 05_06_2020.txt"));
			// A minute in the future, the copy becomes the newest game file.
			assertTrue(dated.setLastModified(System.currentTimeMillis() + 60000));
			start.command("tap rightImageButton");
			screen = start.screen();
			assertFalse(screen, screen.contains("rightImageButton"));
		} finally {
			System.clearProperty("zwyx.deviceId");
		}
	}

	@Test
	public void eightLetterModesDealEightTilesAndScoreAWordPlacedFromThem() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("intro_has_been_seen", true).apply();
		Start start = Subscriber.start();
		start.command("tap trainingButton");
		start.command("wait 1");
		start.command("tap 7 sur 8");
		start.command("tap okButton");
		TrainingStoredMoveResult move = game(start).currentMove;
		// The 7 sur 8 mode deals eight tiles, and its best word placed from them scores its full
		// points.
		assertEquals(8, move.getHandLetters().getLettersNumber());
		assertEquals(8, ((ViewGroup) start.find("handLettersLayout")).getChildCount());
		enterWord(start, move.getBestWord());
		start.command("tap validateButton");
		assertTrue(game(start).userScore > 0);
		assertEquals(move.getBestWord().getPoints(), game(start).userScore);

		game(start).onBackPressed();
		start.command("wait 1");
		start.command("tap toppingButton");
		start.command("wait 1");
		start.command("tap 7 et 8");
		start.command("tap okButton");
		assertEquals(ToppingActivity.class, start.activity().getClass());
		// Topping in 7 et 8 mode shows eight tiles as well.
		assertEquals(8, ((ViewGroup) start.find("handLettersLayout")).getChildCount());
	}

	private static int count(ArrayList<Character> hand, String letters) {
		// Counts the hand entries found in letters, so passing "AEIOUY " also counts the joker.
		int count = 0;
		for (Character letter : hand) {
			count += letters.indexOf(letter) >= 0 ? 1 : 0;
		}
		return count;
	}

	@Test
	public void drawsFollowTheDuplicateRules() {
		ArrayList<Character> stack = new ArrayList<>();
		// Eight vowels and sixteen consonants, with no joker.
		for (char c : "EEEAAIOUBCDFGHJLMNPQRSTV".toCharArray()) {
			stack.add(c);
		}
		for (int seed = 0; seed < 20; seed++) {
			// Up to round 15, two vowels and two consonants at least; then one of each
			ArrayList<Character> hand = TrainingActivity.drawLetters(stack, new ArrayList<>(), 7, false, 15, new Random(seed)).hand;
			assertEquals(7, hand.size());
			// The joker counts with the vowels in the first count but is left out when consonants
			// are derived, so a joker can fill either side.
			assertTrue(count(hand, "AEIOUY ") >= 2 && 7 - count(hand, "AEIOUY") >= 2);
			hand = TrainingActivity.drawLetters(stack, new ArrayList<>(), 8, false, 16, new Random(seed)).hand;
			assertTrue(count(hand, "AEIOUY ") >= 1 && 8 - count(hand, "AEIOUY") >= 1);
		}

		// Six consonants kept and one letter to draw: the draw is rejected, all the letters go back
		ArrayList<Character> kept = new ArrayList<>(Arrays.asList('B', 'C', 'D', 'F', 'G', 'H'));
		// Six kept consonants and one tile to draw give at most one vowel, below two at round 3,
		// so the draw is rejected and a new hand shows A and E.
		TrainingActivity.Draw draw = TrainingActivity.drawLetters(new ArrayList<>(Arrays.asList('A', 'E', 'T')), kept, 7, false, 3, new Random(1));
		assertTrue(draw.rejected);
		assertTrue(draw.hand.contains('A') && draw.hand.contains('E'));

		// No vowel left: the rule gives way to what is left, and the game is over
		draw = TrainingActivity.drawLetters(new ArrayList<>(Arrays.asList('B', 'C', 'D')), new ArrayList<>(), 7, false, 3, new Random(1));
		assertFalse(draw.rejected);
		assertEquals(3, draw.hand.size());
		// A and the joker are the only vowels counted, so a stack and hand without them ends the
		// game, while A in the hand keeps it going.
		assertTrue(LettersHelper.isTheEndOfGame(LettersPullMode.DUPLICATE, new ArrayList<>(Arrays.asList('B', 'C')), new HandLetters("D", 7)));
		assertFalse(LettersHelper.isTheEndOfGame(LettersPullMode.DUPLICATE, new ArrayList<>(Arrays.asList('B', 'C')), new HandLetters("A", 7)));

		// A joker game: one joker in each hand, not taken from the stack
		ArrayList<Character> withJokers = new ArrayList<>(stack);
		// Two jokers in the stack, and still each hand has exactly one, including when the kept
		// letters already hold a joker.
		withJokers.addAll(Collections.nCopies(2, ' '));
		for (int seed = 0; seed < 10; seed++) {
			ArrayList<Character> hand = TrainingActivity.drawLetters(withJokers, new ArrayList<>(), 7, true, 1, new Random(seed)).hand;
			assertEquals(1, Collections.frequency(hand, ' '));
		}
		assertEquals(1, Collections.frequency(TrainingActivity.drawLetters(withJokers, new ArrayList<>(Arrays.asList(' ', 'A')), 7, true, 1, new Random(3)).hand, ' '));
	}

	@Test
	public void aWordScoresZeroWhenNotValidNotJoinedOrOf8LettersOutside7And8() {
		// The last argument, 80, is the points returned when the word counts.
		NewWord eight = new NewWord("ABAISSER", new SquareMove(7, 0, Direction.HORIZONTAL), new ArrayList<>(), 8, 80);
		assertEquals(80, TrainingActivity.getUserWordPoints(eight, true, true, NewGameMode._7_AND_8));
		// An eight-letter word scores in 7 and 8 mode but not in 7 on 8 mode.
		assertEquals(0, TrainingActivity.getUserWordPoints(eight, true, true, NewGameMode._7_ON_8));
		// Either boolean set to false gives 0, and so does a null word.
		assertEquals(0, TrainingActivity.getUserWordPoints(eight, false, true, NewGameMode._7_AND_8));
		assertEquals(0, TrainingActivity.getUserWordPoints(eight, true, false, NewGameMode._7_AND_8));
		assertEquals(0, TrainingActivity.getUserWordPoints(null, true, true, NewGameMode.NORMAL));
	}
}
