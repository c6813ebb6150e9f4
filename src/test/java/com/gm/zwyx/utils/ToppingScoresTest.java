/*
 * Checks the topping scores that ToppingMovesHistory computes from hand-built rounds, and the best
 * stored result that NewNewToppingGameResult.getBest picks for a ToppingContainer. The rounds' top
 * and user words differ only in points, so whether the top was found depends on those points
 * alone. The best-score test stores results in the Robolectric application's preferences and reads
 * them back through the same context.
 */
package com.gm.zwyx.utils;

import android.content.Context;

import com.gm.zwyx.Direction;
import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.NewWord;
import com.gm.zwyx.SquareMove;
import com.gm.zwyx.ToppingMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.EnumSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ToppingScoresTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static NewWord word(int points) {
		// Every word shares its text and position; only the points vary.
		return new NewWord("MOT", new SquareMove(7, 7, Direction.HORIZONTAL), new ArrayList<>(), 3, points);
	}

	private static ToppingStoredMoveResult move(int topPoints, int userPoints, int spentTimeMs, int penaltySeconds, EnumSet<ClueType> clues) {
		// Builds a round from top points, user points, time spent and penalty seconds; every other
		// argument is fixed.
		return new ToppingStoredMoveResult(null, null, false, word(topPoints), word(userPoints), clues, new SolutionsList(), spentTimeMs, penaltySeconds);
	}

	@Test
	public void aRoundScoresTheSecondsLeftAfterPenaltiesAndCluesOnlyWhenTheTopIsFound() {
		ToppingMovesHistory history = new ToppingMovesHistory();
		// Found in 30 s, one wrong try with penalty, one clue: 180 - 30 - 10 - 15 = 125
		history.add(move(50, 50, 30000, ToppingMovesHistory.PENALTY_SECONDS, EnumSet.of(ClueType.WORD_LENGTH)));
		// A word worth less when the time ran out: missed, the whole time counts
		history.add(move(40, 20, 180000, 0, EnumSet.noneOf(ClueType.class)));
		// Found, but the penalties took more than the time left: 0, and no more than the time
		history.add(move(30, 30, 170000, 20, EnumSet.noneOf(ClueType.class)));

		// 125 + 0 + 0 over 180 s rounds. The third round would give 180 - 170 - 20 = -10, which is
		// held at 0.
		assertEquals(125, history.getToppingScore(180));
		assertEquals(125 / 3f, history.getAverageToppingScore(180), 0.001);
		// Average time includes the penalty and clue seconds: 30000 + 10000 + 15000 = 55000 for
		// the first round and 180000 for the missed one. The third, 170000 + 20000, passes the
		// limit and is capped at 180000.
		assertEquals((55000 + 180000 + 180000) / 3, history.getAverageTimeMs(180));
		// An empty history averages to 0.
		assertEquals(0, new ToppingMovesHistory().getAverageToppingScore(180), 0);
	}

	private void store(ToppingMode toppingMode, NewFreeTrainingTimeMode timeMode, boolean withPenalty, float averageToppingScore) {
		// Only the topping mode, time mode, penalty flag and average vary between stored results.
		NewNewToppingGameResult.store(context, new NewNewToppingGameResult(toppingMode, timeMode, NewGameMode.NORMAL, false, false, withPenalty,
				0, 60000, averageToppingScore, 300, 600, false));
	}

	@Test
	public void theBestScoreIsTheHighestAverageOfTheSameSetting() {
		ToppingContainer zwyx = new ToppingContainer(NewFreeTrainingTimeMode.NORMAL, NewGameMode.NORMAL, false, ToppingMode.ZWYX, false);
		// Nothing is stored yet, so there is no best.
		assertNull(NewNewToppingGameResult.getBest(context, zwyx));
		store(ToppingMode.ZWYX, NewFreeTrainingTimeMode.NORMAL, false, 90);
		store(ToppingMode.ZWYX, NewFreeTrainingTimeMode.NORMAL, false, 120);
		store(ToppingMode.ZWYX, NewFreeTrainingTimeMode.NORMAL, true, 160);
		store(ToppingMode.ZWYX, NewFreeTrainingTimeMode.BLITZ, false, 170);
		store(ToppingMode.CLASSIC, NewFreeTrainingTimeMode.NORMAL, false, 150);

		// Only the two ZWYX NORMAL results without penalty match. 160 (penalty) and 170 (BLITZ)
		// are passed over, and 120 beats 90.
		assertEquals(120, NewNewToppingGameResult.getBest(context, zwyx).getAverageToppingScore(), 0);
		assertEquals(150, NewNewToppingGameResult.getBest(context,
				new ToppingContainer(NewFreeTrainingTimeMode.NORMAL, NewGameMode.NORMAL, false, ToppingMode.CLASSIC, false)).getAverageToppingScore(), 0);
		// With the container's third argument set to true, no stored result matches, so getBest
		// gives null.
		assertNull(NewNewToppingGameResult.getBest(context,
				new ToppingContainer(NewFreeTrainingTimeMode.NORMAL, NewGameMode.NORMAL, true, ToppingMode.ZWYX, false)));
	}
}
