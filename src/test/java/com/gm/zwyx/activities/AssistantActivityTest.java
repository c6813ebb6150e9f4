/*
 * Drives the assistant screen through Start commands after subscribing. The first test checks the
 * ranked moves for a hand, places the chosen one, and checks that the board survives leaving and
 * reopening. The second test enters words square by square and checks their scores under the
 * duplicate rules and the refusals for words off the centre, unknown or not touching. The board is
 * read back as one string, row after row, so a row r is the substring from r * Board.SIZE.
 */
package com.gm.zwyx.activities;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm.zwyx.Board;
import com.gm.zwyx.BoardLetter;
import com.gm.zwyx.Square;
import com.gm.zwyx.Start;
import com.gm.zwyx.Subscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AssistantActivityTest {

	private static Start openAssistant() throws Exception {
		// Set before Subscriber.start, so it is already stored when the app starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("intro_has_been_seen", true).apply();
		Start start = Subscriber.start();
		start.command("tap assistantButton");
		start.command("wait 1");
		// Guards the rest of the test: every later cast to AssistantActivity depends on it.
		assertEquals(AssistantActivity.class, start.activity().getClass());
		return start;
	}

	/** The board's rows, '.' for a free square, a joker in lower case. */
	private static String letters(Start start) {
		StringBuilder letters = new StringBuilder();
		for (int i = 0; i < Board.SIZE * Board.SIZE; i++) {
			// i / SIZE is the row and i % SIZE the column, the same row-major order as the
			// boardLayout child indexes that the tests tap.
			BoardLetter letter = ((AssistantActivity) start.activity()).getBoard().getLetterAt(new Square(i / Board.SIZE, i % Board.SIZE));
			letters.append(letter.isEmpty() ? '.' : letter.isJoker() ? Character.toLowerCase(letter.getChar()) : letter.getChar());
		}
		return letters.toString();
	}

	private static String text(Start start, String id) {
		return ((TextView) start.find(id)).getText().toString();
	}

	/** Types the hand, then from the square taps the hand tiles. */
	private static void enterWord(Start start, String hand, int square, int... handIndices) throws Exception {
		// square is a boardLayout child index, and handIndices are tile positions in
		// handLettersLayout tapped in order. With none given, only the square is tapped, and the
		// caller goes on from there.
		start.command("type handEditText " + hand);
		start.command("tap searchButton");
		start.command("tapchild boardLayout " + square);
		for (int handIndex : handIndices) {
			start.command("tapchild handLettersLayout " + handIndex);
		}
	}

	@Test
	public void theAssistantListsTheBestMovesOfAHandPlacesTheChosenOneAndKeepsTheBoard() throws Exception {
		Start start = openAssistant();
		// An empty hand gives a hint, and an eight-letter one is refused.
		start.command("tap searchButton");
		assertEquals("Tapez les lettres de votre tirage, ? pour un joker", ShadowToast.getTextOfLatestToast());
		start.command("type handEditText AEINRSTE");
		start.command("tap searchButton");
		assertEquals("Un tirage a 7 lettres au plus", ShadowToast.getTextOfLatestToast());

		start.command("type handEditText aeinrst");
		start.command("tap searchButton");
		ViewGroup solutions = (ViewGroup) start.find("solutionsLayout");
		assertTrue(solutions.getChildCount() > 1);
		int previousPoints = Integer.MAX_VALUE;
		for (int i = 0; i < solutions.getChildCount(); i++) {
			// Each row ends in "<n> pts"; the regex keeps n, and starting from MAX_VALUE lets the
			// first row pass, so the list must never rise in points.
			int points = Integer.parseInt(((TextView) solutions.getChildAt(i)).getText().toString().replaceAll(".* (\\d+) pts", "$1"));
			assertTrue(points <= previousPoints);
			previousPoints = points;
		}
		// The top move on an empty board places all seven tiles, one of them on the centre square
		// (row 7, column 7), and clears both the hand field and the list.
		start.command("tapchild solutionsLayout 0");
		String board = letters(start);
		assertEquals(7, board.replace(".", "").length());
		assertTrue(board.charAt(7 * Board.SIZE + 7) != '.');
		assertEquals("", text(start, "handEditText"));
		assertEquals(0, solutions.getChildCount());

		start.command("type handEditText LU?");
		start.command("tap searchButton");
		start.command("tapchild solutionsLayout 0");
		board = letters(start);
		// The second move must add tiles to the board, so the count of letters goes past seven.
		assertTrue(board.replace(".", "").length() > 7);

		start.command("back");
		assertEquals(MenuActivity.class, start.activity().getClass());
		start.command("tap assistantButton");
		start.command("wait 1");
		// The board string after reopening must match the one before leaving.
		assertEquals(board, letters(start));
	}

	@Test
	public void aWordEnteredOnTheBoardIsScoredByTheDuplicateRules() throws Exception {
		Start start = openAssistant();
		// the first word scores its best place across through H8: B on the doubled letter H4, the
		// doubled word H8, the joker worth 0 and the 50 points of a whole hand
		enterWord(start, "ABRITE?", 0, 0, 1, 2, 3, 4, 5, 6);
		start.command("tap S");
		// (1 + 2 × 3 + 1 + 1 + 1 + 1 + 0) × 2 + 50 = 72.
		assertEquals("ABRITES : 72 pts", text(start, "wordTextView"));
		start.command("tap placeWordButton");
		// Square 0 is off row 7, so the same word is refused there and placed again from row 7,
		// column 2, which runs through column 7.
		assertEquals("Le premier mot doit passer par la case centrale", ShadowToast.getTextOfLatestToast());
		start.command("tapchild boardLayout " + (7 * Board.SIZE + 2));
		for (int handIndex = 0; handIndex < 7; handIndex++) {
			start.command("tapchild handLettersLayout " + handIndex);
		}
		// The joker tile asks for its letter again.
		start.command("tap S");
		start.command("tap placeWordButton");
		assertEquals("..ABRITEs......", letters(start).substring(7 * Board.SIZE, 8 * Board.SIZE));

		// down through B (a second tap on the square turns the word), whose doubled letter is
		// used up: 10 + 1 + 3 + 1 + 1
		enterWord(start, "ZERE", 5 * Board.SIZE + 3);
		// The square was already tapped by enterWord, and this second tap turns the word downward.
		start.command("tapchild boardLayout " + (5 * Board.SIZE + 3));
		for (int handIndex = 0; handIndex < 4; handIndex++) {
			start.command("tapchild handLettersLayout " + handIndex);
		}
		assertEquals("ZEBRE : 16 pts", text(start, "wordTextView"));
		start.command("tap placeWordButton");

		enterWord(start, "SSE", 0, 0, 1);
		start.command("tap placeWordButton");
		// The two S tiles placed from square 0 spell SS, which the list refuses.
		assertEquals("Ce mot n'existe pas : SS", ShadowToast.getTextOfLatestToast());
		// Row 2, column 0 is far from row 7 and from column 3, where ZEBRE runs from row 5, so
		// this word touches no letter.
		start.command("tapchild boardLayout " + 2 * Board.SIZE);
		start.command("tapchild handLettersLayout 2");
		start.command("tapchild handLettersLayout 0");
		start.command("tap placeWordButton");
		assertEquals("Le mot doit toucher une lettre de la grille", ShadowToast.getTextOfLatestToast());

		// across above T and E: ES with E on a doubled letter and S a joker (2 + 0), and the cross
		// words ET (2 + 1) and sE (0 + 1)
		enterWord(start, "E?", 6 * Board.SIZE + 6, 0, 1);
		start.command("tap S");
		assertEquals("ES : 6 pts", text(start, "wordTextView"));
		start.command("tap placeWordButton");
		// Row 6 shows the E of ZEBRE at column 3 and the new E and joker s at columns 6 and 7.
		assertEquals("...E..Es.......", letters(start).substring(6 * Board.SIZE, 7 * Board.SIZE));
	}
}
