/*
 * Checks the word graph built from a short list and the app's full word list: membership, walks
 * from node to node by letter, how the full list was normalised and bounded, anagram search with
 * jokers, and word lists by length or by expensive letters.
 */
package com.gm.zwyx;

import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.dawg.Dawg;
import com.gm.zwyx.tools.WordsTool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WordsListTest {

	@Test
	public void dawgHoldsItsWordsInAnyOrderAndNoMore() {
		// The input is unsorted and gives CHIEN twice, and the graph must still answer for each
		// word.
		Dawg dawg = new Dawg(Arrays.asList("NICHE", "CHIEN", "CHIENNE", "CHIEN", "NICHEE", "CHINE"));
		assertTrue(dawg.contains("CHIEN") && dawg.contains("CHIENNE") && dawg.contains("NICHEE"));
		// A prefix, a one-letter extension and the empty string are all refused.
		assertFalse(dawg.contains("CHIE") || dawg.contains("CHIENS") || dawg.contains(""));
		int chi = dawg.getChild(dawg.getChild(dawg.getChild(dawg.getRoot(), 'C'), 'H'), 'I');
		assertFalse(dawg.isWord(chi));
		assertEquals(-1, dawg.getChild(chi, 'A'));
		assertTrue(dawg.isWord(dawg.getChild(dawg.getChild(chi, 'E'), 'N')));
	}

	@Test
	public void theListIsNormalisedAndFindsAnagramsLengthsAndExpensiveLetters() {
		// build only needs a Context, here an activity instance that Robolectric makes without
		// running its lifecycle.
		WordsList.build(Robolectric.buildActivity(MenuActivity.class).get());

		// "zébu" folded, "abat-jour" and "aujourd'hui" dropped, 2 to 15 letters.
		assertTrue(WordsList.isValid("ZEBU") && WordsList.isValid("KA"));
		assertFalse(WordsList.isValid("ABATJOUR") || WordsList.isValid("AUJOURDHUI") || WordsList.isValid("A"));
		// This word has 25 letters, past the 15-letter bound.
		assertFalse(WordsList.isValid("ANTICONSTITUTIONNELLEMENT"));

		assertEquals(new HashSet<>(Arrays.asList("CHIEN", "CHINE", "NICHE")), WordsTool.getAnagrams("NICHE", false));
		// The ? is a joker: NIECE uses it as E, ECRIN as R.
		assertTrue(WordsTool.getAnagrams("NIC?E", false).containsAll(Arrays.asList("CHIEN", "NICHE", "NIECE", "ECRIN")));
		// A space is taken as a joker too.
		assertTrue(WordsTool.getAnagrams("NIC E", false).contains("CHIEN"));

		for (Dawg.Result result : WordsList.getXLengthWords(7, false)) {
			assertEquals(7, result.word.length());
		}
		assertTrue(WordsList.getExpensiveLettersWords(4, false).contains("JAZZ"));
		for (String word : WordsList.getExpensiveLettersWords(4, false)) {
			// The pattern asks for at least one of J, Q, K, W, X, Y or Z anywhere in the word.
			assertTrue(word.length() == 4 && word.matches(".*[JQKWXYZ].*"));
		}
	}
}
