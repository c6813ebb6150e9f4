/*
 * Runs a word-finding exercise on the letter-tile hand inherited from HandLettersActivity. When
 * WordsList is not initialized, onCreate finishes and opens MenuActivity. Otherwise it wires the
 * buttons and shows ChooseExerciseDialog. startExercise creates exerciseWordManager, which every
 * round handler uses, so it must be called before any of them. tryLoadNewWord fills the hand with
 * each new draw. Validate submits the hand's letters to the manager. Abandon reveals a word or,
 * once none remain, starts a file task; after a success file operation, fileOperationEnded
 * restores the abandon button. Definitions are fetched asynchronously and arrive through
 * updateDefinitionLayout.
 */
package com.gm.zwyx.activities;

import android.content.ClipData;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm.zwyx.R;
import com.gm.zwyx.RetrieveDefinitionTask;
import com.gm.zwyx.TileDragListener;
import com.gm.zwyx.WordsList;
import com.gm.zwyx.definitions.IRetrieveDefinition;
import com.gm.zwyx.definitions.WordsDefinitions;
import com.gm.zwyx.dialogs.BaseAskDialog;
import com.gm.zwyx.dialogs.ChooseExerciseDialog;
import com.gm.zwyx.exercise.Exercise;
import com.gm.zwyx.exercise.ExerciseWordManager;
import com.gm.zwyx.save.ExerciceFileOperationTask;
import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.FileTool;
import com.gm.zwyx.tools.LayoutTool;
import com.gm.zwyx.tools.LogEventsTool;
import com.gm.zwyx.tools.PreferencesHelper;
import com.gm.zwyx.tools.ScreenTool;
import com.gm.zwyx.tools.TextTool;
import com.gm.zwyx.uiutils.HandTileLayout;
import com.gm.zwyx.utils.TryShowDialogType;
import com.gm.zwyx.utils.WordsListType;

public class ExerciseActivity extends HandLettersActivity implements View.OnClickListener, View.OnLongClickListener, IRetrieveDefinition {
	/**
	 * Set while a success file operation started after the last word of a draw is pending;
	 * fileOperationEnded acts only while it is true, and tryLoadNewWord clears it for each new
	 * draw.
	 */
	private boolean waitingForFileOperation = false;

	private ImageButton checkWordButton; //quick-check a word
	private ImageButton storeWordButton;
	private ImageButton infoButton;
	private ImageButton shuffleLetters, sortLetters;
	private ImageButton validateWordButton, abandonButton;
	private TextView countWordsTextView;
	private LinearLayout lettersBorderLayout;
	private Button missedWordsButton;
	private TextView foundWordsTextView;
	private TextView definitionTextView;

	private ExerciseWordManager exerciseWordManager;
	private RetrieveDefinitionTask retrieveDefinitionTask;
	/**
	 * Posts definition-task launches to this thread's queue so updateDefinition can drop a launch
	 * that has not run yet with removeCallbacksAndMessages.
	 */
	private Handler definitionsTaskHandler = new Handler();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a loaded word list the activity finishes and opens the menu; all view fields
		// stay null in that case.
		if (!WordsList.isInitialized(this)) {
			finish();
			startActivity(new Intent(this, MenuActivity.class));
		} else {
			checkWordButton = (ImageButton) findViewById(R.id.checkWordButton);
			storeWordButton = (ImageButton) findViewById(R.id.storeWordButton);
			infoButton = (ImageButton) findViewById(R.id.infoButton);
			shuffleLetters = (ImageButton) findViewById(R.id.shuffleLettersButton);
			sortLetters = (ImageButton) findViewById(R.id.sortLettersButton);
			validateWordButton = (ImageButton) findViewById(R.id.validateButton);
			abandonButton = (ImageButton) findViewById(R.id.abandonButton);

			checkWordButton.setOnClickListener(this);
			storeWordButton.setOnClickListener(this);
			infoButton.setOnClickListener(this);
			shuffleLetters.setOnClickListener(this);
			sortLetters.setOnClickListener(this);
			validateWordButton.setOnClickListener(this);
			abandonButton.setOnClickListener(this);
			checkWordButton.setOnLongClickListener(this);

			lettersBorderLayout = (LinearLayout) findViewById(R.id.lettersBorderLayout);
			countWordsTextView = (TextView) findViewById(R.id.countWordsTextView);
			missedWordsButton = (Button) findViewById(R.id.missedWordsButton);
			foundWordsTextView = (TextView) findViewById(R.id.foundWordsTextView);
			countWordsTextView.setText("");
			foundWordsTextView.setText("");
			missedWordsButton.setText("");
			missedWordsButton.setVisibility(View.GONE);
			missedWordsButton.setOnClickListener(this);

			definitionTextView = (TextView) findViewById(R.id.definitionTextView);
			// Text size is 16 sp on tiny screens and 18 sp otherwise.
			definitionTextView.setTextSize(ScreenTool.isTinyScreen(getResources()) ? 16 : 18);

			ChooseExerciseDialog chooseExerciseDialog = new ChooseExerciseDialog();
			chooseExerciseDialog.show(getSupportFragmentManager(), "choose_exercise_dialog");
		}
	}

	/**
	 * Cancels the running task and any pending launch before starting a new one, so an earlier
	 * word's lookup is stopped first; a null word, or asset definitions that cannot be retrieved,
	 * just clears the text.
	 */
	private void updateDefinition(@Nullable final String baseWord) {
		if (retrieveDefinitionTask != null) {
			retrieveDefinitionTask.cancel(true);
		}
		definitionsTaskHandler.removeCallbacksAndMessages(null);

		if (baseWord != null && WordsDefinitions.canRetrieveAssetsDef()) {
			definitionsTaskHandler.post(new Runnable() {
				@Override
				public void run() {
					retrieveDefinitionTask = new RetrieveDefinitionTask(ExerciseActivity.this);
					// THREAD_POOL_EXECUTOR runs the lookup in parallel with other AsyncTasks
					// rather than queuing it on the default serial executor.
					retrieveDefinitionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, baseWord);
				}
			});
		} else {
			definitionTextView.setText("");
		}
	}

	@Override
	public void updateDefinitionLayout(@NonNull SpannableString definition) {
		definitionTextView.setText(definition);
	}


	private void tryLoadNewWord() {
		// At the end of the list, every play button except the missed-words button is disabled and
		// a retry of missed draws is offered; otherwise startNewRound's draw fills the hand and
		// the buttons are re-enabled.
		if (exerciseWordManager.isFinished()) {
			makeToast("Plus de mots !");

			storeWordButton.setEnabled(false);
			abandonButton.setEnabled(false);
			sortLetters.setEnabled(false);
			shuffleLetters.setEnabled(false);
			validateWordButton.setEnabled(false);
			infoButton.setEnabled(false);
			validateWordButton.setImageResource(R.drawable.simple_validate_button_disabled_background);
			abandonButton.setImageResource(R.drawable.close_button_disabled_background);
			tryAskTryMissedWordsAgain();
		} else {
			// Clearing the flag here means a late fileOperationEnded from the previous draw no
			// longer changes the abandon button.
			waitingForFileOperation = false;
			storeWordButton.setEnabled(true);
			abandonButton.setEnabled(true);
			sortLetters.setEnabled(true);
			shuffleLetters.setEnabled(true);
			validateWordButton.setEnabled(true);
			infoButton.setEnabled(true);
			missedWordsButton.setVisibility(View.VISIBLE);

			// Passing null clears the previous draw's definition.
			updateDefinition(null);

			validateWordButton.setImageResource(R.drawable.simple_validate_button_background);
			abandonButton.setImageResource(R.drawable.close_button_background);
			setHandLetters(exerciseWordManager.startNewRound());
			updateUI();
		}
	}

	/**
	 * Returns true when the retry dialog was shown and false when no word was missed; "Retenter"
	 * resets the manager to the missed draws and loads the next one.
	 */
	private boolean tryAskTryMissedWordsAgain() {
		int missedWordsNumber;
		if ((missedWordsNumber = exerciseWordManager.getMissedWordsNumber()) > 0) {
			Runnable tryAgainRunnable = new Runnable() {
				@Override
				public void run() {
					exerciseWordManager.tryMissedWordsAgain();
					tryLoadNewWord();
				}
			};
			// mot gets an s only above one, so 1 gives "1 mot" and 3 gives "3 mots"; the draw
			// count comes separately from getMissedTiragesNumber.
			BaseAskDialog tryAgainDialog = BaseAskDialog.newInstanceWhiteBackground(TextTool.makeBold("Vous avez manqué //" + missedWordsNumber + " mot" + (missedWordsNumber > 1 ? "s" : "")
				+ "//. Voulez-vous retenter les //" + exerciseWordManager.getMissedTiragesNumber() + "// tirages ratés ?"));
			tryAgainDialog.setButton(BaseAskDialog.ButtonType.POSITIVE, "Retenter", tryAgainRunnable);
			tryAgainDialog.setButton(BaseAskDialog.ButtonType.NEGATIVE, "Retour", null);
			tryAgainDialog.show(getSupportFragmentManager(), "try_again_missed_words");
			return true;
		}

		return false;
	}

	private void updateUI() {
		// The tile views are rebuilt for the current letter count before being sized and filled,
		// so the layout matches the new draw.
		createHandLettersLayout(getHandLetters().getLettersNumber());
		updateHandLettersLayoutParams();
		updateHandUI();
		updateStatsUI();
	}

	private void updateStatsUI() {
		missedWordsButton.setText(exerciseWordManager.getMissedWordsText());
		countWordsTextView.setText(exerciseWordManager.getCountWordsText());
		foundWordsTextView.setText(exerciseWordManager.getFoundWordsText());
	}

	@Override
	protected void initTileLayout(HandTileLayout tileLayout) {
		// The drag listener is attached before the base setup runs.
		tileLayout.setOnDragListener(new TileDragListener());
		super.initTileLayout(tileLayout);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on empty slots are consumed without starting a drag. A drag starts only on
		// finger-down, when no letter is being dragged and no drop target is active (index -1).
		int handTilePosition = getIndexOfHandTile((HandTileLayout) v);
		AssertTool.AssertIsTrue(handTilePosition >= 0);
		if (getHandLetters().getLetterAt(handTilePosition) == null) {
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentlyDraggedLetter() == null && getCurrentDropTargetIndex() == -1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
			// startDragAndDrop exists from API 24 (N); older devices use startDrag.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				v.startDragAndDrop(data, shadowBuilder, null, View.DRAG_FLAG_OPAQUE);
			} else {
				v.startDrag(data, shadowBuilder, null, 0);
			}
		}

		return true;
	}

	@Override
	public int getHandTileWidth() {
		// Uses the plain tile width unless the children plus a 10 dp margin exceed the screen
		// width, in which case the remaining width is split evenly. Example: 8 tiles of 150 px
		// with a 30 px margin on a 1080 px screen need 1230 px, so each becomes round(1050 / 8) =
		// 131 px.
		int childCount = getHandLettersLayout().getChildCount();
		int result = LayoutTool.getPlainHandTileWidth(this);
		float margin = ScreenTool.dpToPx(getResources(), 10);

		double availableContainerWidth = ScreenTool.getDefaultResolution(this).width;
		if (childCount * result + margin > availableContainerWidth) {
			result = (int) Math.round((availableContainerWidth - margin) / childCount);
		}

		return result;
	}


	@Override
	void updateLayout() {
		updateHandLettersLayoutParams();
	}

	@Override
	void createHandLettersLayout(int nbLetters) {
		super.createHandLettersLayout(nbLetters);
		updateHandLettersLayoutParams();
	}

	@Override
	protected void applyHandTileMargin(LinearLayout.LayoutParams layoutParams, int position, int childCount) {
		// Tiles sit edge to edge, so the container width set in updateHandLettersLayoutParams
		// matches the tiles exactly.
		layoutParams.setMargins(0, 0, 0, 0);
	}

	private void updateHandLettersLayoutParams() {
		// Width is tile width times letter count, e.g. 7 letters at 120 px give 840 px; the height
		// wraps the tiles.
		getHandLettersLayout().setLayoutParams(new LinearLayout.LayoutParams(getHandTileWidth() * getHandLetters().getLettersNumber(), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.checkWordButton:
				// Spaces in the hand are sent as ? for the check.
				String tirageToCheck = getTirageToCheck();
				displayWordInfo(tirageToCheck, null);
				break;
			case R.id.storeWordButton:
				clickOnStoreWordButton();
				break;
			case R.id.infoButton:
				clickOnInfoButton();
				break;
			case R.id.shuffleLettersButton:
				getHandLetters().shuffle();
				updateHandUI();
				break;
			case R.id.sortLettersButton:
				getHandLetters().sortAlphabetically();
				updateHandUI();
				break;
			case R.id.validateButton:
				clickOnValidateButton();
				break;
			case R.id.abandonButton:
				clickOnAbandonButton();
				break;
			case R.id.missedWordsButton:
				// A toast replaces the dialog when nothing was missed.
				if (!tryAskTryMissedWordsAgain()) {
					makeToast("Vous n'avez pas raté de mot");
				}
				break;
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.exercise_activity;
	}

	public void startExercise(Exercise exercise) {
		LogEventsTool.logGoogleSheet(this, "exercise_started", exercise.getExerciseBaseIdentifier(), false);

		// A new manager per exercise discards the progress of any previous exercise.
		exerciseWordManager = new ExerciseWordManager(exercise);
		tryLoadNewWord();
	}

	private void clickOnValidateButton() {
		// Once the draw has no words left to find, validate, now showing the next icon, loads the
		// next draw instead of checking the hand.
		if (exerciseWordManager.stillWordsToFind()) {
			String wordToTry = getHandLetters().toString();
			ExerciseWordManager.WordTryState wordTryState = exerciseWordManager.tryWord(wordToTry);

			// Only FOUND and LAST_WORD_FOUND reach the green flash and the definition lookup.
			// WRONG flashes red for 500 ms and FOUND_YET shows a toast; both refresh the stats and
			// return.
			switch (wordTryState) {
				case FOUND:
					break;
				case LAST_WORD_FOUND:
					validateWordButton.setImageResource(R.drawable.next_icon);
					// With the success feature, abandon stays disabled and waitingForFileOperation
					// stays set until fileOperationEnded re-enables it; the icon depends on
					// whether the current list is FAILED.
					if (exerciseWordManager.getExercise().hasFailedSuccessFeature()) {
						abandonButton.setEnabled(false);
						abandonButton.setImageResource(getExerciseWordManager().getCurrentWordsListType() == WordsListType.FAILED ? R.drawable.trash_disabled_icon : R.drawable.store_in_list_button_disabled_background);
						waitingForFileOperation = true;
						getExerciseWordManager().tirageSuccessed(this);
					} else {
						abandonButton.setImageResource(R.drawable.trash_icon);
					}
					break;
				case WRONG:
					lettersBorderLayout.setBackgroundResource(R.drawable.red_border_background);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							lettersBorderLayout.setBackgroundResource(0);
						}
					}, 500);

					updateStatsUI();
					return;
				case FOUND_YET:
					makeToast("Vous avez déjà trouvé ce mot");
					updateStatsUI();
					return;
				default:
					updateStatsUI();
					return;
			}

			lettersBorderLayout.setBackgroundResource(R.drawable.green_border_background);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lettersBorderLayout.setBackgroundResource(0);
				}
			}, 500);
			updateDefinition(wordToTry);
		} else {
			tryLoadNewWord();
		}
		updateStatsUI();
	}

	private void clickOnAbandonButton() {
		// While words remain, the hand is replaced by the word returned by abandon and its
		// definition is shown; after that, the same button runs ExerciceFileOperationTask off the
		// main thread.
		if (exerciseWordManager.stillWordsToFind()) {
			String revealedWord = exerciseWordManager.abandon();
			getHandLetters().clear();
			for (int i = 0; i < revealedWord.length(); i++) {
				getHandLetters().addLetter(revealedWord.charAt(i));
			}
			updateDefinition(revealedWord);
			updateHandUI();
			updateStatsUI();
		} else {
			ExerciceFileOperationTask exerciceFileOperationTask = new ExerciceFileOperationTask(this, getExerciseWordManager());
			exerciceFileOperationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		// Either way, abandon is then locked and validate is re-enabled with the next icon.
		abandonButton.setEnabled(false);
		abandonButton.setImageResource(R.drawable.close_button_disabled_background);
		validateWordButton.setEnabled(true);
		validateWordButton.setImageResource(R.drawable.next_icon);
	}

	public ExerciseWordManager getExerciseWordManager() {
		return exerciseWordManager;
	}

	private void clickOnStoreWordButton() {
		FileTool.tryStoreWordInList(this, getHandLetters().toString(), FileTool.LongClickOnWordType.STORE, null, false);
	}

	private void clickOnInfoButton() {
		String tirage = getHandLetters().toString();
		this.displayWordInfo(tirage, tirage);
	}

	public void fileOperationEnded() {
		// Ignored unless clickOnValidateButton set the flag; the restored icon is the enabled
		// version of the one chosen there for the same list type.
		if (waitingForFileOperation) {
			waitingForFileOperation = false;
			abandonButton.setEnabled(true);
			abandonButton.setImageResource(getExerciseWordManager().getCurrentWordsListType() == WordsListType.FAILED ? R.drawable.trash_icon : R.drawable.store_in_list_button_background);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.checkWordButton:
				String tirage = getTirageToCheck();
				this.displayWordInfo(tirage, tirage);
				// Unlike the plain click, which passes null as the second argument, the long press
				// passes the draw twice and records the flag for the insert-draw explanation
				// dialog.
				PreferencesHelper.storeBooleanInPrefs(getContext(), TryShowDialogType.INSERT_TIRAGE_IN_CHECK_WORD_DIALOG_EXPLANATION.getKey(), true);
				break;
		}
		return true;
	}

	private String getTirageToCheck() {
		return getHandLetters().toString().replace(" ", "?");
	}
}
