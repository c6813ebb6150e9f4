/*
 * Loads the definition assets into WordsDefinitions through an activity that is built but not
 * started. It then checks that conjugated forms lead back to their infinitive's entry and that
 * WordsList recognises infinitives. loadAssetsData runs before loadVerbConjugations, and
 * WordsList.build runs before isInfVerb and getVerbs.
 */
package com.gm.zwyx.definitions;

import com.gm.zwyx.WordsList;
import com.gm.zwyx.activities.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WordsDefinitionsTest {

	@Test
	public void verbFormsLeadBackToTheirInfinitive() {
		// get() returns the activity without running its lifecycle; here it serves only as a
		// Context for reading assets.
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).get();
		assertTrue(WordsDefinitions.loadAssetsData(activity));
		WordsDefinitions.loadVerbConjugations();

		// Models chanter, manger and finir, and a defective verb with its only other form.
		assertTrue(WordsDefinitions.getDefinition("ZOZOTERAIENT").contains("//ZOZOTERAIENT// : forme du verbe //ZOZOTER//\n//ZOZOTER// v. (p.p. inv.) [cj. chanter] : "));
		assertTrue(WordsDefinitions.getDefinition("MANGEAMES").contains("forme du verbe //MANGER//"));
		assertTrue(WordsDefinitions.getDefinition("GRANDISSIONS").contains("forme du verbe //GRANDIR//"));
		assertTrue(WordsDefinitions.getDefinition("CHAUT").contains("//CHALOIR// v. déf. (seule autre forme : chaut) : "));
		// A word that is both a noun and a verb form.
		String joue = WordsDefinitions.getDefinition("JOUE");
		assertTrue(joue.startsWith("//JOUE// n.f. : ") && joue.contains("forme du verbe //JOUER//"));
		// MANGEONT is not a form of any loaded verb, so no definition is returned.
		assertNull(WordsDefinitions.getDefinition("MANGEONT"));

		WordsList.build(activity);
		assertTrue(WordsList.isInfVerb(activity, "FINIR"));
		assertFalse(WordsList.isInfVerb(activity, "FINIS"));
		// With a length of 5, getVerbs returns the four five-letter infinitives of the loaded
		// list.
		assertEquals(new HashSet<>(Arrays.asList("AIMER", "FINIR", "JOUER", "NAGER")), new HashSet<>(WordsList.getVerbs(activity, 5, false)));
	}
}
