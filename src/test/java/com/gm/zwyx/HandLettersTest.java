/*
 * Unit tests of HandLetters that move a hand through drags, sorting, shuffling and joker removal
 * and return, then check its string forms and which slots are left empty (null).
 */
package com.gm.zwyx;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HandLettersTest {

	@Test
	public void dragMovesTheLetterAndShiftsTheOthersBetween() {
		HandLetters hand = new HandLetters("ABCDE", 5);
		// as HandLettersActivity does: B picked up, dragged over D then back over A, dropped there
		hand.removeAt(1);
		assertTrue(hand.makeRoomAround(1, 1).isEmpty());
		// Gap at 1, hovering over 3: C and D shift left into slots 1 and 2, the gap moves to 3,
		// and slots 1 to 3 are reported.
		assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), hand.makeRoomAround(3, 1));
		assertEquals("ACDE", hand.toString());
		assertNull(hand.getLetterAt(3));
		// Gap from 3 back to 0: A, C and D shift right, so slots 0 to 3 change.
		assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3)), hand.makeRoomAround(0, 3));
		assertNull(hand.getLetterAt(0));
		hand.replaceLetterAt(0, 'B');
		assertEquals("BACDE", hand.toString());
	}

	@Test
	public void sortPutsJokersThenEmptySlotsLastAndShuffleKeepsLettersAndSlots() {
		// The leading space is a joker, printed as ? and sorted after the letters.
		HandLetters hand = new HandLetters(" ZEA", 6);
		hand.addLetter('B');
		assertEquals(5, hand.getLettersNumber());
		assertEquals("ABEZ?", hand.sortAlphabetically().getHandLettersStringQuestionMark());
		assertNull(hand.getLetterAt(5));

		hand.removeAt(1);
		hand.shuffle();
		// Shuffling moves letters only; the slots already empty stay empty.
		assertNull(hand.getLetterAt(1));
		assertNull(hand.getLetterAt(5));
		char[] letters = hand.toString().toCharArray();
		Arrays.sort(letters);
		assertEquals(" AEZ", new String(letters));
	}

	@Test
	public void aJokerTakenBackReturnsToItsSlotAndNewLettersAreTheOnesAdded() {
		HandLetters base = new HandLetters("A E ", 4);
		HandLetters hand = new HandLetters(base);
		hand.removeAt(1);
		hand.removeAt(3);
		ArrayList<Integer> jokerSlots = base.indicesOf(' ');
		assertEquals(Arrays.asList(1, 3), jokerSlots);
		// The joker returns to slot 1, the first of its old slots, while slot 3 stays empty.
		hand.addLetterAtFirstPossiblePlace(jokerSlots, ' ');
		assertEquals("A E", hand.toString());
		assertTrue(hand.contains(' '));

		HandLetters next = new HandLetters("AES S  ", 7);
		// next holds two S and one joker more than base, which comes out as SS?.
		assertEquals("SS?", base.getNewlyAddedLetters(next).getHandLettersStringQuestionMark());
	}
}
