/*
 * Drives the app through Start under Robolectric and checks what happens at launch against the
 * default SharedPreferences. A first launch shows the intro, and a second launch goes straight to
 * the menu and counts launches. Stored game results in old formats are converted when the app
 * starts. Both tests use the same prefs object the app writes to, so assertions on keys such as
 * launches_number see the app's own writes. The conversion test seeds prefs before it constructs
 * Start, because nothing else runs before its reads.
 */
package com.gm.zwyx.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.Start;
import com.gm.zwyx.Subscriber;
import com.gm.zwyx.ToppingMode;
import com.gm.zwyx.ToppingTimeMode;
import com.gm.zwyx.TrainingMode;
import com.gm.zwyx.utils.GameResultsHelper;
import com.gm.zwyx.utils.NewNewFreeTrainingGameResult;
import com.gm.zwyx.utils.NewNewFreeTrainingGameResults;
import com.gm.zwyx.utils.NewNewToppingGameResult;
import com.gm.zwyx.utils.NewNewToppingGameResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BillingStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	/**
	 * The Robolectric application, whose default preference file holds every key these tests seed
	 * or assert on.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	@Test
	public void firstLaunchShowsTheIntroThenTheMenuCountsTheLaunches() throws Exception {
		// Billing answers are fixed before any Start is built, so the activities created below see
		// them from their first screen.
		BillingStandIn.answerForTests(true, true);
		Start start = new Start();
		// A launch with no intro_has_been_seen flag lands on IntroActivity. Skipping it both
		// switches to MenuActivity and stores the flag, and the flag is what lets the next Start
		// skip the intro.
		assertEquals(IntroActivity.class, start.activity().getClass());
		start.command("tap skip");
		assertEquals(MenuActivity.class, start.activity().getClass());
		assertTrue(prefs.getBoolean("intro_has_been_seen", false));
		// The first Start is subscribed before the second launch, so the later launch shows the
		// message that the okButton tap below dismisses.
		Subscriber.subscribe(start);

		Start again = new Start();
		assertEquals(MenuActivity.class, again.activity().getClass());
		// Two Start constructions have run, so the counter reads 2; the default of 0 would mean
		// the key was never written.
		assertEquals(2, prefs.getLong("launches_number", 0));
		again.command("tap okButton"); // the FFSc message, shown to a subscriber at each start
		again.command("tap trainingInfoButton");
		// The training info text is reachable only after okButton has cleared the earlier dialog,
		// so the order of these taps matters.
		assertTrue(again.screen().contains("Jouez une vraie partie, en conditions réelles !"));
	}

	@Test
	public void startConvertsStoredResultsFromEachOldFormatToNewNew() throws Exception {
		// The oldest formats, as Gson stored them: GameMode JOKER and an old topping time mode
		// that holds the penalty.
		prefs.edit()
				.putString("game_result_list_key", "{\"gameResults\":[{\"timeMode\":\"BLITZ\",\"gameMode\":\"JOKER\","
						+ "\"endGameTime\":5,\"userScore\":700,\"maxScore\":900,\"lettersSelected\":false}]}")
				.putString("topping_game_result_list_key", "{\"gameResults\":[{\"timeMode\":\"CLASSIC_2_MIN_WITH_PENALTY\","
						+ "\"gameMode\":\"_7_ON_8\",\"endGameTime\":6,\"averageTimeMs\":1000,\"averageToppingScore\":0.5,"
						+ "\"userScore\":400,\"maxScore\":800,\"lettersSelected\":false}]}")
				.putString("topping_time_mode_key", ToppingTimeMode.CLASSIC_2_MIN_WITH_PENALTY.getKey())
				.putBoolean("intro_has_been_seen", true)
				.apply();

		// Constructing Start alone runs the conversion; no command is needed before the reads
		// below.
		new Start();

		NewNewFreeTrainingGameResults freeTraining = (NewNewFreeTrainingGameResults)
				GameResultsHelper.getNewNewGameResults(context, TrainingMode.FREE_TRAINING);
		assertEquals(1, freeTraining.size());
		NewNewFreeTrainingGameResult result = freeTraining.get(0);
		assertEquals(700, result.getUserScore());
		// The old JOKER game mode becomes jokerGame true with game mode NORMAL, and the BLITZ time
		// mode name carries over. These are checked through toString rather than getters.
		assertTrue(result.toString().contains("\"jokerGame\":true"));
		assertTrue(result.toString().contains(NewFreeTrainingTimeMode.BLITZ.name()));
		assertTrue(result.toString().contains(NewGameMode.NORMAL.name()));

		NewNewToppingGameResults topping = (NewNewToppingGameResults)
				GameResultsHelper.getNewNewGameResults(context, TrainingMode.TOPPING);
		assertEquals(1, topping.size());
		NewNewToppingGameResult toppingResult = topping.get(0);
		// The old CLASSIC_2_MIN_WITH_PENALTY time mode splits into topping mode CLASSIC plus
		// withPenalty true, and the _7_ON_8 game mode is kept.
		assertEquals(ToppingMode.CLASSIC, toppingResult.getToppingMode());
		assertTrue(toppingResult.toString().contains(NewGameMode._7_ON_8.name()));
		assertTrue(toppingResult.toString().contains("\"withPenalty\":true"));

		// The old key is removed, and neither intermediate format key is left behind.
		assertNull(prefs.getString("game_result_list_key", null));
		assertNull(prefs.getString("new_free_training_game_results_list_key", null));
		assertNull(prefs.getString("new_topping_game_results_list_key", null));
		// The stored topping time setting is split the same way: CLASSIC goes to topping_mode_key,
		// the penalty to its own flag, and topping_time_mode_key is rewritten to the HALF_FAST
		// key.
		assertEquals(ToppingMode.CLASSIC.getKey(), prefs.getString("topping_mode_key", null));
		assertEquals(NewFreeTrainingTimeMode.HALF_FAST.getKey(), prefs.getString("topping_time_mode_key", null));
		assertTrue(prefs.getBoolean("topping_penalty_mode_key", false));
	}
}
