/*
 * Checks that TextTool.makeBold removes each pair of // markers and puts a bold StyleSpan over the
 * text between them.
 */
package com.gm.zwyx.tools;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TextToolTest {
	@Test
	public void makeBoldTurnsEachPairOfMarkersIntoABoldSpan() {
		SpannableString text = TextTool.makeBold("Un //deux// trois //quatre//.");
		// The removed markers shift the spans: deux starts at index 3, and quatre starts at 14.
		assertEquals("Un deux trois quatre.", text.toString());
		StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
		// Two marker pairs give two spans, returned in text order.
		assertEquals(2, spans.length);
		assertEquals(Typeface.BOLD, spans[0].getStyle());
		assertEquals("deux", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
		assertEquals("quatre", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
	}
}
