/*
 * Runs the app's main menu: it lays out the mode buttons, starts LoadAppTask, and reveals the
 * buttons with a fade-in once wordsLoaded is called back. During onCreate, baseInit counts the
 * launch and migrates stored data: old saved games, game-result lists (old to new to new-new),
 * topping keys, tutorial flags and game files. It then offers at most one of the rate and Facebook
 * prompts. Clicks on a game button start a LoadGameTask that reports back through the
 * ILoadingGameActivity methods. Subscriptions go through ActivityBillingHandler and the
 * BillingZwyxState field: unlockApp, then userIsPremium or billingUnavailable, then onResume.
 * Sponsor codes are matched by sponsorshipInfoRetrieved.
 */
package com.gm.zwyx.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gm.zwyx.GameMode;
import com.gm.zwyx.LoadAppTask;
import com.gm.zwyx.LoadDefinitionsTask;
import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.PathsSingleton;
import com.gm.zwyx.R;
import com.gm.zwyx.TimeMode;
import com.gm.zwyx.ToppingMode;
import com.gm.zwyx.ToppingTimeMode;
import com.gm.zwyx.TrainingMode;
import com.gm.zwyx.billing.ActivityBillingHandler;
import com.gm.zwyx.connection.RetrieveInternetInfo;
import com.gm.zwyx.connection.RetrieveSponsorshipInfo;
import com.gm.zwyx.dialogs.BaseAskDialog;
import com.gm.zwyx.dialogs.BaseOkDialog;
import com.gm.zwyx.dialogs.CheckWordDialog;
import com.gm.zwyx.dialogs.GenerateSponsorCodeDialog;
import com.gm.zwyx.dialogs.LoadGameProgressDialog;
import com.gm.zwyx.dialogs.UseSponsorCodeDialog;
import com.gm.zwyx.save.AssistantGameStorer;
import com.gm.zwyx.save.FreeTrainingGameStorer;
import com.gm.zwyx.save.GameStorer;
import com.gm.zwyx.save.LoadAssistantGameTask;
import com.gm.zwyx.save.LoadFreeTrainingGameTask;
import com.gm.zwyx.save.LoadGameTask;
import com.gm.zwyx.save.LoadToppingGameTask;
import com.gm.zwyx.save.ToppingGameStorer;
import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.ConnectionTool;
import com.gm.zwyx.tools.DateTools;
import com.gm.zwyx.tools.FacebookTool;
import com.gm.zwyx.tools.FileTool;
import com.gm.zwyx.tools.LayoutTool;
import com.gm.zwyx.tools.LogEventsTool;
import com.gm.zwyx.tools.LogSponsorshipEventsTool;
import com.gm.zwyx.tools.NewsMessage;
import com.gm.zwyx.tools.Options;
import com.gm.zwyx.tools.PreferencesHelper;
import com.gm.zwyx.tools.ScreenTool;
import com.gm.zwyx.tools.TextTool;
import com.gm.zwyx.utils.BlackListed;
import com.gm.zwyx.utils.BubbleStep;
import com.gm.zwyx.utils.BubbleType;
import com.gm.zwyx.utils.GameResult;
import com.gm.zwyx.utils.GameResults;
import com.gm.zwyx.utils.GameResultsHelper;
import com.gm.zwyx.utils.Mode;
import com.gm.zwyx.utils.NewFreeTrainingGameResult;
import com.gm.zwyx.utils.NewFreeTrainingGameResults;
import com.gm.zwyx.utils.NewNewFreeTrainingGameResult;
import com.gm.zwyx.utils.NewNewFreeTrainingGameResults;
import com.gm.zwyx.utils.NewNewToppingGameResult;
import com.gm.zwyx.utils.NewNewToppingGameResults;
import com.gm.zwyx.utils.NewToppingGameResult;
import com.gm.zwyx.utils.NewToppingGameResults;
import com.gm.zwyx.utils.SkuDetailsContainer;
import com.gm.zwyx.utils.SponsorCode;
import com.gm.zwyx.utils.ToppingGameResult;
import com.gm.zwyx.utils.ToppingGameResults;
import com.gm.zwyx.utils.WhiteListed;
import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the ILoadingGameActivity for the load tasks it starts, so the tasks drive the progress
 * dialog and call gameLoaded. One onClick and one onLongClick dispatch every registered view by
 * its id.
 */
@SuppressWarnings("WeakerAccess")
public class MenuActivity extends BaseActivity implements ILoadingGameActivity,
		View.OnClickListener, View.OnLongClickListener {
	/**
	 * Built in onCreate before anything can start a load task, because showLoadGameDialog and
	 * hideLoadGameDialog dereference it without a null check.
	 */
	private LoadGameProgressDialog progressDialog;
	/**
	 * Set by baseInit from handleStartupDialogs. wordsLoaded reads it to ask for a
	 * CANT_SHOW_DIALOG update check, so an update dialog is not stacked on top of a rate or
	 * Facebook prompt.
	 */
	private boolean someStartupDialogDisplayed = false;
	private ActivityBillingHandler billingHandler;
	/**
	 * The purchase flow moves through these states. unlockApp sets TRYING_TO_UNLOCK. userIsPremium
	 * or billingUnavailable then sets UNLOCKING. tryShowUnlockZwyxDialog returns to DEFAULT only
	 * after its dialogs were shown without an IllegalStateException.
	 */
	private BillingZwyxState billingZwyxState = BillingZwyxState.DEFAULT;
	/**
	 * Kept so that a finished subscription or a whitelisting can dismiss the welcome dialog. It is
	 * set back to null after it is dismissed in tryShowUnlockZwyxDialog.
	 */
	private @Nullable BaseAskDialog welcomeZwyxProDialog;
	/**
	 * Kept for the same reason as welcomeZwyxProDialog; clickOnSponsorshipButton replaces it each
	 * time the sponsorship offer is opened.
	 */
	private @Nullable BaseAskDialog sponsorshipDialog;
	private LinearLayout buttonsLayout;
	/**
	 * Its text and visibility are recomputed from preferences by updateUpdateButtonVisibility at
	 * creation and after every update check.
	 */
	private Button updateButton;
	/**
	 * Replaced by each call to tryDisplayBillingUnavailableMessage that shows the dialog.
	 * hasBeenWhitelisted checks it first when deciding which visible dialog to close.
	 */
	private @Nullable BaseAskDialog billingUnavailableDialog;
	/**
	 * Only ever set to true, in billingUnavailable. From then on every game button first tries the
	 * billing-unavailable dialog, and tryShowPremiumDialog shows nothing.
	 */
	private boolean billingUnavailable = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The super call and setContentView must come first, because every findViewById below
		// relies on the inflated menu layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_activity);

		progressDialog = createLoadGameProgressDialog();

		// Blacklist results are persisted as sticky flags: they are only ever written as true here
		// and never cleared by this class.
		if (BlackListed.isBlackListed(this, Mode.FREE_TRAINING)) {
			PreferencesHelper.storeBooleanInPrefs(this, "is_blacklisted_key", true);
		}
		if (BlackListed.isBlackListed(this, Mode.TOPPING)) {
			PreferencesHelper.storeBooleanInPrefs(this, "is_topping_blacklisted_key", true);
		}

		// Runs before baseInit so that first_date_launch exists when the rate and Facebook checks
		// read it. On a first launch it is set to now, so neither prompt can pass its day
		// threshold.
		handleAppLaunched();
		// The billing handler is created on every onCreate; getBillingHandler hands this instance
		// to unlockApp.
		billingHandler = new ActivityBillingHandler(this);

		ImageButton aboutButton = (ImageButton) findViewById(R.id.aboutImageButton);
		ImageButton closeAppButton = (ImageButton) findViewById(R.id.closeAppImageButton);

		aboutButton.setOnClickListener(this);
		closeAppButton.setOnClickListener(this);

		ImageView logoImageView = (ImageView) findViewById(R.id.logoImageView);
		// The logo is a quarter of the shorter screen side, but never narrower than 200 dp.
		// Example: with a shorter side of 1080 px and 200 dp = 600 px at density 3, the width is
		// max(270, 600) = 600 px, and the height follows from WRAP_CONTENT.
		int newWidth = (int) Math.max(LayoutTool.getMinSide(this) / 4., ScreenTool.dpToPx(getResources(), 200));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		logoImageView.setLayoutParams(params);

		buttonsLayout = (LinearLayout) findViewById(R.id.buttonsLayout);
		// The buttons stay invisible until wordsLoaded runs its fade-in, so nothing can be tapped
		// before the app data has loaded.
		buttonsLayout.setVisibility(View.INVISIBLE);

		LinearLayout assistantButton = (LinearLayout) findViewById(R.id.assistantButton);
		LinearLayout toppingButton = (LinearLayout) findViewById(R.id.toppingButton);
		LinearLayout trainingButton = (LinearLayout) findViewById(R.id.trainingButton);
		LinearLayout exercisesButton = (LinearLayout) findViewById(R.id.exercisesButton);
		LinearLayout checkWordButton = (LinearLayout) findViewById(R.id.checkWordButton);

		assistantButton.setOnClickListener(this);
		toppingButton.setOnClickListener(this);
		trainingButton.setOnClickListener(this);
		exercisesButton.setOnClickListener(this);
		checkWordButton.setOnClickListener(this);

		ImageButton assistantInfoButton = (ImageButton) findViewById(R.id.assistantInfoButton);
		ImageButton toppingInfoButton = (ImageButton) findViewById(R.id.toppingInfoButton);
		ImageButton trainingInfoButton = (ImageButton) findViewById(R.id.trainingInfoButton);
		ImageButton exercisesInfoButton = (ImageButton) findViewById(R.id.exercisesInfoButton);

		ImageButton checkWordInfoButton = (ImageButton) findViewById(R.id.checkWordInfoButton);

		assistantInfoButton.setOnClickListener(this);
		toppingInfoButton.setOnClickListener(this);
		trainingInfoButton.setOnClickListener(this);
		exercisesInfoButton.setOnClickListener(this);
		checkWordInfoButton.setOnClickListener(this);

		updateButton = (Button) findViewById(R.id.updateButton);
		// Tiny screens get 16 sp instead of 18 sp, because the button text spans two lines.
		updateButton.setTextSize(ScreenTool.isTinyScreen(getResources()) ? 16 : 18);
		updateButton.setOnClickListener(this);
		// Shows the button at once from stored preferences; wordsLoaded and newVersionChecked
		// refresh it after the online check.
		updateUpdateButtonVisibility();

		// The long-press menu for cleaning, exporting and importing score history is only
		// registered on test devices.
		if (LogEventsTool.isTestDevice(this)) {
			trainingButton.setOnLongClickListener(this);
		}

		LinearLayout exercisesLayout = (LinearLayout) findViewById(R.id.exercisesLayout);
		LinearLayout checkWordLayout = (LinearLayout) findViewById(R.id.checkWordLayout);

		// Exercises are shown only with admin features on. Word check is hidden only when both the
		// admin option and the key-driven game option are off, and its button is also disabled so
		// no click reaches onClick.
		if (!Options.shouldEnableAdminFeatures(this)) {
			exercisesLayout.setVisibility(View.GONE);
			exercisesButton.setEnabled(false);
			if (!Options.shouldEnableKeyDrivenGameFeature(this)) {
				checkWordLayout.setVisibility(View.GONE);
				checkWordButton.setEnabled(false);
			}
		}

		ScreenTool.initScreenSize(getResources());

		// THREAD_POOL_EXECUTOR lets the app load run in parallel instead of queuing behind other
		// AsyncTasks on the default serial executor.
		new LoadAppTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// The intro activity is started on top of the menu, so the menu is already underneath when
		// the intro finishes.
		tryShowFirstTimeStuff();

		// Runs last, after the views and billing handler exist, because the startup dialogs and
		// conversions it triggers use this fully set-up activity.
		baseInit();
	}

	/**
	 * Set by setSkuDetailsContainer and consumed by userIsPremium, which logs the purchase and
	 * clears it so one container is logged once.
	 */
	private @Nullable SkuDetailsContainer skuDetailsContainer = null;

	@SuppressWarnings("unused")
    private void importMyGames() {
		FileTool.importGames(this, TrainingMode.FREE_TRAINING);
		FileTool.importGames(this, TrainingMode.TOPPING);
	}

	@SuppressWarnings("unused")
    private void exportMyGames() {
		@Nullable NewNewFreeTrainingGameResults newNewFreeTrainingGameResults =
				(NewNewFreeTrainingGameResults)
						GameResultsHelper.getNewNewGameResults(this,
								TrainingMode.FREE_TRAINING);
		@Nullable final NewNewToppingGameResults newNewToppingGameResults =
				(NewNewToppingGameResults)
						GameResultsHelper.getNewNewGameResults(this,
								TrainingMode.TOPPING);

		String textForFreeTraining = "";
		if (newNewFreeTrainingGameResults != null) {
			for (int i = 0; i < newNewFreeTrainingGameResults.size(); i++) {
				textForFreeTraining += newNewFreeTrainingGameResults.get(i).toString() + "\n";
			}
		}

		String textForTopping = "";
		if (newNewToppingGameResults != null) {
			for (int i = 0; i < newNewToppingGameResults.size(); i++) {
				textForTopping += newNewToppingGameResults.get(i).toString() + "\n";
			}
		}

		File freeTrainingFile = new File(PathsSingleton.getDownloadDirectoryPath(), "my_training_games.txt");
		FileTool.writeIntoFile(freeTrainingFile, textForFreeTraining);
		File toppingFile = new File(PathsSingleton.getDownloadDirectoryPath(), "my_topping_games.txt");
		FileTool.writeIntoFile(toppingFile, textForTopping);
	}

	@SuppressWarnings("unused")
	private void cleanMyDebugGames() {
		@Nullable NewNewFreeTrainingGameResults newNewFreeTrainingGameResults =
				(NewNewFreeTrainingGameResults)
						GameResultsHelper.getNewNewGameResults(this,
								TrainingMode.FREE_TRAINING);
		@Nullable final NewNewToppingGameResults newNewToppingGameResults =
				(NewNewToppingGameResults)
						GameResultsHelper.getNewNewGameResults(this,
								TrainingMode.TOPPING);

		if (newNewFreeTrainingGameResults != null) {
			// After removeAt the next element shifts into index i, so i is decremented to test it
			// too. Example: scores [300, 350, 500] give i=0 remove, then i=0 remove 350, leaving
			// [500].
			for (int i = 0; i < newNewFreeTrainingGameResults.size(); i++) {
				// Free-training games below 400 points are dropped.
				if (newNewFreeTrainingGameResults.get(i).getUserScore() < 400) {
					newNewFreeTrainingGameResults.removeAt(i);
					i--;
				}
			}
		}
		if (newNewToppingGameResults != null) {
			for (int i = 0; i < newNewToppingGameResults.size(); i++) {
				NewNewToppingGameResult result = newNewToppingGameResults.get(i);
				// Only ZWYX-mode topping games with an average topping score under 120 are
				// removed; classic topping games are always kept.
				if (result.getToppingMode() != ToppingMode.ZWYX) {
					// Nothing.
				} else if (result.getAverageToppingScore() >= 120) {
					// Nothing.
				} else {
					newNewToppingGameResults.removeAt(i);
					i--;
				}
			}
		}

		// Both lists are re-serialized with Gson, and the whole stored JSON for each mode is
		// overwritten.
		String freeTrainingJson = new Gson().toJson(newNewFreeTrainingGameResults);
		String toppingJson = new Gson().toJson(newNewToppingGameResults);
		PreferencesHelper.storeStringInPrefs(this,
				"new_new_free_training_game_results_list_key",
				freeTrainingJson);
		PreferencesHelper.storeStringInPrefs(this,
				"new_new_topping_game_results_list_key",
				toppingJson);
	}

	@Override
	public LoadGameProgressDialog createLoadGameProgressDialog() {
		return LoadGameProgressDialog.newInstance(this,
				"Chargement...",
				"Veuillez patienter pendant le chargement du jeu...");
	}

	@Override
	public @Nullable LoadGameProgressDialog getProgressDialog() {
		return progressDialog;
	}

	@Override
	public final void showLoadGameDialog() {
		// Called by the load tasks; relies on progressDialog having been built in onCreate.
		progressDialog.show();
	}

	@Override
	public final void hideLoadGameDialog() {
		progressDialog.dismiss();
	}

	/**
	 * Deletes the saved in-progress assistant, free-training and topping games once, when
	 * upgrading from a stored version number below 32.
	 */
	private void removeSavedGamesIfNeeded() {
		int currentVersionNumber = NewsMessage.getCurrentVersionNumber(this);
		// A current version number of 0 means it could not be read, so nothing is deleted.
		if (currentVersionNumber == 0) {
			return;
		}
		int previousVersionNumber = PreferencesHelper.getIntFromPrefs(this,
				"zwyx_version_number",
				0);
		long launchNumber = PreferencesHelper.getLongFromPrefs(this,
				"launches_number",
				0L);
		// launches_number has already been incremented by baseInit, so launchNumber > 1 excludes a
		// fresh install. Example: previous 30, current 35, 5 launches deletes the games; previous
		// 0 on the first launch keeps them.
		if (currentVersionNumber > previousVersionNumber &&
				previousVersionNumber < 32 &&
				launchNumber > 1) {
			AssistantGameStorer storer = new AssistantGameStorer();
			storer.removeStoredGame(this);
			FreeTrainingGameStorer freeTrainingGameStorer = new FreeTrainingGameStorer();
			freeTrainingGameStorer.removeStoredGame(this);
			ToppingGameStorer toppingGameStorer = new ToppingGameStorer();
			toppingGameStorer.removeStoredGame(this);
		}
	}

	/**
	 * Called when the online check finds a newer version. The changes text is appended only when
	 * it is non-empty, and the positive button logs an event and opens this package's Play Store
	 * page.
	 */
	public void newVersionAvailable(@Nullable String versionChanges) {
		Runnable okRunnable = () -> {
            LogEventsTool.logGoogleSheet(this, "zwyx_update_dialog", false);
            openPlayStorePage(getPackageName());
        };
		String text = "Une nouvelle version de " + getString(R.string.zwyx_app_name) + " est disponible !" +
				((versionChanges != null && !versionChanges.isEmpty()) ? "\n\nDans cette version :\n" + versionChanges : "");
		BaseAskDialog dialog = BaseAskDialog.newInstanceCrossToQuit("Nouvelle version", TextTool.makeBold(text));
		dialog.setButton(BaseAskDialog.ButtonType.POSITIVE,
                "Mettre à jour",
                okRunnable);
		dialog.show(getSupportFragmentManager(), "zwyx_update_dialog");
	}

	/**
	 * Shown when the update check fails; the text suggests changing connection or retrying later.
	 */
	public void problemWhileUpdateCheck() {
		String text = "Impossible de vérifier si une nouvelle mise à jour est disponible.\n\nLa " +
				"connexion Internet n'est peut-être pas très bonne : essayez de changer de " +
				"connexion ou réessayez plus tard.";
		BaseOkDialog.newInstance(text)
				.show(getBaseActivity().getSupportFragmentManager(),
						"cant_retrieve_updated_dialog");
	}

	/**
	 * Shown after a manual update check finds nothing newer.
	 */
	public void noUpdateAvailable() {
		String text = "Aucune mise à jour n'est disponible, vous avez la dernière version de Zwyx.";
		BaseOkDialog.newInstance(text)
				.show(getBaseActivity().getSupportFragmentManager(),
						"no_update_available_dialog");
	}

	private void tryShowFirstTimeStuff() {
		// The IntroActivity is started only while the intro_has_been_seen flag is false; this
		// method never sets the flag.
		boolean introHasBeenSeen = PreferencesHelper.getBooleanFromPrefs(this,
				"intro_has_been_seen",
				false);
		if (!introHasBeenSeen) {
			Intent intent = new Intent(this, IntroActivity.class);
			startActivity(intent);
		}
	}

	protected void baseInit() {
		// The launch counter is incremented first, so removeSavedGamesIfNeeded and the rate and
		// Facebook checks all see the count including this launch.
		PreferencesHelper.storeLongInPrefs(this,
				"launches_number",
				getLaunchesNumber() + 1);

		// Saved-game removal and the data conversions run before any dialog, so dialogs and later
		// loads see only migrated data.
		removeSavedGamesIfNeeded();
		convertSavedGames();
		convertGameFiles();

		// At most one of the rate or Facebook prompts is shown, and the result is remembered for
		// the update check in wordsLoaded.
		someStartupDialogDisplayed = handleStartupDialogs();

		NewsMessage.handleWhatsNewDialog(this);

		// Tries to post event data that is still stored from earlier launches, for sponsorship
		// events and general events.
		LogSponsorshipEventsTool.tryPostOldData(this);
		LogEventsTool.tryPostOldData(this);

		convertOldTutoToNewBubbles();
	}

	/**
	 * Each legacy tutorial flag is turned into a validated bubble step and its key is then
	 * removed, so the step runs once per flag.
	 */
	private void convertOldTutoToNewBubbles() {
		if (PreferencesHelper.getBooleanFromPrefs(this, "tuto_has_been_seen", false)) {
			BubbleStep.setHasBeenValidated(this, BubbleType.ASSISTANT);
			PreferencesHelper.removeKey(this, "tuto_has_been_seen");
		}
		if (PreferencesHelper.getBooleanFromPrefs(this, "training_tuto_has_been_seen", false)) {
			BubbleStep.setHasBeenValidated(this, BubbleType.FREE_TRAINING);
			PreferencesHelper.removeKey(this, "training_tuto_has_been_seen");
		}
		if (PreferencesHelper.getBooleanFromPrefs(this, "zwyx_topping_tuto_has_been_seen_key", false)) {
			BubbleStep.setHasBeenValidated(this, BubbleType.ZWYX_TOPPING);
			PreferencesHelper.removeKey(this, "zwyx_topping_tuto_has_been_seen_key");
		}
		if (PreferencesHelper.getBooleanFromPrefs(this, "classic_topping_tuto_has_been_seen_key", false)) {
			BubbleStep.setHasBeenValidated(this, BubbleType.CLASSIC_TOPPING);
			PreferencesHelper.removeKey(this, "classic_topping_tuto_has_been_seen_key");
		}
	}

	private void convertSavedGames() {
		// Order matters: old to new must run before new to new-new, so results in the oldest
		// format reach the newest format within a single launch.
		convertFreeTrainingGamesFromOldToNew();
		convertFreeTrainingGamesFromNewToNewNew();

		convertToppingGamesFromOldToNew();
		convertToppingGamesFromNewToNewNew();

		// Splits an old combined topping time-mode preference into separate mode, time and penalty
		// preferences.
		convertToppingKeys();
	}

	private void convertToppingKeys() {
		String timeModeKey = PreferencesHelper.getStringFromPrefs(this,
				"topping_time_mode_key",
				null);
		// Only a stored value that ToppingTimeMode recognises is converted; null or
		// already-converted values are left as they are.
		if (!ToppingTimeMode.hasItem(timeModeKey)) {
			// Nothing to do.
		} else {
            ToppingTimeMode convertedOldKey = ToppingTimeMode.getFromKey(timeModeKey);

            // Example: CLASSIC_2_MIN_WITH_PENALTY becomes CLASSIC, HALF_FAST and penalty true,
            // while ZWYX_TOPPING becomes ZWYX, NORMAL and false.
            ToppingMode toppingMode = getConvertedToppingMode(convertedOldKey);
            NewFreeTrainingTimeMode timeMode = getConvertedToppingTimeMode(convertedOldKey);
            boolean withPenalty = getConvertedWithPenalty(convertedOldKey);
            // A null mapping falls back to ZWYX for the mode and NORMAL for the time.
            PreferencesHelper.storeStringInPrefs(this,
                    "topping_mode_key",
                    toppingMode == null ? ToppingMode.ZWYX.getKey() : toppingMode.getKey());
            // The same topping_time_mode_key now receives a NewFreeTrainingTimeMode key in place
            // of the old ToppingTimeMode key.
            PreferencesHelper.storeStringInPrefs(this,
                    "topping_time_mode_key",
                    timeMode == null ? NewFreeTrainingTimeMode.NORMAL.getKey() : timeMode.getKey());
            PreferencesHelper.storeBooleanInPrefs(this,
                    "topping_penalty_mode_key",
                    withPenalty);
		}
	}

	private void convertFreeTrainingGamesFromOldToNew() {
		// The old free-training list exists only until it has been converted, because its key is
		// removed at the end.
		GameResults oldGameResults =
				(GameResults) GameResultsHelper.getOldGameResults(getContext(),
						TrainingMode.FREE_TRAINING);
		if (oldGameResults == null) {
			// Nothing to do.
		} else {
			NewFreeTrainingGameResults newGameResults =
					(NewFreeTrainingGameResults)
							GameResultsHelper.getNewGameResults(this,
									TrainingMode.FREE_TRAINING);
			if (newGameResults == null) {
				newGameResults = new NewFreeTrainingGameResults();
			} else {
				// Any existing new-format list is emptied and rebuilt entirely from the old
				// entries, so it ends up holding only the converted old results.
				newGameResults.clear();
			}

			for (GameResult result : oldGameResults) {
				// The old time mode is mapped entry by entry; the other fields are copied
				// unchanged.
				NewFreeTrainingTimeMode newTimeMode =
						getConvertedFreeTrainingTimeMode(result.getTimeMode());
				newGameResults.add(
						new NewFreeTrainingGameResult(
								result.getGameMode(),
								newTimeMode,
								result.getEndGameTime(),
								result.getUserScore(),
								result.getMaxScore(),
								result.haveLettersBeenSelected()));
			}
			PreferencesHelper.storeStringInPrefs(this,
					"new_free_training_game_results_list_key",
					new Gson().toJson(newGameResults)); // Will update preferences.
			// Removing the old key makes this conversion a one-time step, since the next launch
			// finds no old list.
			PreferencesHelper.removeKey(this,
					"game_result_list_key");
		}
	}

	private void convertFreeTrainingGamesFromNewToNewNew() {
		// Converts the intermediate free-training list to the newest format the same way, and
		// deletes the intermediate key afterwards.
		NewFreeTrainingGameResults newGameResults =
				(NewFreeTrainingGameResults)
						GameResultsHelper.getNewGameResults(getContext(),
								TrainingMode.FREE_TRAINING);
		if (newGameResults == null) {
			// Nothing to do.
		} else {
			NewNewFreeTrainingGameResults newNewGameResults =
					(NewNewFreeTrainingGameResults)
							GameResultsHelper.getNewNewGameResults(this,
									TrainingMode.FREE_TRAINING);
			if (newNewGameResults == null) {
				newNewGameResults = new NewNewFreeTrainingGameResults();
			} else {
				newNewGameResults.clear();
			}

			for (NewFreeTrainingGameResult result : newGameResults) {
				// JOKER is folded into NORMAL, and the joker nature is kept in the separate
				// isJoker argument.
				NewGameMode newGameMode = getConvertedGameMode(result.getGameMode());
				boolean isJoker = result.getGameMode() == GameMode.JOKER;
				// The false argument fills a constructor flag that has no source field in the
				// intermediate result.
				newNewGameResults.add(
						new NewNewFreeTrainingGameResult(
								newGameMode,
								isJoker,
								result.getTimeMode(),
								false,
								result.getEndGameTime(),
								result.getUserScore(),
								result.getMaxScore(),
								result.haveLettersBeenSelected()));
			}

			PreferencesHelper.storeStringInPrefs(this,
					"new_new_free_training_game_results_list_key",
					new Gson().toJson(newNewGameResults)); // Will update preferences.
			PreferencesHelper.removeKey(this,
					"new_free_training_game_results_list_key");
		}
	}

	/**
	 * Maps NORMAL, HALF_FAST and BLITZ one to one; any other old time mode becomes NORMAL.
	 */
	private NewFreeTrainingTimeMode
	getConvertedFreeTrainingTimeMode(TimeMode timeMode) {
		switch (timeMode) {
			case NORMAL:
				return NewFreeTrainingTimeMode.NORMAL;
			case HALF_FAST:
				return NewFreeTrainingTimeMode.HALF_FAST;
			case BLITZ:
				return NewFreeTrainingTimeMode.BLITZ;
			default:
				// Default.
				return NewFreeTrainingTimeMode.NORMAL;
		}
	}

	/**
	 * NORMAL and JOKER both give NORMAL because callers carry the joker state separately. An
	 * unexpected value triggers the assert tool and then returns NORMAL.
	 */
	private NewGameMode
	getConvertedGameMode(GameMode gameMode) {
		switch (gameMode) {
			case NORMAL:
			case JOKER:
				return NewGameMode.NORMAL;
			case _7_ON_8:
				return NewGameMode._7_ON_8;
			case _7_AND_8:
				return NewGameMode._7_AND_8;
			default:
				AssertTool.ShouldNotBeCalled();
				// Default.
				return NewGameMode.NORMAL;
		}
	}

	private void convertToppingGamesFromOldToNew() {
		// Old topping results store one combined time mode that encodes topping mode, duration and
		// penalty; three helpers below split it per entry.
		ToppingGameResults oldToppingGameResults =
				(ToppingGameResults) GameResultsHelper.getOldGameResults(getContext(),
						TrainingMode.TOPPING);
		if (oldToppingGameResults == null) {
			// Nothing to do.
		} else {
			NewToppingGameResults newGameResults =
					(NewToppingGameResults)
							GameResultsHelper.getNewGameResults(this,
									TrainingMode.TOPPING);
			if (newGameResults == null) {
				newGameResults = new NewToppingGameResults();
			} else {
				// Existing intermediate topping results are discarded and rebuilt from the old
				// list.
				newGameResults.clear();
			}

			for (ToppingGameResult toppingResult : oldToppingGameResults) {
				ToppingMode toppingMode = getConvertedToppingMode(toppingResult.getTimeMode());
				NewFreeTrainingTimeMode timeMode =
						getConvertedToppingTimeMode(toppingResult.getTimeMode());
				boolean withPenalty = getConvertedWithPenalty(toppingResult.getTimeMode());
				newGameResults.add(
						new NewToppingGameResult(
								toppingMode,
								timeMode,
								toppingResult.getGameMode(),
								withPenalty,
								toppingResult.getEndGameTime(),
								toppingResult.getAverageTimeMs(),
								toppingResult.getAverageToppingScore(),
								toppingResult.getUserScore(),
								toppingResult.getMaxScore(),
								toppingResult.haveLettersBeenSelected()));
			}
			PreferencesHelper.storeStringInPrefs(this,
					"new_topping_game_results_list_key",
					new Gson().toJson(newGameResults)); // Will update preferences.
			// Removing the old topping key makes this conversion run once.
			PreferencesHelper.removeKey(this,
					"topping_game_result_list_key");
		}
	}

	private void convertToppingGamesFromNewToNewNew() {
		// Converts intermediate topping results to the newest format: joker is split out of the
		// game mode and the remaining fields are copied.
		NewToppingGameResults newToppingGameResults =
				(NewToppingGameResults)
						GameResultsHelper.getNewGameResults(getContext(),
								TrainingMode.TOPPING);
		if (newToppingGameResults == null) {
			// Nothing to do.
		} else {
			NewNewToppingGameResults newNewToppingGameResults =
					(NewNewToppingGameResults)
							GameResultsHelper.getNewNewGameResults(this,
									TrainingMode.TOPPING);
			if (newNewToppingGameResults == null) {
				newNewToppingGameResults = new NewNewToppingGameResults();
			} else {
				newNewToppingGameResults.clear();
			}
			for (NewToppingGameResult result : newToppingGameResults) {
				NewGameMode newGameMode = getConvertedGameMode(result.getGameMode());
				boolean isJoker = result.getGameMode() == GameMode.JOKER;
				// The argument order of this constructor differs from the free-training one:
				// topping mode and time mode come first, then the game mode and joker flag.
				newNewToppingGameResults.add(
						new NewNewToppingGameResult(
								result.getToppingMode(),
								result.getTimeMode(),
								newGameMode,
								isJoker,
								false,
								result.isWithPenalty(),
								result.getEndGameTime(),
								result.getAverageTimeMs(),
								result.getAverageToppingScore(),
								result.getUserScore(),
								result.getMaxScore(),
								result.haveLettersBeenSelected()));
			}

			PreferencesHelper.storeStringInPrefs(this,
					"new_new_topping_game_results_list_key",
					new Gson().toJson(newNewToppingGameResults)); // Will update preferences.
			PreferencesHelper.removeKey(this,
					"new_topping_game_results_list_key");
		}
	}

	/**
	 * Only the four classic WITH_PENALTY values give true; ZWYX_TOPPING and every WITHOUT_PENALTY
	 * value give false.
	 */
	private boolean getConvertedWithPenalty(ToppingTimeMode toppingTimeMode) {
		switch (toppingTimeMode) {
			case CLASSIC_3_MIN_WITH_PENALTY:
			case CLASSIC_2_MIN_WITH_PENALTY:
			case CLASSIC_1_MIN_30_WITH_PENALTY:
			case CLASSIC_1_MIN_WITH_PENALTY:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Durations map by length: 1 min gives BLITZ, 1 min 30 gives FAST, 2 min gives HALF_FAST, and
	 * 3 min or ZWYX_TOPPING give NORMAL. Any other value gives null.
	 */
	private @Nullable NewFreeTrainingTimeMode
	getConvertedToppingTimeMode(ToppingTimeMode toppingTimeMode) {
		switch (toppingTimeMode) {
			case CLASSIC_1_MIN_WITH_PENALTY:
			case CLASSIC_1_MIN_WITHOUT_PENALTY:
				return NewFreeTrainingTimeMode.BLITZ;
			case CLASSIC_1_MIN_30_WITH_PENALTY:
			case CLASSIC_1_MIN_30_WITHOUT_PENALTY:
				return NewFreeTrainingTimeMode.FAST;
			case CLASSIC_2_MIN_WITH_PENALTY:
			case CLASSIC_2_MIN_WITHOUT_PENALTY:
				return NewFreeTrainingTimeMode.HALF_FAST;
			case CLASSIC_3_MIN_WITH_PENALTY:
			case ZWYX_TOPPING:
			case CLASSIC_3_MIN_WITHOUT_PENALTY:
				return NewFreeTrainingTimeMode.NORMAL;
			default:
				return null;
		}
	}

	/**
	 * The eight classic values give CLASSIC and ZWYX_TOPPING gives ZWYX; any other value gives
	 * null.
	 */
	private @Nullable ToppingMode
	getConvertedToppingMode(ToppingTimeMode oldToppingTimeMode) {
		switch (oldToppingTimeMode) {
			case CLASSIC_1_MIN_WITH_PENALTY:
			case CLASSIC_1_MIN_30_WITH_PENALTY:
			case CLASSIC_2_MIN_WITH_PENALTY:
			case CLASSIC_3_MIN_WITH_PENALTY:
			case CLASSIC_1_MIN_WITHOUT_PENALTY:
			case CLASSIC_1_MIN_30_WITHOUT_PENALTY:
			case CLASSIC_2_MIN_WITHOUT_PENALTY:
			case CLASSIC_3_MIN_WITHOUT_PENALTY:
				return ToppingMode.CLASSIC;
			case ZWYX_TOPPING:
				return ToppingMode.ZWYX;
			default:
				return null;
		}
	}

	private void convertGameFiles() {
		// A one-time conversion of game text files, guarded by a stored flag.
		boolean convertedGameFilesWhenUpdatingZwyx =
				PreferencesHelper.getBooleanFromPrefs(MenuActivity.this,
						"HAVE_ALL_GAME_FILES_BEEN_CONVERTED_KEY",
						false);
		if (convertedGameFilesWhenUpdatingZwyx) {
			// Nothing to do.
		} else {
			// Without storage permission the flag stays false, so the conversion is tried again on
			// every later launch until permission is granted.
			if (TrainingActivity.isStoragePermissionGranted(MenuActivity.this)) {
				FileTool.convertOldGameTxtFiles();
				PreferencesHelper.storeBooleanInPrefs(MenuActivity.this,
						"HAVE_ALL_GAME_FILES_BEEN_CONVERTED_KEY",
						true);
			}
		}
	}

	/**
	 * The prompts are tried in order: rate, then Facebook, then subscribe-with-code. The first one
	 * that is shown ends the chain, so at most one appears per launch.
	 */
	private boolean handleStartupDialogs() {
		boolean startupDialogDisplayed = handleRateDialog();
		if (!startupDialogDisplayed) {
			startupDialogDisplayed = handleFacebookPageDialog();
			if (!startupDialogDisplayed) {
				startupDialogDisplayed = handleSubscribeWithCodeDialog();
			}
		}
		return startupDialogDisplayed;
	}

	/**
	 * Shows the rate prompt only when all of these hold: the user has not opted out, there have
	 * been at least 10 launches, at least 20 days have passed since the first launch, and at least
	 * 20 days have passed since the last prompt.
	 */
	private boolean handleRateDialog() {
		boolean dontShowRateDialogAgain = PreferencesHelper.getBooleanFromPrefs(this,
				"dont_show_rate_dialog_again",
				false);
		if (dontShowRateDialogAgain) {
			return false;
		}

		long launchesCount = getLaunchesNumber();
		long firstDateLaunch = PreferencesHelper.getLongFromPrefs(this,
				"first_date_launch",
				0L);

        int afterLaunchesNumber = 10;
		int afterDays = 20;
		long nextAuthorizedTime = firstDateLaunch + DateTools.dayToMs(afterDays);

		// Example: first launch on day 0 and a 12th launch on day 25, with no earlier prompt
		// (stored 0) show the prompt. The next chance is then day 45.
		if (launchesCount < afterLaunchesNumber || System.currentTimeMillis() < nextAuthorizedTime) {
			return false;
		} else {
			long lastRateAppPrompt = PreferencesHelper.getLongFromPrefs(this,
					"last_rate_app_prompt",
					0L);
			long nextAuthorizatedTimeAfterLastPrompt = lastRateAppPrompt + DateTools.dayToMs(afterDays);
			if (System.currentTimeMillis() < nextAuthorizatedTimeAfterLastPrompt) {
				return false;
			} else {
				// The prompt time is stored before showing, so choosing "Plus tard" or closing the
				// dialog still waits another 20 days.
				PreferencesHelper.storeLongInPrefs(this,
						"last_rate_app_prompt",
						System.currentTimeMillis());
				showRateDialog();
				return true;
			}
		}
	}

	@SuppressWarnings("SameReturnValue")
	private boolean handleSubscribeWithCodeDialog() {
		return false;
	}

	/**
	 * Same gating as handleRateDialog, except that the first prompt waits 30 days after the first
	 * launch; repeats still need 20 days since the last Facebook prompt.
	 */
	private boolean handleFacebookPageDialog() {
		boolean dontShowFacebookDialogAgain =
				PreferencesHelper.getBooleanFromPrefs(this,
						"dont_show_facebook_dialog_again",
						false);
		if (dontShowFacebookDialogAgain) {
			return false;
		}

		long launchesCount = getLaunchesNumber();
		long firstDateLaunch = PreferencesHelper.getLongFromPrefs(this,
				"first_date_launch",
				0L);

		int afterLaunchesNumber = 10;
		int afterDays = 30;
		long nextAuthorizedTime = firstDateLaunch + DateTools.dayToMs(afterDays);

		if (launchesCount < afterLaunchesNumber || System.currentTimeMillis() < nextAuthorizedTime) {
			return false;
		} else {
			long lastFacebookPrompt = PreferencesHelper.getLongFromPrefs(this,
					"last_facebook_page_prompt",
					0L);
			long daysSinceLastPromptLimit = lastFacebookPrompt + DateTools.dayToMs(20);
			if (System.currentTimeMillis() < daysSinceLastPromptLimit) {
				return false;
			} else {
				PreferencesHelper.storeLongInPrefs(this,
						"last_facebook_page_prompt",
						System.currentTimeMillis());
				showFacebookPageDialog();
				return true;
			}
		}
	}

	/**
	 * Builds the rate prompt with three buttons. The positive one logs an event and calls rateApp,
	 * the neutral one has no action, and the negative one stores the opt-out flag that
	 * handleRateDialog checks.
	 */
	private void showRateDialog() {
		Runnable rateRunnable = () -> {
			LogEventsTool.logGoogleSheet(this, "rate_app_dialog_clicked", false);
			rateApp();
		};
		Runnable neverShowAgainRunnable = () -> PreferencesHelper.storeBooleanInPrefs(this,
				"dont_show_rate_dialog_again",
				true);

		String text = "Vous appréciez " + getString(R.string.zwyx_app_name) + " ? Prenez quelques secondes" +
				" pour noter l'application et donner votre avis !";
		BaseAskDialog dialog = BaseAskDialog.newInstanceWhiteBackground(text);
		dialog.setButton(BaseAskDialog.ButtonType.POSITIVE,
                "Noter " + getString(R.string.zwyx_app_name),
                rateRunnable);
		dialog.setButton(BaseAskDialog.ButtonType.NEUTRAL,
                "Plus tard",
                null);
		dialog.setButton(BaseAskDialog.ButtonType.NEGATIVE,
                "Non merci",
                neverShowAgainRunnable);
		dialog.show(getSupportFragmentManager(), "rate_zwyx_dialog");
	}

	/**
	 * Builds the Facebook prompt. The positive button opens the page and logs an event, and the
	 * negative button stores the flag that stops handleFacebookPageDialog.
	 */
	private void showFacebookPageDialog() {
		Runnable facebookRunnable = () -> {
            FacebookTool.goOnFacebookPage(this, true);
            LogEventsTool.logGoogleSheet(this, "go_on_facebook_from_dialog", false);
        };
		Runnable neverShowAgainRunnable = () -> PreferencesHelper.storeBooleanInPrefs(this,
				"dont_show_facebook_dialog_again",
				true);

		BaseAskDialog dialog = BaseAskDialog.newInstanceWhiteBackground("Restez au courant des" +
				" nouveautés sur Zwyx en likant la page Facebook de l'application !");
		dialog.setButton(BaseAskDialog.ButtonType.POSITIVE,
                "Aller sur la page",
                facebookRunnable);
		dialog.setButton(BaseAskDialog.ButtonType.NEUTRAL,
                "Plus tard",
				null);
		dialog.setButton(BaseAskDialog.ButtonType.NEGATIVE,
                "Non merci",
				neverShowAgainRunnable);
		dialog.show(getSupportFragmentManager(), "like_facebook_page_dialog");
	}

	@SuppressWarnings("unused")
    private void showSubscribeWithCodeDialog() {
		LogEventsTool.logGoogleSheet(this, "subscribe_with_code_dialog_showed", false);
		Runnable downloadProRunnable = () -> openZwyxProPage("subscribe_with_code_dialog_clicked");
		String text = "Vous êtes l'un des plus fidèles utilisateurs de Zwyx !\n\nPour vous " +
				"remercier, voici un code pour bénéficier de 50% sur la première année " +
				"d'abonnement à Zwyx Pro.\n\n//MERCI50//\n\nPour l'utiliser, téléchargez et ouvrez " +
				"Zwyx Pro, puis choisissez \"Je m'abonne !\" dans la petite fenêtre qui apparaît. " +
				"Cliquez ensuite sur \"Parrainage\", \"J'ai un code de parrainage\" et " +
				"entrez le code //MERCI50//.";

		BaseAskDialog dialog = BaseAskDialog.newInstanceNotCancelableDialog(TextTool.makeBold(text));
		Runnable laterRunnable = () -> dialog.dismiss();
		Runnable neverShowAgainRunnable = new Runnable() {
			@Override public void run() {
				PreferencesHelper.storeBooleanInPrefs(MenuActivity.this,
						"dont_show_subscribe_with_code_dialog_again",
						true);
				dialog.dismiss();
			}
		};

		dialog.setButton(BaseAskDialog.ButtonType.POSITIVE, "Télécharger Zwyx Pro", downloadProRunnable);
		dialog.setButton(BaseAskDialog.ButtonType.NEUTRAL, "Plus tard", laterRunnable);
		dialog.setButton(BaseAskDialog.ButtonType.NEGATIVE, "Non merci", neverShowAgainRunnable);
		dialog.show(getSupportFragmentManager(), "subscribe_with_code_dialog");
	}

	@Override
	protected void onResume() {
		// A non-DEFAULT billing state means a purchase started or finished while the activity was
		// away, for example in the Play Store billing screen. The result dialogs are shown on
		// return.
		super.onResume();
		if (billingZwyxState != BillingZwyxState.DEFAULT) {
			tryShowUnlockZwyxDialog();
		}
		// Closes a progress dialog left open by a load that started another activity, so it is not
		// showing when the user comes back to the menu.
		if (getProgressDialog() != null && getProgressDialog().isShowing()) {
			hideLoadGameDialog();
		}
	}

	/**
	 * When the state is UNLOCKING, it shows the billing-unavailable message or a thank-you dialog,
	 * then closes the welcome and sponsorship dialogs. Any non-DEFAULT state, including
	 * TRYING_TO_UNLOCK, is then reset to DEFAULT and the subscriber acquisition notice is shown.
	 */
	private void tryShowUnlockZwyxDialog() {
		try {
			if (billingZwyxState == BillingZwyxState.UNLOCKING) {
				if (billingUnavailable) {
					tryDisplayBillingUnavailableMessage();
				} else {
					ArrayList<String> texts = new ArrayList<>();
					texts.add("Félicitations, vous vous êtes abonné à Zwyx Pro !\n\nVous avez maintenant un ");
					texts.add("accès illimité à l'application");
					texts.add(".\n\nPour résilier votre abonnement, allez sur le Play Store, dans le menu, puis \"Comptes\" > \"Abonnements\" et annulez l'abonnement.\n\nMaintenant que vous avez l'application ");
					texts.add("Zwyx Pro");
					texts.add(", vous pouvez ");
					texts.add("désinstaller");
					texts.add(" l'autre application gratuite ");
					texts.add("Zwyx");
					texts.add(".\n\nBon scrabble !");
					BaseOkDialog.newInstanceWhiteBackground("Merci", TextTool.makeBold(texts))
							.show(getSupportFragmentManager(),
									"premium_dialog");
				}
				if (welcomeZwyxProDialog != null && welcomeZwyxProDialog.isVisible()) {
					welcomeZwyxProDialog.dismiss();
					welcomeZwyxProDialog = null;
				}
				if (sponsorshipDialog != null && sponsorshipDialog.isVisible()) {
					sponsorshipDialog.dismiss();
					sponsorshipDialog = null;
				}
			}
			// The reset comes after the shows, so if a show throws, the state stays unchanged and
			// the retry below runs the same branch again.
			billingZwyxState = BillingZwyxState.DEFAULT;
			showFSScAcquisitionDialog(true);
		} catch (IllegalStateException e) { // The dialogs can't be shown yet: retry a bit later.
			MenuActivity self = this;
			Handler handler = new Handler();
			handler.postDelayed(() -> {
                self.tryShowUnlockZwyxDialog();
            }, 250);
		}
	}

	/**
	 * Returns whether the blocking dialog was shown. Callers such as onClick let the click through
	 * when it returns false, which happens for users whitelisted by WhiteListed or by the stored
	 * is_whitelisted_key flag.
	 */
	private boolean tryDisplayBillingUnavailableMessage() {
		boolean isWhitelisted = WhiteListed.isWhiteListed(this) ||
				PreferencesHelper.getBooleanFromPrefs(this,
						"is_whitelisted_key",
						false);
		if (isWhitelisted) {
			return false;
		} else {
			Runnable tryZwyxRunnable = this::openZwyxPage;
			Runnable sendMailRunnable = () -> {
                sendEmail("billing_unavailable_send_mail_clicked",
                        "Déblocage de Zwyx Pro",
                        "Bonjour,\nL'application est bloquée, pourriez-vous me la débloquer svp ?");
            };
			String text = "Suite à un problème sur votre tablette/smartphone, vous ne pouvez " +
					"malheureusement pas vous abonner à Zwyx Pro (cela peut venir de votre " +
					"emplacement géographique, du fait que vous n'ayez pas Google Play Store " +
					"installé sur votre appareil, etc.).\n\n" +
					"//Si vous n'avez pas encore testé l'application gratuite Zwyx, essayez-là !//" +
					"\n\nDans le cas contraire, je vous propose de //m'envoyer un mail pour que je" +
					" vous débloque manuellement Zwyx Pro//.";
			// The dialog is not cancelable, so the user must pick one of the two buttons: open the
			// free app, or send a prepared email asking to be unlocked.
			billingUnavailableDialog =
					BaseAskDialog.newInstanceNotCancelableDialog(TextTool.makeBold(text));
			billingUnavailableDialog.setButton(BaseAskDialog.ButtonType.NEGATIVE,
					"Essayer Zwyx\n(app gratuite)",
					tryZwyxRunnable);
			billingUnavailableDialog.setButton(BaseAskDialog.ButtonType.POSITIVE,
					"Envoyer un mail",
					sendMailRunnable);
			billingUnavailableDialog.show(getSupportFragmentManager(),
					"billing_unavailable_dialog");
			return true;
		}
	}

	/**
	 * Looks for a visible billing-unavailable dialog first, then for the welcome dialog. If
	 * neither is visible nothing is logged or shown.
	 */
	public void hasBeenWhitelisted(boolean silent) {
		@Nullable BaseAskDialog dialog = null;
		if (billingUnavailableDialog != null && billingUnavailableDialog.isVisible()) {
			dialog = billingUnavailableDialog;
		} else if (welcomeZwyxProDialog != null && welcomeZwyxProDialog.isVisible()) {
			dialog = welcomeZwyxProDialog;
		}
		if (dialog != null) {
			LogEventsTool.logGoogleSheet(this, "is_unlocked", true);
			// In silent mode the unlock is only logged and the visible dialog stays open;
			// otherwise that dialog is replaced by a thank-you dialog.
			if (silent) {
				// Nothing.
			} else {
				dialog.dismiss();
				String text = "//Vous avez maintenant accès à Zwyx Pro//, à un nombre de " +
						"parties illimité, ainsi qu'aux fonctionnalités Premium présentes et futures !" +
						"\n\nMaintenant que vous avez l'application //Zwyx Pro//, vous pouvez " +
						"désinstaller l'autre application gratuite //Zwyx//.\n\nBon scrabble !";
				BaseOkDialog.newInstanceWhiteBackground("Merci !", TextTool.makeBold(text))
						.show(getSupportFragmentManager(), "has_been_unlocked_dialog");
			}
		} else {
			// Nothing.
		}
	}

	/**
	 * During a purchase (TRYING_TO_UNLOCK) it moves to UNLOCKING and logs the purchase once from
	 * the stored sku details; onResume then shows the thank-you. Outside a purchase, for example
	 * an existing subscriber, it shows the acquisition notice except on test devices.
	 */
	public void userIsPremium() {
		if (billingZwyxState == BillingZwyxState.TRYING_TO_UNLOCK) {
			billingZwyxState = BillingZwyxState.UNLOCKING;
			if (skuDetailsContainer != null) {
				LogEventsTool.purchase(this, skuDetailsContainer);
				skuDetailsContainer = null;
			}
		} else {
			if (!LogEventsTool.isTestDevice(this)) {
				showFSScAcquisitionDialog(true);
			}
		}
	}

	private void handleAppLaunched() {
		long firstLaunchDate = PreferencesHelper.getLongFromPrefs(this,
				"first_date_launch",
				0);
		// A stored value of 0 means no first launch was ever recorded, so the current time is
		// logged and stored once. Every later launch only logs a launched event.
		if (firstLaunchDate == 0) {
			long currentTime = System.currentTimeMillis();
			LogEventsTool.logGoogleSheet(this,
					"first_date_launch",
					String.valueOf(currentTime),
					true);
			PreferencesHelper.storeLongInPrefs(this,
					"first_date_launch",
					currentTime);
		} else {
			LogEventsTool.logGoogleSheet(this,
					"launched",
					false);
		}
	}

	/**
	 * Shown when the app data fails to load; it is not cancelable, and its text says the developer
	 * has been informed.
	 */
	public void appLoadedProblem() {
		String text = "Problème pendant le chargement de l'application ! Le développeur a été " +
				"informé, nous travaillons sur le problème.\n\nMerci pour votre compréhension !";
		BaseAskDialog.newInstanceNotCancelableDialog(text)
				.show(getSupportFragmentManager(), "load_app_problem_dialog");
	}

	public void wordsLoaded() {
		// Definitions are built in the background only for the listed build types; other build
		// types skip the task.
		if (Options.BUILD_DEF_TYPE == Options.BuildDefType._1_SAVE_ID_AND_DEF ||
				Options.BUILD_DEF_TYPE == Options.BuildDefType._1_SAVE_ID_AND_DEF_WITH_WORDS_CHECK ||
				Options.BUILD_DEF_TYPE == Options.BuildDefType._2_LOAD_AND_SIMPLIFY ||
				Options.BUILD_DEF_TYPE == Options.BuildDefType._3_SPLIT_KEY_ID_FILE ||
				Options.BUILD_DEF_TYPE == Options.BuildDefType._4_PREPARE_FIRST_LETTER_ID) {
			new LoadDefinitionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		}
		// Fades the buttons from transparent to opaque over 500 ms, and setFillAfter keeps the
		// final alpha once the animation ends.
		Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(500);
		fadeInAnimation.setFillAfter(true);
		buttonsLayout.startAnimation(fadeInAnimation);
		// Without a connection no check is made and only the button is refreshed. With a
		// connection, a startup prompt already shown turns the check into one that may not open a
		// dialog.
		if (ConnectionTool.isConnectedToTheInternet(this)) {
			RetrieveInternetInfo.retrieveInfo(this,
					someStartupDialogDisplayed ? RetrieveInternetInfo.CheckType.CANT_SHOW_DIALOG :
					RetrieveInternetInfo.CheckType.CAN_SHOW_DIALOG);
		} else {
			newVersionNotChecked();
		}
	}

	public void newVersionNotChecked() {
		updateUpdateButtonVisibility();
	}

	public boolean needUpdateCheck() {
		// The default is the current time, so with nothing stored the difference is about 0 and no
		// check is needed. Example: a last check 31 days ago gives true, while 29 days ago gives
		// false.
		long lastUpdateTime = PreferencesHelper.getLongFromPrefs(this,
				"LAST_UPDATE_TIME_CHECKED_KEY",
				System.currentTimeMillis());
		return System.currentTimeMillis() - lastUpdateTime > DateTools.dayToMs(30);
	}

	/**
	 * A stored version counts only if it is newer than the hard-coded current version; a stale
	 * stored value equal to or older than the current version gives false.
	 */
	private boolean isNewVersionAvailable() {
		String newVersion = PreferencesHelper.getStringFromPrefs(this,
				"NEW_AVAILABLE_VERSION_KEY",
				null);
		return newVersion != null && isNewestVersion(newVersion);
	}

	private boolean isNewestVersion(String newVersion) {
		// Compares the major, minor and patch parts from left to right as integers, so the first
		// differing part decides. Example: "8.5.0" against "8.4.1" stops at 5 > 4 and gives true;
		// "8.4.1" is equal in every part and gives false.
		String[] currentVersionValues = "8.4.1".split("\\.");
		String[] newVersionValues = newVersion.split("\\.");
		// A new version must have exactly three parts; for example, "9.0" is rejected before any
		// comparison.
		if (currentVersionValues.length < 3 || newVersionValues.length != 3) {
			return false;
		}
		for (int i = 0; i < newVersionValues.length; i++) {
			int newVersionValue = Integer.parseInt(newVersionValues[i]);
			int currentVersionValue = Integer.parseInt(currentVersionValues[i]);
			if (newVersionValue > currentVersionValue) {
				return true;
			} else if (newVersionValue < currentVersionValue) {
				return false;
			} else {
				// Same value: next test. I.e.: "2.1.0" == "2.1.0", but "2.1.1" > "2.1.0".
			}
		}
		return false;
	}

	public void newVersionChecked(@Nullable String newVersion) {
		// The check time is recorded even when no version came back, so the "Vérifier les mises à
		// jour" button hides for 30 days after any completed check.
		PreferencesHelper.storeLongInPrefs(this,
				"LAST_UPDATE_TIME_CHECKED_KEY",
				System.currentTimeMillis());
		// A null result leaves any previously stored version in place, so an earlier "new version"
		// notice survives a check that returns nothing.
		if (newVersion != null) {
			PreferencesHelper.storeStringInPrefs(this,
					"NEW_AVAILABLE_VERSION_KEY",
					newVersion);
		}
		updateUpdateButtonVisibility();
	}

	/**
	 * Priority: a known newer version first, then a due check; otherwise the button is removed
	 * from the layout with GONE.
	 */
	private void updateUpdateButtonVisibility() {
		if (isNewVersionAvailable()) {
			updateButton.setText("Nouvelle version\ndisponible !");
			updateButton.setVisibility(View.VISIBLE);
		} else if (needUpdateCheck()) {
			updateButton.setText("Vérifier les\nmises à jour");
			updateButton.setVisibility(View.VISIBLE);
		} else {
			updateButton.setVisibility(View.GONE);
		}
	}

	@Override public void onClick(final View view) {
		// The three game buttons share one guard: when billing is unavailable, the click proceeds
		// only if tryDisplayBillingUnavailableMessage did not show its dialog, that is only for
		// whitelisted users.
		switch (view.getId()) {
			case R.id.assistantButton:
				boolean canAssistantClick = true;
				if (billingUnavailable) {
					boolean displaysBillingUnavailableDialog =
							tryDisplayBillingUnavailableMessage();
					if (displaysBillingUnavailableDialog) {
						canAssistantClick = false;
					}
				}
				if (canAssistantClick) {
					clickOnAssistantButton();
				}
				break;
			case R.id.toppingButton:
				boolean canToppingClick = true;
				if (billingUnavailable) {
					boolean displaysBillingUnavailableDialog =
							tryDisplayBillingUnavailableMessage();
					if (displaysBillingUnavailableDialog) {
						canToppingClick = false;
					}
				}
				if (canToppingClick) {
					clickOnTrainingButton(Mode.TOPPING);
				}
				break;
			case R.id.trainingButton:
				boolean canTrainingClick = true;
				if (billingUnavailable) {
					boolean displaysBillingUnavailableDialog =
							tryDisplayBillingUnavailableMessage();
					if (displaysBillingUnavailableDialog) {
						canTrainingClick = false;
					}
				}
				if (canTrainingClick) {
					clickOnTrainingButton(Mode.FREE_TRAINING);
				}
				break;
			case R.id.exercisesButton:
				clickOnExerciseButton();
				break;
			case R.id.checkWordButton:
				clickOnCheckWordButton();
				break;
			case R.id.aboutImageButton:
				startActivity(new Intent(this, AboutActivity.class));
				LogEventsTool.logGoogleSheet(this, "about_activity_displayed_from_menu", false);
				break;
			case R.id.closeAppImageButton:
				// Finishing the menu closes the app only when no other activity of the app sits
				// below it.
				finish();
				break;
			case R.id.assistantInfoButton:
				showInfoDialog(Mode.ASSISTANT);
				break;
			case R.id.toppingInfoButton:
				showInfoDialog(Mode.TOPPING);
				break;
			case R.id.trainingInfoButton:
				showInfoDialog(Mode.FREE_TRAINING);
				break;
			case R.id.updateButton:
				clickOnUpdateAppButton();
				break;
			default:
				break;
		}
	}

	/**
	 * With a stored newer version, the button opens the Play Store page; otherwise it starts a
	 * manual check. Both paths need a connection and otherwise show a toast.
	 */
	private void clickOnUpdateAppButton() {
		boolean isConnected = ConnectionTool.isConnectedToTheInternet(this);
		if (isNewVersionAvailable()) {
			if (isConnected) {
				LogEventsTool.logGoogleSheet(this, "manual_update", true);
				openPlayStorePage(getPackageName());
			} else {
				makeToast("Vous devez être connecté à Internet pour mettre à jour l'application");
			}
		} else {
			if (isConnected) {
				LogEventsTool.logGoogleSheet(this, "manual_check_app_update", true);
				RetrieveInternetInfo.retrieveInfo(this, RetrieveInternetInfo.CheckType.MANUAL_CHECK);
			} else {
				makeToast("Vous devez être connecté à Internet pour vérifier les mises à jour");
			}
		}
	}

	/**
	 * Always returns true: the long press is consumed, so no click follows it.
	 */
	@Override public boolean onLongClick(View view) {
		// Only the training button gets this listener, and only on test devices. The dialog's
		// three buttons run cleanMyDebugGames, exportMyGames or importMyGames.
		switch (view.getId()) {
			case R.id.trainingButton:
				Runnable cleanRunnable = () -> cleanMyDebugGames();
				Runnable exportRunnable = () -> exportMyGames();
				Runnable importRunnable = () -> importMyGames();

				BaseAskDialog dialog = BaseAskDialog.newInstanceWhiteBackground(
						TextTool.makeBold("Nettoyer/exporter/importer l'historique des scores ?"));
				dialog.setButton(BaseAskDialog.ButtonType.NEGATIVE,
						"Nettoyer",
						cleanRunnable);
				dialog.setButton(BaseAskDialog.ButtonType.NEUTRAL,
						"Exporter",
						exportRunnable);
				dialog.setButton(BaseAskDialog.ButtonType.POSITIVE,
						"Importer",
						importRunnable);
				dialog.show(getSupportFragmentManager(),
						"clean_export_importer_games_dialog");
			default:
				break;
		}
		return true;
	}

	/**
	 * Only the assistant, topping and free-training modes have an info text; any other mode goes
	 * through the NotImplemented assert.
	 */
	private void showInfoDialog(Mode mode) {
		String infoText = null;
		switch (mode) {
			case ASSISTANT:
				infoText = "Vous êtes en train de jouer une partie de scrabble en famille, entre " +
						"amis ou sur Internet ?\n\nLe mode assistant vous permet de rentrer les " +
						"lettres de votre main et de lister tous les meilleurs mots.";
				break;
			case TOPPING:
				infoText = "Le mode Topping est un mode de jeu particulier : passez au coup suivant" +
						" dès que vous trouvez le meilleur mot possible, et ceci dans un temps " +
						"limité !";
				break;
			case FREE_TRAINING:
				infoText = "Jouez une vraie partie, en conditions réelles ! Proposez vos mots à " +
						"chaque tour chronométré et faites le meilleur pourcentage par rapport " +
						"au score maximum possible.";
				break;
			default:
				AssertTool.NotImplemented();
		}
		BaseOkDialog.newInstance(infoText)
				.show(getSupportFragmentManager(), "menu_info_dialog");
	}

	private void clickOnAssistantButton() {
		// The load task receives this activity, so it can drive the progress dialog and hand back
		// the intent through gameLoaded.
		new LoadAssistantGameTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void clickOnTrainingButton(final Mode mode) {
		// The task for the mode is built and started immediately on the thread pool executor.
		Runnable runnable = () -> {
            createLoadTask(mode)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        };

		runnable.run();
	}

	/**
	 * TOPPING gets the topping load task; every other mode, including ASSISTANT, gets the
	 * free-training task.
	 */
	private LoadGameTask createLoadTask(final Mode mode) {
		return mode == Mode.TOPPING ? new LoadToppingGameTask(this) :
				new LoadFreeTrainingGameTask(this);
	}

	private GameStorer createGameStorer(final Mode mode) {
		return mode == Mode.TOPPING ? new ToppingGameStorer() : new FreeTrainingGameStorer();
	}

	private void clickOnExerciseButton() {
		startActivity(new Intent(this, ExerciseActivity.class));
	}

	private void clickOnCheckWordButton() {
		CheckWordDialog.newInstance(null, null)
				.show(getSupportFragmentManager(), "check_word_dialog");
	}

	/**
	 * Starts the game activity intent that the load task built once loading finished.
	 */
	@Override public void gameLoaded(@NonNull Intent intent) {
		startActivity(intent);
	}

	public void unlockApp(String productId,
						  @Nullable SponsorCode sponsorCode,
						  boolean withSponsorship) {
		// Without a handler, or with a billing client response code of -1 or lower, no purchase is
		// attempted and the SKU problem dialog is shown.
		if (getBillingHandler() == null || getBillingHandler().getBillingClientResponseCode() <= -1) {
			showSkuProblemDialog();
		} else {
			// The state is set before the query, so a later userIsPremium call is treated as the
			// result of this purchase rather than an existing subscription.
			billingZwyxState = BillingZwyxState.TRYING_TO_UNLOCK;
			getBillingHandler().querySkuDetails(productId, sponsorCode, withSponsorship);
		}
	}

	/**
	 * Logs the failure and shows an OK dialog that asks the user to retry or to contact support.
	 */
	public void showSkuProblemDialog() {
		LogEventsTool.logGoogleSheet(this, "problem_while_unlocking_app", true);
		String text = "Problème lors du déblocage de l'application, veuillez réessayer ou " +
				"contactez contact@support.example.";
		BaseOkDialog.newInstance(text, true, true)
				.show(getSupportFragmentManager(), "sku_problem_dialog");
	}

	/**
	 * Marks billing as permanently unavailable and jumps straight to UNLOCKING. The next
	 * tryShowUnlockZwyxDialog then shows the billing-unavailable message to users who are not
	 * whitelisted.
	 */
	public void billingUnavailable() {
		billingUnavailable = true;
		billingZwyxState = BillingZwyxState.UNLOCKING;
		tryShowUnlockZwyxDialog();
	}

	public ActivityBillingHandler getBillingHandler() {
		return billingHandler;
	}

	/**
	 * Offers the subscription only to users who are not whitelisted and only while billing works.
	 * Exceptions from showing the dialogs are printed instead of propagated.
	 */
	public void tryShowPremiumDialog() {
		if (billingUnavailable) {
			// Don't display dialogs over error dialog.
		} else {
			boolean isUserWhitelisted = WhiteListed.isWhiteListed(this);
			boolean isFromPreferences = PreferencesHelper.getBooleanFromPrefs(this,
					"is_whitelisted_key",
					false);
			isUserWhitelisted = isUserWhitelisted || isFromPreferences;
			if (isUserWhitelisted) {
				// Don't offer to subscribe if the user is premium.
			} else {
				try {
					showPremiumDialog();
					showFSScAcquisitionDialog(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Chooses between four texts about the app's acquisition and renaming, depending on whether
	 * the current time is before a fixed closing date and whether the user is a subscriber.
	 */
	private void showFSScAcquisitionDialog(boolean isSubscriber) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date closeDate = null;
		try {
			closeDate = dateFormat.parse("25/10/2019");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Before the closing date the text is in the future tense. On or after it, the text says
		// the apps have already been removed from the store.
		boolean isAccountCloseToClosing = new Date().compareTo(closeDate) < 0;
		String text;
		if (isAccountCloseToClosing) {
			text = "La Fédération Française de Scrabble (FFSc) a fait l'acquisition de Zwyx, qui " +
					"va changer de nom pour s'appeler //DupliJeu//.\n\nÀ partir de mi-octobre, " +
					"//les applications Zwyx et Zwyx Pro seront supprimées du Play Store//, et ne " +
					"seront donc plus accessibles aux nouveaux joueurs.";
			if (isSubscriber) {
				text += " //Votre abonnement sera résilié mais continuera jusqu'à la fin de la " +
						"période pour laquelle vous avez payé//.";
			}
			text += "\n\nL'application DupliJeu, disponible sur Android //et sur iPhone/iPad//, " +
					"sera //réservée aux licenciés de la FFSc (incluse dans la licence) et de la " +
					"FISF (modalités en cours)//.\nC'est l'occasion de découvrir un club de " +
					"Scrabble près de chez vous et de vous licencier !";
		} else {
			text = "La Fédération Française de Scrabble (FFSc) a fait l'acquisition de Zwyx, " +
					"qui change de nom pour s'appeler //DupliJeu//.\n\n";
			if (isSubscriber) {
				text += "//Les applications Zwyx et Zwyx Pro ont été supprimées du Play Store//, " +
						"et ne sont donc plus accessibles aux nouveaux joueurs. //Votre " +
						"abonnement a été résilié mais continuera jusqu'à la fin de la période " +
						"pour laquelle vous avez payé//.";
			} else {
				text += "//Les applications Zwyx et Zwyx Pro ont été supprimées du Play Store//, " +
						"et ne sont donc plus accessibles aux nouveaux joueurs.";
			}
			text += "\n\nL'application DupliJeu, disponible sur Android //et sur iPhone/iPad//, " +
					"est //réservée aux licenciés de la FFSc (incluse dans la licence) et de la " +
					"FISF (modalités en cours)//.\nC'est l'occasion de découvrir un club de " +
					"Scrabble près de chez vous et de vous licencier !";
		}
		// A non-cancelable dialog: OK closes it, and the neutral button opens a web page listing
		// clubs.
		BaseAskDialog dialog = BaseAskDialog.newInstanceNotCancelableDialog("MESSAGE IMPORTANT",
				TextTool.makeBold(text));
		Runnable clubsRunnable = () -> openWebPage("https://www.ffsc.fr/clubs.php");
		Runnable okRunnable = () -> dialog.dismiss();
		dialog.setButton(BaseAskDialog.ButtonType.NEUTRAL, "Je découvre les clubs", clubsRunnable);
		dialog.setButton(BaseAskDialog.ButtonType.POSITIVE, "OK", okRunnable);
		dialog.show(getSupportFragmentManager(), "ffsc_acquisition_not_subscribed_dialog");
	}

	/**
	 * The welcome dialog is kept in a field so that a completed subscription or a whitelisting can
	 * dismiss it. "Je m'abonne !" leads to the subscription type choice.
	 */
	private void showPremiumDialog() {
		MenuActivity self = this;
		Runnable unlockRunnable = () -> self.showChooseSubscriptionTypeDialog();
		Runnable tryZwyxRunnable = self::openZwyxPage;
		String text = "Abonnez-vous pour profiter de //l'accès illimité aux différents modes de " +
				"jeu (parties normales, Topping) ainsi qu'aux parties Joker, 7 sur 8 et 7 et 8 " +
				"!//\n\nNotez que vous pouvez utiliser Zwyx Pro sur //tous vos appareils Android " +
				"avec le même abonnement//, en utilisant //la même adresse de connexion au Play " +
				"Store//.";
		welcomeZwyxProDialog =
				BaseAskDialog.newInstanceNotCancelableDialog("Merci d'avoir téléchargé Zwyx Pro !",
						TextTool.makeBold(text));
		welcomeZwyxProDialog.setButton(BaseAskDialog.ButtonType.NEGATIVE,
                "Je m'abonne !",
                unlockRunnable);
		welcomeZwyxProDialog.setButton(BaseAskDialog.ButtonType.POSITIVE,
                "Essayer Zwyx\n(app gratuite)",
                tryZwyxRunnable);
		welcomeZwyxProDialog.show(getSupportFragmentManager(), "welcome_zwyx_pro_dialog");
	}

	@SuppressWarnings("unused")
    private void clickOnSponsorshipButton() {
		MenuActivity self = this;
		Runnable useCodeRunnable = () -> self.showUseSponsorCodeDialog();
		Runnable becomeSponsorRunnable = () -> {
			if (!ConnectionTool.isConnectedToTheInternet(self)) {
				makeToast("Vous devez être connecté à Internet pour accéder au parrainage");
			} else {
				RetrieveSponsorshipInfo.retrieveInfo(self);
			}
		};

		String sponsorCode = PreferencesHelper.getStringFromPrefs(this,
				"sponsor_code_key",
				null);

		// When a code has already been generated and stored locally, it is appended to the sponsor
		// button's label.
		String becomeAdditionalText = sponsorCode == null ? "" : "\n(code " + sponsorCode + ")";
		String text = "Faites-vous parrainer et //profitez de 50% de réduction sur la première " +
				"année d'abonnement à Zwyx Pro// (soit 8€ au lieu de 16€).\n\nOu alors, soyez " +
				"vous-même parrain et profitez de //la même réduction si vous trouvez un " +
				"filleul//, ou profitez de //la première année à 1€ si vous en trouvez deux// " +
				"!";
		sponsorshipDialog =
				BaseAskDialog.newInstanceCrossToQuit("Offre de parrainage", TextTool.makeBold(text),
						false);
		sponsorshipDialog.setButton(BaseAskDialog.ButtonType.NEGATIVE,
				"J'ai un code\nde parrainage",
				useCodeRunnable);
		sponsorshipDialog.setButton(BaseAskDialog.ButtonType.POSITIVE,
				"Je deviens parrain" + becomeAdditionalText,
				becomeSponsorRunnable);
		sponsorshipDialog.show(getSupportFragmentManager(), "sponsorship_explanation_dialog");
	}

	/**
	 * Decides the sponsor's own code from the server list by matching it two ways: by this
	 * device's id, and by the code text stored locally.
	 */
	public void sponsorshipInfoRetrieved(ArrayList<SponsorCode> sponsorCodes) {
		SponsorCode mySponsorCode = null;
		String localCodeText = PreferencesHelper.getStringFromPrefs(this,
				"sponsor_code_key",
				null);
		String localEmailAddress = PreferencesHelper.getStringFromPrefs(this,
				"sponsor_email_address_key",
				null);
		SponsorCode mySponsorCodeFromDeviceId = getMySponsorCodeFromDeviceID(sponsorCodes);
		SponsorCode mySponsorCodeFromLocalCode =
				getMySponsorCodeFromLocalCode(sponsorCodes, localCodeText);
		// A locally stored code that is not yet in the server list is rebuilt from the stored code
		// and email; mySponsorCode stays null, which leads to the "not usable yet" dialog.
		if (mySponsorCodeFromLocalCode == null && localCodeText != null && localEmailAddress != null) {
			mySponsorCodeFromLocalCode =
					new SponsorCode(this, localCodeText, localEmailAddress);
		} else if (mySponsorCodeFromDeviceId == null || mySponsorCodeFromLocalCode == null
				|| mySponsorCodeFromDeviceId.getEmailAddress() != null
				&& mySponsorCodeFromDeviceId.getEmailAddress().equals(mySponsorCodeFromLocalCode.getEmailAddress())) {
			mySponsorCode = mySponsorCodeFromDeviceId;
		}

		// No code from either source sends the user to code generation without forcing a new
		// email.
		if (mySponsorCode == null && mySponsorCodeFromLocalCode == null) {
			showGenerateSponsorCodeDialog(false);
		} else if (mySponsorCodeFromLocalCode != null && mySponsorCode == null) {
			showCodeNotUsableYetDialog(mySponsorCodeFromLocalCode.getCode());
		} else {
			// A code found only through the device id is saved locally, so later lookups also
			// match it by code text.
			if (mySponsorCodeFromLocalCode == null) {
				PreferencesHelper.storeStringInPrefs(getContext(),
						"sponsor_email_address_key",
						mySponsorCode.getEmailAddress());
				PreferencesHelper.storeStringInPrefs(getContext(),
						"sponsor_code_key",
						mySponsorCode.getCode());
			}
			// A count of zero gives the "not used yet" dialog and a positive count gives the
			// "used" dialog; a negative count shows nothing.
			if (mySponsorCode.getUsedNumbers() == 0) {
				showCodeNotUsedYetDialog(mySponsorCode);
			} else if (mySponsorCode.getUsedNumbers() > 0) {
				showCodeUsedDialog(mySponsorCode);
			}
		}
	}

	/**
	 * The code text is compared case-insensitively and the first match wins; a null local code
	 * always gives null.
	 */
	private @Nullable SponsorCode getMySponsorCodeFromLocalCode(ArrayList<SponsorCode> sponsorCodes, @Nullable String localCodeText) {
		if (localCodeText != null) {
			for (SponsorCode code : sponsorCodes) {
				if (localCodeText.equalsIgnoreCase(code.getCode())) {
					return code;
				}
			}
		}
		return null;
	}

	/**
	 * Matches the device id case-insensitively against each code's device id and returns the first
	 * hit.
	 */
	private @Nullable SponsorCode getMySponsorCodeFromDeviceID(ArrayList<SponsorCode> sponsorCodes) {
		String myDeviceId = LogEventsTool.getDeviceId(this);
		for (SponsorCode code : sponsorCodes) {
			if (myDeviceId.equalsIgnoreCase(code.getDeviceID())) {
				return code;
			}
		}
		return null;
	}

	/**
	 * One use gives the 50 % yearly product and a "J'attends..." button; two or more give the
	 * fully discounted yearly product and a "Retour" button. Example: 3 uses give "3 joueurs" and
	 * the 100 % product id.
	 */
	private void showCodeUsedDialog(SponsorCode mySponsorCode) {
		int usedNumbers = mySponsorCode.getUsedNumbers();

		String text = "Le code //" + mySponsorCode.getCode() + "// généré avec l'adresse //" +
				mySponsorCode.getEmailAddress() + "// a été utilisé par //" +
				mySponsorCode.getUsedNumbers() + "// joueur" + (usedNumbers > 1 ? "s" : "") +
				" !\n\n" + (usedNumbers == 1 ?
				"Vous bénéficiez donc de //50% de réduction sur la première année d'abonnement " +
						"à Zwyx Pro// !\nVous pouvez vous abonner et profiter de cette promotion " +
						"dès maintenant, ou //attendre d'avoir un deuxième filleul pour obtenir " +
						"la première année à 1€ seulement//." :
				"Vous bénéficiez donc de //la première année d'abonnement à Zwyx Pro à 1€// !");
		BaseAskDialog dialog =
				BaseAskDialog.newInstanceWhiteBackground(TextTool.makeBold(text));
		Runnable subscribeRunnable = () -> {
			tryUnlockApp(usedNumbers == 1 ?
					"zwyx_pro_yearly_50_percent_subscription" :
					"zwyx_pro_yearly_100_percent_subscription",
					mySponsorCode,
					true);
		};
		dialog.setButton(BaseAskDialog.ButtonType.NEGATIVE,
				usedNumbers == 1 ? "J'attends..." : "Retour",
				null);
		dialog.setButton(BaseAskDialog.ButtonType.POSITIVE,
				"Je m'abonne !",
				subscribeRunnable);
		dialog.show(getSupportFragmentManager(), "sponsor_code_used_dialog");
	}

	/**
	 * The email is read back from preferences. Sharing is disabled because the code cannot be used
	 * by others yet.
	 */
	private void showCodeNotUsableYetDialog(String mySponsorCode) {
		String text = "Le code de parrainage //" + mySponsorCode + "// que vous avez généré " +
				"avec l'adresse //" +
				PreferencesHelper.getStringFromPrefs(this,
						"sponsor_email_address_key",
						null) + "// n'est pas encore utilisable par un filleul, le temps " +
				"que quelques vérifications soient faites.\n\nVous recevrez un mail à cette " +
				"adresse dès qu'il pourra être utilisé !";
		showCodeGeneratedYetDialog(mySponsorCode, text, "code_not_usable_yet_dialog", false);
	}

	/**
	 * The code is valid, so sharing by email is allowed from this dialog.
	 */
	private void showCodeNotUsedYetDialog(final SponsorCode mySponsorCode) {
		String code = mySponsorCode.getCode();
		String text = "Le code de parrainage //" + code + "// que vous avez généré avec l'adresse //" +
				mySponsorCode.getEmailAddress() + "// est utilisable mais n'a pas encore été " +
				"entré par un autre joueur.\n\nVous recevrez un mail à cette adresse lorsqu'il " +
				"aura été utilisé !\n\n//Attention :// quelques vérifications sont effectuées " +
				"après qu'un filleul ait utilisé le code. Il est donc possible qu'un joueur ait " +
				"utilisé le code mais que vous n'ayez pas encore accès à la promotion, un peu de " +
				"patience est nécessaire (24h maximum).";
		showCodeGeneratedYetDialog(code, text, "code_not_used_yet_dialog", true);
	}

	/**
	 * Both callers show this dialog with a close cross. Changing the email first asks for
	 * confirmation, because generating a new code makes the old one unusable.
	 */
	private void showCodeGeneratedYetDialog(String sponsorCode, String text, String dialogTag, boolean allowToShareCode) {
		BaseAskDialog dialog =
				BaseAskDialog.newInstanceCrossToQuit("Code généré", TextTool.makeBold(text));
		MenuActivity self = this;
		Runnable changeEmailRunnable = () -> self.showGenerateNewSponsorCode();
		Runnable shareCodeRunnable = () -> sendSponsorCodeByEmail(sponsorCode);
		dialog.setButton(BaseAskDialog.ButtonType.NEGATIVE,
                "Changer l'adresse email",
                changeEmailRunnable);
		if (allowToShareCode) {
			dialog.setButton(BaseAskDialog.ButtonType.POSITIVE,
                    "Partager le code par mail",
                    shareCodeRunnable);
		}
		dialog.show(getSupportFragmentManager(), dialogTag);
	}

	/**
	 * Sends an ACTION_SEND intent through a chooser, with a prepared subject and a body that
	 * explains how to enter the code. The share event is logged after the chooser is started.
	 */
	public void sendSponsorCodeByEmail(final String sponsorCode) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("vnd.android.cursor.dir/email");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Zwyx Pro - Code de parrainage");
		String text = "Voici le code de parrainage qui te permettra d'avoir une réduction de 50% " +
				"sur la première année d'abonnement à Zwyx Pro (soit 8€ au lieu de 16€).\n\n" +
				"CODE : " + sponsorCode + "\n\n" +
				"Pour l'utiliser, ouvre Zwyx Pro, puis dans la fenêtre qui s'affiche (\"Merci " +
				"d'avoir téléchargé Zwyx Pro !\"), clique sur \"Je m'abonne !\", \"Parrainage\", " +
				"puis \"J'ai un code de parrainage\". Si cette fenêtre ne s'affiche pas, peut-être" +
				" es-tu déjà abonné à Zwyx Pro ? Autrement, ton smartphone/tablette ne supporte " +
				"peut-être pas les abonnements. Dans ce cas, contacte " +
				"contact@support.example !";
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, "Rédiger avec..."));
		LogEventsTool.logGoogleSheet(this, "sponsor_code_shared", true);
	}

	private void showGenerateNewSponsorCode() {
		BaseAskDialog dialog = BaseAskDialog.newInstanceWhiteBackground(TextTool.makeBold(
				"Attention ! Si vous changez votre adresse email, //le code de parrainage sera " +
						"modifié et l'ancien ne sera plus utilisable//.\n\nVoulez-vous " +
						"continuer ?"));
		Runnable continueRunnable = () -> showGenerateSponsorCodeDialog(true);
		dialog.setButton(BaseAskDialog.ButtonType.NEGATIVE, "Annuler", null);
		dialog.setButton(BaseAskDialog.ButtonType.POSITIVE, "Continuer", continueRunnable);
		dialog.show(getSupportFragmentManager(), "sure_to_generate_new_sponsor_code_dialog");
	}

	private void showUseSponsorCodeDialog() {
		UseSponsorCodeDialog
				.newInstance()
				.show(getSupportFragmentManager(), "use_sponsor_code_dialog");
	}

	/**
	 * When forceEmailAddressEntering is true, the generate dialog is asked to take a new email
	 * address, as after a confirmed email change.
	 */
	private void showGenerateSponsorCodeDialog(boolean forceEmailAddressEntering) {
		GenerateSponsorCodeDialog
				.newInstance(forceEmailAddressEntering)
				.show(getSupportFragmentManager(), "generate_sponsor_code_dialog");
	}

	/**
	 * Monthly and yearly buttons start a purchase without a sponsor code, and the third button
	 * opens the sponsorship offer.
	 */
	private void showChooseSubscriptionTypeDialog() {
		MenuActivity self = this;
		Runnable monthlyRunnable =
				() -> self.tryUnlockApp("zwyx_pro_monthly_subscription", null, false);
		Runnable yearlyRunnable =
				() -> self.tryUnlockApp("zwyx_pro_yearly_subscription", null, false);
		Runnable parrainageRunnable = () -> self.clickOnSponsorshipButton();

		String text = "L'abonnement à Zwyx Pro, mensuel ou annuel, est sans engagement (vous " +
				"pouvez le résilier à tout moment).\n\nProfitez du système de parrainage et " +
				"//bénéficiez d'une réduction sur l'abonnement// !\nPour parrainer ou être " +
				"parrainé, vous devez //ne pas encore// être abonné.";
		BaseAskDialog dialog =
				BaseAskDialog.newInstanceWhiteBackground("Abonnement", TextTool.makeBold(text));
		dialog.setButton(BaseAskDialog.ButtonType.NEGATIVE,
                "Abonnement mensuel\n(2€/mois)",
                monthlyRunnable);
		dialog.setButton(BaseAskDialog.ButtonType.NEUTRAL,
                "Abonnement annuel\n(16€/an)",
				yearlyRunnable);
		dialog.setButton(BaseAskDialog.ButtonType.POSITIVE,
                "Parrainage",
				parrainageRunnable);
		dialog.show(getSupportFragmentManager(), "choose_subscription_type_dialog");
	}

	/**
	 * Checks the connection before reaching unlockApp, so billing state is only changed when a
	 * purchase can actually be requested.
	 */
	public void tryUnlockApp(String productId,
							 @Nullable SponsorCode sponsorCode,
							 boolean withSponsor) {
		if (!ConnectionTool.isConnectedToTheInternet(this)) {
			BaseOkDialog.newInstance("Vous devez être connecté à Internet pour vous abonner.")
					.show(getSupportFragmentManager(), "mustBeConnectedToSubscribeDialog");
		} else {
			unlockApp(productId, sponsorCode, withSponsor);
		}
	}

	/**
	 * Called with the sku details for the purchase in progress, so userIsPremium can log that
	 * purchase.
	 */
	public void setSkuDetailsContainer(SkuDetailsContainer skuDetailsContainer) {
		this.skuDetailsContainer = skuDetailsContainer;
	}

	/**
	 * States of the subscription flow, advanced by unlockApp, userIsPremium and
	 * billingUnavailable, and reset by tryShowUnlockZwyxDialog.
	 */
	private enum BillingZwyxState {
		DEFAULT,
		TRYING_TO_UNLOCK,
		UNLOCKING
	}
}
