/*
 * Exercises the network-facing parts of the menu under Robolectric: the update check, the
 * subscription purchase, sponsor codes, queued form posts and the About screen. A test writes
 * reply files into a temp directory, and only after startServer does an HttpsStandIn serve them. A
 * request made before that finds no server and takes the failure path. Billing answers are reset
 * in both setUp and tearDown, so one test's purchase state does not carry into the next. Purchase
 * outcomes are read back from the newest event recorded by Answers.
 */
package com.gm.zwyx.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ItemEvent;
import com.gm.zwyx.Start;
import com.gm.zwyx.Subscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.BillingStandIn;
import standin.HttpsStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Jobs 10 to 14: update check, subscription, sponsorship, event logging, About. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	/**
	 * Used as a preferences key: under it the app keeps, as a string set, the posts it could not
	 * send.
	 */
	private static final String DATA_FORM = "https://docs.google.com/forms/d/e/YOUR_DATA_FORM_ID/formResponse";
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	/**
	 * Directory the server reads its replies from. reply must write a file before the request it
	 * answers is made.
	 */
	private File replies;
	private HttpsStandIn server;

	@Before
	public void setUp() throws Exception {
		// Marks the intro as seen, so each Start opens on the menu rather than on IntroActivity.
		prefs.edit().putBoolean("intro_has_been_seen", true).apply();
		replies = Files.createTempDirectory("replies").toFile();
		BillingStandIn.answerForTests(false, true);
	}

	@After
	public void tearDown() {
		// Null when the test never called startServer.
		if (server != null) {
			server.stop();
		}
		BillingStandIn.answerForTests(false, true);
	}

	private void startServer() throws Exception {
		// The trust store path comes from the javax.net.ssl.trustStore system property. If it is
		// unset, new File receives null and throws NullPointerException.
		server = new HttpsStandIn(replies, new File(System.getProperty("javax.net.ssl.trustStore")));
	}

	private void reply(String name, String text) throws Exception {
		// Files.writeString truncates an existing file, so a second reply under the same name
		// replaces what the next request receives.
		Files.writeString(new File(replies, name).toPath(), text);
	}

	private static Object lastCartItem() {
		// Returns the itemId attribute of the newest recorded event; with no events, get(-1)
		// throws IndexOutOfBoundsException.
		List<ItemEvent<?>> events = Answers.getInstance().events;
		return events.get(events.size() - 1).attributes.get("itemId");
	}

	@Test
	public void updateCheckAskedSaysProblemThenNoneAndAfterLoadingANewVersion() throws Exception {
		prefs.edit().putLong("LAST_UPDATE_TIME_CHECKED_KEY", 0).apply();
		// Only a subscriber reaches the update button, behind the welcome dialog
		Start start = Subscriber.start();
		assertEquals("Vérifier les\nmises à jour", ((TextView) start.find("updateButton")).getText().toString());
		start.command("tap updateButton");
		// No server has been started yet, so the request fails and the screen shows the
		// cannot-check message after the wait.
		start.command("wait 3");
		assertTrue(start.screen().contains("Impossible de vérifier si une nouvelle mise à jour est disponible"));
		start.command("tap okButton");

		// version.php reports 8.4.1, the same version the About screen shows, so the check finds
		// nothing newer.
		reply("version.php", "zwyx/8.4.1");
		reply("updatelog.php", "zwyx/-/Corrections.");
		startServer();
		start.command("tap updateButton");
		start.command("wait 3");
		assertTrue(start.screen().contains("Aucune mise à jour n'est disponible"));

		// Unpaid, the check after loading tells of the new version over the welcome dialog
		reply("version.php", "zwyx/8.5.0");
		// With version.php raised to 8.5.0, a new unpaid Start runs its own check at load. It
		// shows the new-version text with the updatelog.php line and relabels the update button,
		// while the welcome dialog stays on screen.
		BillingStandIn.answerForTests(false, true);
		Start again = new Start();
		again.command("wait 3");
		String screen = again.screen();
		assertTrue(screen.contains("Une nouvelle version de Zwyx Pro est disponible !\n\nDans cette version :\nCorrections."));
		assertEquals("Nouvelle version\ndisponible !", ((TextView) again.activity().findViewById(com.gm.zwyx.R.id.updateButton)).getText().toString());
		assertTrue(screen.contains("Merci d'avoir téléchargé Zwyx Pro !"));
	}

	@Test
	public void purchaseIsAnsweredUnpaidAndBillingUnavailableBlocksTheGames() throws Exception {
		// With the setUp answers (false, true), the welcome dialog appears after the wait and the
		// offer lists the monthly plan.
		Start start = new Start();
		start.command("wait 2");
		assertTrue(start.screen().contains("Merci d'avoir téléchargé Zwyx Pro !"));
		start.command("tap okButton");
		start.command("tap negativeButton");
		assertTrue(start.screen().contains("Abonnement mensuel\n(2€/mois)"));
		start.command("tap negativeButton");
		start.command("wait 1");
		// The monthly item is logged, yet with unpaid answers no congratulations appear and the
		// welcome dialog comes back.
		assertEquals("zwyx_pro_monthly_subscription", lastCartItem());
		String screen = start.screen();
		assertFalse(screen.contains("Félicitations"));
		assertTrue(screen.contains("Merci d'avoir téléchargé Zwyx Pro !"));

		// The games stay out of reach behind the welcome dialog
		assertThrows(IllegalArgumentException.class, () -> start.command("tap trainingButton"));

		// Setting the second answer to false makes a new Start show the cannot-subscribe message.
		// trainingButton is still unreachable, and the menu stays in place.
		BillingStandIn.answerForTests(false, false);
		Start unavailable = new Start();
		assertTrue(unavailable.screen().contains("vous ne pouvez malheureusement pas vous abonner"));
		assertThrows(IllegalArgumentException.class, () -> unavailable.command("tap trainingButton"));
		assertEquals(MenuActivity.class, unavailable.activity().getClass());
	}

	@Test
	public void purchaseSetPaidByTheTestThanksAndTheNextStartOffersNoSubscription() throws Exception {
		// With both answers true, the neutralButton choice ends in the congratulations message,
		// and the next Start shows no welcome dialog.
		BillingStandIn.answerForTests(true, true);
		Start start = new Start();
		start.command("tap okButton");
		start.command("tap negativeButton");
		start.command("tap neutralButton");
		start.command("wait 1");
		String screen = start.screen();
		assertTrue(screen.contains("Félicitations, vous vous êtes abonné à Zwyx Pro !"));
		assertFalse(screen.contains("Merci d'avoir téléchargé Zwyx Pro !"));

		Start again = new Start();
		assertFalse(again.screen().contains("Merci d'avoir téléchargé Zwyx Pro !"));
	}

	@Test
	public void sponsorCodeIsCheckedAgainstTheServerListAndOneIsGenerated() throws Exception {
		// ANDROID_ID is fixed before Start, so the app reads the same value on every run.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		// The list holds MERCI50 in upper case, and the typed merci50 still matches below, so the
		// code check ignores case.
		reply("sponsorship.php", "0123456789abcdef/parrain@mail.example/MERCI50/1\n");
		startServer();
		Start start = new Start();
		start.command("wait 2");
		start.command("tap okButton");
		start.command("tap negativeButton");
		start.command("tap okButton");
		start.command("tap negativeButton");
		start.command("tap okButton");
		// Confirming with the field empty asks for a code before any lookup is made.
		assertTrue(start.screen().contains("Veuillez entrer un code de parrainage."));
		start.command("type sponsorCodeEditText NOPE");
		start.command("tap okButton");
		start.command("wait 2");
		// NOPE is not in the server list and is rejected by name.
		assertTrue(start.screen().contains("Le code NOPE n'existe pas"));
		start.command("type sponsorCodeEditText merci50");
		start.command("tap okButton");
		start.command("wait 2");
		// A matching code leads to the half-price yearly item being logged.
		assertEquals("zwyx_pro_yearly_50_percent_subscription", lastCartItem());

		start.command("tap okButton");
		start.command("tap okButton");
		start.command("wait 2");
		start.command("type emailAddressEditText moi@mail.example");
		start.command("tap okButton");
		start.command("wait 2");
		// The code generated for this user is stored under sponsor_code_key. It must be 6
		// characters long, appear on screen, and be sent in the form post after the URL-encoded
		// email, where @ becomes %40.
		String code = prefs.getString("sponsor_code_key", "");
		assertEquals(6, code.length());
		assertTrue(start.screen().contains("Votre code de parrainage est " + code));
		assertTrue(server.posts.toString().contains("moi%40mail.example&entry.725579716=" + code));
	}

	@Test
	public void failedPostIsKeptAndResentAtTheNextStart() throws Exception {
		// No server runs yet, so the first_date_launch post from this launch fails and is kept
		// under DATA_FORM.
		new Start().command("wait 2");
		Set<String> kept = new HashSet<>(prefs.getStringSet(DATA_FORM, new HashSet<>()));
		assertTrue(kept.toString().contains("first_date_launch"));

		startServer();
		// Once the server runs, the next Start resends the kept post, and the set becomes empty.
		new Start().command("wait 3");
		assertTrue(server.posts.toString().contains("first_date_launch"));
		assertTrue(prefs.getStringSet(DATA_FORM, new HashSet<>()).isEmpty());
	}

	@Test
	public void aboutShowsTheNameTheVersionAndTheLinks() throws Exception {
		// Subscriber.start reaches the menu as a subscriber, where the About button can be tapped.
		Start start = Subscriber.start();
		start.command("tap aboutImageButton");
		assertEquals(AboutActivity.class, start.activity().getClass());
		String screen = start.screen();
		// The screen dump prefixes each text with its view id in brackets.
		assertTrue(screen.contains("[appNameTextView] Zwyx Pro"));
		assertTrue(screen.contains("[versionTextView] Version 8.4.1"));
		start.command("tap facebookButton");
		// Tapping facebookButton stores dont_show_facebook_dialog_again. The emailButton tap has
		// no assertion, so it only has to not throw.
		assertTrue(prefs.getBoolean("dont_show_facebook_dialog_again", false));
		start.command("tap emailButton");
	}
}
