/*
 * Opens the check-word dialog from a subscriber's menu and types four inputs, reading the whole
 * screen after each confirmation. The inputs are a valid word shown with its definition, an
 * invalid word, a ? wildcard expanded to its possible words, and an empty entry.
 */
package com.gm.zwyx.dialogs;

import android.preference.PreferenceManager;

import com.gm.zwyx.Start;
import com.gm.zwyx.Subscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckWordDialogTest {

	@Test
	public void checkWordFromTheMenuTellsValidWithDefinitionInvalidJokerWordsAndEmpty() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("intro_has_been_seen", true).apply();
		Start start = Subscriber.start();
		start.command("tap checkWordButton");

		// The lower-case input is reported in upper case.
		assertTrue(check(start, "zythum").contains("ZYTHUM est valide\n\nZYTHUM n.m. : Bière d'orge"));
		assertTrue(check(start, "XQWZ").contains("XQWZ n'est pas valide"));
		assertTrue(check(start, "CH?EN").contains("CH?EN : 1 mot possible\n\nCHIEN"));
		assertTrue(check(start, "").contains("Entrez un mot à vérifier"));
	}

	/**
	 * Returns the full screen text after the tap, so the dialog's answers are matched as
	 * substrings.
	 */
	private static String check(Start start, String word) throws Exception {
		start.command("type checkWordEditText " + word);
		start.command("tap checkWordOkButton");
		return start.screen();
	}
}
