/*
 * Plays the Lettres chères and Mots perso exercises after subscribing, checking found, repeated
 * and abandoned words and the list files written in the Zwyx directory. Before each test the
 * exercise's undone list is overwritten to hold only CEHIN, so the dealt hand is known. Tiles are
 * read from handLettersLayout and reordered with drag commands, as a user would. Files are read
 * back with blank lines skipped.
 */
package com.gm.zwyx.activities;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm.zwyx.PathsSingleton;
import com.gm.zwyx.R;
import com.gm.zwyx.Start;
import com.gm.zwyx.Subscriber;
import com.gm.zwyx.tools.WordsTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private Start start;

	@Before
	public void startOnATestDevice() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("intro_has_been_seen", true).apply();
		// The device id property is set before the app starts and cleared after each test, so
		// later tests do not see it.
		System.setProperty("zwyx.deviceId", "96e1b787deda6497");
		start = Subscriber.start();
	}

	@After
	public void forgetTheDevice() {
		System.clearProperty("zwyx.deviceId");
	}

	@Test
	public void expensiveLettersRoundWithRightWrongAndAbandonedWordsWritesTheLists() throws Exception {
		startFiveLettersExercise();
		Set<String> anagrams = WordsTool.getAnagrams("CEHIN", false);
		assertTrue(anagrams.contains("CHIEN") && anagrams.contains("NICHE"));
		assertEquals("CEHIN", hand());
		// "1 / 1" shows a list of one tirage, the CEHIN written in startFiveLettersExercise.
		assertEquals("1 / 1", text("countWordsTextView"));
		// a long press shows the word info once, not again when the finger is lifted
		start.command("longtap checkWordButton");
		assertEquals(1, start.dialogs().size());
		start.command("back");

		// CEHIN in its dealt order is not a word, so the found count stays at 0.
		start.command("tap validateButton");
		assertEquals("Mots trouvés : 0/" + anagrams.size(), text("foundWordsTextView"));
		arrange("CHIEN");
		start.command("tap validateButton");
		assertEquals("Mots trouvés : 1/" + anagrams.size(), text("foundWordsTextView"));
		// Validating CHIEN again only raises a toast, and the count is unchanged.
		start.command("tap validateButton");
		assertEquals("Vous avez déjà trouvé ce mot", ShadowToast.getTextOfLatestToast());

		// Abandoning shows one of the other anagrams, since CHIEN is already found.
		start.command("tap abandonButton");
		String revealed = hand();
		assertTrue(anagrams.contains(revealed) && !revealed.equals("CHIEN"));
		int missed = anagrams.size() - 1;
		assertEquals(missed + " mots non trouvés", text("missedWordsButton"));
		// After a second, the tirage has moved from the undone list to the failed list.
		start.command("wait 1");
		assertEquals(Collections.singletonList("CEHIN"), lines("expensive_letters_5_failed.zwyx"));
		assertEquals(Collections.emptyList(), lines("expensive_letters_5_undone.zwyx"));

		// no word left: the missed ones are offered again
		start.command("tap validateButton");
		assertTrue(start.screen().contains("Vous avez manqué " + missed + " mots"));
		// Retrying deals CEHIN again as a list of one.
		start.command("tap Retenter");
		assertEquals("CEHIN", hand());
		assertEquals("1 / 1", text("countWordsTextView"));
	}

	@Test
	public void wordsStoredInThePersonalListAreReadBackByTheMotsPersoExercise() throws Exception {
		startFiveLettersExercise();
		arrange("CHIEN");
		start.command("tap storeWordButton");
		start.command("wait 1");
		assertEquals("Le mot CHIEN a bien été stocké", ShadowToast.getTextOfLatestToast());
		arrange("NICHE");
		start.command("tap storeWordButton");
		start.command("wait 1");
		List<String> stored = lines("custom_words.zwyx");
		assertEquals(1, stored.size());
		// Both words use CEHIN, and the file keeps a single line, that of the last word stored,
		// followed by '/'.
		assertTrue(stored.get(0).startsWith("NICHE/"));

		start.command("back");
		start.command("tap exercisesButton");
		start.command("tap Mots perso");
		// Both words were stored moments before, so the recent-only choice still holds CEHIN.
		start.command("tap Mots très récents seulement (2h)");
		start.command("tap okButton");
		assertEquals("CEHIN", hand());
		assertEquals("1 / 1", text("countWordsTextView"));
		// Every anagram is validated in turn, which leaves none to find.
		for (String anagram : WordsTool.getAnagrams("CEHIN", false)) {
			arrange(anagram);
			start.command("tap validateButton");
		}
		// every word found: the abandon button now takes the tirage out of the list
		start.command("tap abandonButton");
		start.command("wait 1");
		assertEquals("Retiré de la liste personnelle", ShadowToast.getTextOfLatestToast());
		// Taking the tirage out leaves the file with no lines.
		assertEquals(Collections.emptyList(), lines("custom_words.zwyx"));
	}

	/** From the menu, Lettres chères with 5 letters only, its list holding the letters of CHIEN. */
	private void startFiveLettersExercise() throws Exception {
		start.command("tap exercisesButton");
		start.command("tap Lettres chères");
		start.command("tap 5 lettres");
		start.command("tap 4 lettres");
		// The file is written after the options are picked and before OK, so the exercise opens on
		// this one tirage.
		Files.write(file("expensive_letters_5_undone.zwyx").toPath(), "CEHIN\n".getBytes(StandardCharsets.UTF_8));
		start.command("tap okButton");
		assertEquals(ExerciseActivity.class, start.activity().getClass());
	}

	/** Moves the tiles by drags, as a user does, until they spell the word. */
	private void arrange(String word) throws Exception {
		// Positions before i are already right, so the search for the wanted letter starts at i.
		// For CEHIN to CHIEN, i = 1 finds H at index 2 and drags it to 1.
		for (int i = 0; i < word.length(); i++) {
			String letters = hand();
			if (letters.charAt(i) != word.charAt(i)) {
				start.command("drag handLettersLayout " + letters.indexOf(word.charAt(i), i) + " " + i);
			}
		}
		assertEquals(word, hand());
	}

	/** The letters the tiles show. */
	private String hand() {
		LinearLayout tiles = (LinearLayout) start.find("handLettersLayout");
		StringBuilder letters = new StringBuilder();
		for (int i = 0; i < tiles.getChildCount(); i++) {
			// Each tile is a view whose letter is in its own letterTextView.
			letters.append(((TextView) tiles.getChildAt(i).findViewById(R.id.letterTextView)).getText());
		}
		return letters.toString();
	}

	private String text(String id) {
		return ((TextView) start.find(id)).getText().toString();
	}

	private static File file(String name) {
		return new File(PathsSingleton.getZwyxDirectoryPath(), name);
	}

	private static List<String> lines(String name) throws Exception {
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(file(name).toPath(), StandardCharsets.UTF_8)) {
			// Blank lines are dropped, so "CEHIN\n" gives one entry and an empty file gives an
			// empty list.
			if (!line.isEmpty()) {
				lines.add(line);
			}
		}
		return lines;
	}
}
