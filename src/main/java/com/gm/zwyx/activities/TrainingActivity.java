package com.gm.zwyx.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm.zwyx.BaseLettersPull;
import com.gm.zwyx.Board;
import com.gm.zwyx.HandLetters;
import com.gm.zwyx.LettersHelper;
import com.gm.zwyx.LettersPullMode;
import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.NewWord;
import com.gm.zwyx.R;
import com.gm.zwyx.SquareMove;
import com.gm.zwyx.TrainingManager;
import com.gm.zwyx.WordsList;
import com.gm.zwyx.dialogs.BaseAskDialog;
import com.gm.zwyx.dialogs.GameStartDialog;
import com.gm.zwyx.drivengame.DrivenGame;
import com.gm.zwyx.drivengame.DrivenGameRound;
import com.gm.zwyx.drivengame.DrivenGameWord;
import com.gm.zwyx.drivengame.GameFileHeader;
import com.gm.zwyx.save.GameStorage;
import com.gm.zwyx.save.GameStorer;
import com.gm.zwyx.save.TrainingGameStorage;
import com.gm.zwyx.tools.FileTool;
import com.gm.zwyx.tools.LogTool;
import com.gm.zwyx.tools.PointTools;
import com.gm.zwyx.tools.PreferencesHelper;
import com.gm.zwyx.tools.TextTool;
import com.gm.zwyx.utils.BubbleStep;
import com.gm.zwyx.utils.BubbleType;
import com.gm.zwyx.utils.GameFileHistoryItem;
import com.gm.zwyx.utils.GameScoreContainer;
import com.gm.zwyx.utils.Pair;
import com.gm.zwyx.utils.PreciseTrainingMode;
import com.gm.zwyx.utils.SolutionsList;
import com.gm.zwyx.utils.TrainingContainer;
import com.gm.zwyx.utils.TrainingMovesHistory;
import com.gm.zwyx.utils.TrainingStoredMoveResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Board screen of a training game (free training or topping), started from GameStartDialog: a
 * duplicate game, round after round. Each round draws the letters (or takes those of the replayed
 * game), finds the top, runs the timer, takes the player's word and places the top.
 *
 * @param <Smr> Le type de résultat de coup stocké
 * @param <C>   Le type de conteneur des paramètres de la partie
 * @param <G>   Le type de sauvegarde de partie
 * @param <Tmh> Le type d'historique des coups
 */
public abstract class TrainingActivity<Smr extends TrainingStoredMoveResult, C extends TrainingContainer, G extends TrainingGameStorage<Smr, Tmh>, Tmh extends TrainingMovesHistory<Smr>>
		extends BoardActivity {

	private static final String ODS_VERSION = "7.0";
	private static final String TOTAL_PREFIX = "Total : ";

	@Nullable
	protected C trainingContainer;
	protected Tmh movesHistory;
	@Nullable
	protected DrivenGame drivenGame;
	@Nullable
	protected String gameKey;
	@Nullable
	protected String gameFilePath;
	protected int userScore;
	/**
	 * The round being played, not yet in movesHistory.
	 */
	@Nullable
	protected Smr currentMove;
	@Nullable
	private GameScoreContainer bestScoreContainer;

	private final Handler timerHandler = new Handler();
	private long timerBaseTimeMs = -1;
	protected long remainingTimeMs = -1;
	private final Runnable timerTick = this::onTimerTick;
	private static final int SHOWN_SOLUTIONS_NUMBER = 20;
	private static final int KEPT_SOLUTIONS_NUMBER = 50;

	//#region the game's kind, given by the subclasses

	protected abstract Tmh createMovesHistory();

	protected abstract G createGameStorage();

	protected abstract Smr createStoredMoveResult(HandLetters handLetters, @Nullable HandLetters oldHandLetters, boolean allLettersRejected,
												  NewWord bestWord, SolutionsList solutionsList);

	protected abstract GameStartDialog<?, Smr, C, G, Tmh> createGameStartDialog(@Nullable DrivenGame drivenGame);

	/**
	 * The container of the choices stored by the last game started.
	 */
	protected abstract C createStoredTrainingContainer();

	protected abstract BubbleType getBubbleType();

	protected abstract String getModePrefix();

	protected abstract GameStorer createGameStorer();

	/**
	 * Stores the result of a finished game in the results list.
	 */
	protected abstract void storeGameResult(C container, int userScore, int maxScore);

	/**
	 * The best stored result for the container's modes, or null.
	 */
	@Nullable
	protected abstract GameScoreContainer getBestStoredScore(C container);

	//#endregion

	public static String getCompleteGameModeDisplayName(boolean pLongText, NewGameMode gameMode, boolean isJokerGame) {
		String gameModeName = pLongText ? gameMode.getFeminine() : gameMode.getDisplayName();
		return gameModeName + (isJokerGame ? " Joker" : "");
	}

	public static boolean isStoragePermissionGranted(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	private TextView scoreTextView, timerTextView, resultTextView;
	private Button validateButton;
	private LinearLayout solutionsLayout;

	@Override
	protected int getContentLayoutId() {
		return R.layout.training_activity;
	}

	/**
	 * Words are checked and counted in the game's mode.
	 */
	@Override
	public NewGameMode getGameMode() {
		return trainingContainer != null ? trainingContainer.getGameMode() : NewGameMode.NORMAL;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scoreTextView = findViewById(R.id.scoreTextView);
		timerTextView = findViewById(R.id.timerTextView);
		resultTextView = findViewById(R.id.resultTextView);
		solutionsLayout = findViewById(R.id.solutionsLayout);
		validateButton = findViewById(R.id.validateButton);
		validateButton.setOnClickListener(v -> {
			if (currentMove == null) {
				goToNextRound();
			} else {
				validateWord();
			}
		});
		findViewById(R.id.takeBackButton).setOnClickListener(v -> takeBackLastLetter());
		// A screen created again (a rotation) goes on with the game stored when it was left
		GameStorage storedGame = savedInstanceState == null ? (GameStorage) getIntent().getSerializableExtra("stored_game") : loadStoredGame();
		//noinspection unchecked
		if ((storedGame == null || !resumeGame((G) storedGame)) && getSupportFragmentManager().findFragmentByTag(GameStartDialog.GAME_START_DIALOG_TAG) == null) {
			showGameStartDialog(null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopTimer();
		tryStoreGame();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentMove != null && getTrainingManager().getState() == TrainingManager.State.SEARCHING_FOR_WORD) {
			startTimer();
		}
	}

	protected void showGameStartDialog(@Nullable DrivenGame drivenGame) {
		createGameStartDialog(drivenGame).show(getSupportFragmentManager(), GameStartDialog.GAME_START_DIALOG_TAG);
	}

	public void closeActivity() {
		finish();
	}

	//#region stored choices

	public NewFreeTrainingTimeMode getStoredTimeMode() {
		return NewFreeTrainingTimeMode.getFromKey(PreferencesHelper.getStringFromPrefs(this, getModePrefix() + "time_mode_key", null));
	}

	public NewGameMode getStoredGameMode() {
		return NewGameMode.getFromKey(PreferencesHelper.getStringFromPrefs(this, getModePrefix() + "game_mode_key", null));
	}

	public boolean getStoredIsJokerGame() {
		return PreferencesHelper.getBooleanFromPrefs(this, getModePrefix() + "joker_game_key", false);
	}

	protected void storeChoices(C container) {
		PreferencesHelper.storeStringInPrefs(this, getModePrefix() + "time_mode_key", container.getTimeMode().getKey());
		PreferencesHelper.storeStringInPrefs(this, getModePrefix() + "game_mode_key", container.getGameMode().getKey());
		PreferencesHelper.storeBooleanInPrefs(this, getModePrefix() + "joker_game_key", container.isJokerGame());
	}

	public String getGamesPlayedYetKey() {
		return isTopping() ? "topping_games_played_yet_key" : "training_games_played_yet_key";
	}

	public String getIncrementPlayedGameKey() {
		return isTopping() ? "INCREMENT_NEXT_TOPPING_PLAYED_GAME_NUMBER_KEY" : "INCREMENT_NEXT_FREE_TRAINING_PLAYED_GAME_NUMBER_KEY";
	}

	public boolean isTopping() {
		return false;
	}

	/**
	 * The start dialog's tutorial shows until the player has opened its help once.
	 */
	public boolean canDisplayBubble(BubbleStep bubbleStep) {
		return bubbleStep == BubbleStep.ALERTS && !BubbleStep.hasBeenValidated(this, getBubbleType());
	}

	/**
	 * The start dialog turns letter selection off for a replayed game; no game here offers it.
	 */
	public void setSelectLetters(boolean selectLetters) {
	}

	//#endregion

	//#region best scores

	/**
	 * For a replayed game, the best score on that game (first) and the one in the container's time
	 * mode (second); otherwise the best stored result in the container's modes, twice.
	 */
	public Pair<GameScoreContainer, GameScoreContainer> getBestScoresContainers(C trainingContainer, @Nullable DrivenGame drivenGame, PreciseTrainingMode trainingMode, boolean includeCurrentScore) {
		if (drivenGame != null) {
			return new Pair<>(drivenGame.getBestScoreContainer(null, trainingMode, includeCurrentScore),
					drivenGame.getBestScoreContainer(trainingContainer, trainingMode, includeCurrentScore));
		}
		GameScoreContainer best = getBestStoredScore(trainingContainer);
		return new Pair<>(best, best);
	}

	/**
	 * Keeps the record the game's score is shown against.
	 */
	public void setScoresBarPercentages(C trainingContainer, @Nullable GameScoreContainer bestScoreContainer, @Nullable GameScoreContainer timeModeBestScoreContainer, @Nullable DrivenGame drivenGame, boolean selectLetters) {
		this.bestScoreContainer = timeModeBestScoreContainer != null ? timeModeBestScoreContainer : bestScoreContainer;
		updateScoreViews();
	}

	@Nullable
	protected GameScoreContainer getBestScoreContainer() {
		return bestScoreContainer;
	}

	//#endregion

	//#region game files

	public DrivenGame loadDrivenGame(File gameFile) {
		return loadDrivenGameWithError(gameFile.getAbsolutePath(), null);
	}

	/**
	 * Reads a game file: the ODS version, "mode/Joker|Normal", one round a line ("[-]kept+drawn
	 * WORD POSITION", the letters already on the board in parentheses, '?' a joker), "Total : N",
	 * then the scores history. A file that can't be read gives an invalid game.
	 */
	public DrivenGame loadDrivenGameWithError(String gameFilePath, @Nullable String gameKey) {
		File file = new File(gameFilePath);
		if (!file.exists()) {
			return new DrivenGame(gameFilePath, DrivenGame.Error.FILE_MISSING);
		}
		try {
			ArrayList<String> lines = FileTool.readLines(file);
			GameFileHeader header = new GameFileHeader();
			if (!GameFileHeader.isOdsVersionValid(lines.get(0).trim())) {
				throw new IllegalArgumentException("version " + lines.get(0));
			}
			header.setODSVersion(lines.get(0).trim());
			String[] modes = lines.get(1).split(GameFileHeader.GAME_MODE_SEPARATOR);
			NewGameMode gameMode = NewGameMode.getFromName(modes[0].trim());
			if (gameMode == null) {
				throw new IllegalArgumentException("mode " + lines.get(1));
			}
			header.setGameMode(gameMode, GameFileHeader.getIsJokerGameDisplayName(true).equals(modes[1].trim()));
			ArrayList<String> placedLetters = new ArrayList<>();
			ArrayList<Pair<String, String>> newWords = new ArrayList<>();
			ArrayList<GameFileHistoryItem> scores = new ArrayList<>();
			int totalScore = 0;
			for (String line : lines.subList(2, lines.size())) {
				if (line.startsWith(TOTAL_PREFIX)) {
					totalScore = Integer.parseInt(line.substring(TOTAL_PREFIX.length()).trim());
				} else if (GameFileHistoryItem.parse(line) != null) {
					scores.add(GameFileHistoryItem.parse(line));
				} else if (!line.trim().isEmpty()) {
					String[] parts = line.trim().split(" +");
					placedLetters.add(parts[0]);
					newWords.add(new Pair<>(parts[1], parts[2]));
				}
			}
			return new DrivenGame(gameFilePath, false, header, totalScore, placedLetters, newWords, scores);
		} catch (Exception e) {
			LogTool.log("loadDrivenGameWithError " + gameFilePath + ": " + e);
			return new DrivenGame(gameFilePath, DrivenGame.Error.PARSING_ERROR);
		}
	}

	private static void writeText(File file, String text, boolean append) {
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
			writer.write(text);
		} catch (IOException e) {
			LogTool.log("writeText " + file + ": " + e);
		}
	}

	/**
	 * A round in the game file's notation: "-" when the letters were rejected, the kept letters,
	 * "+", the drawn ones, then the top.
	 */
	private String getRoundLine(Smr move) {
		String letters = move.areAllLettersRejected() ? "-" : "";
		HandLetters hand = move.getHandLetters();
		HandLetters kept = move.getOldHandLetters();
		ArrayList<Character> drawn = toList(hand);
		if (kept != null && !move.areAllLettersRejected() && !kept.isEmpty()) {
			for (Character letter : kept) {
				if (letter != null) {
					letters += letter;
					drawn.remove(letter);
				}
			}
			letters += "+";
		}
		for (Character letter : drawn) {
			letters += letter;
		}
		return letters.replace(' ', '?') + " " + getTopWord(move.getBestWord());
	}

	/**
	 * The top as a game file word, before it is placed: the indexes of its letters already on the
	 * board.
	 */
	private DrivenGameWord getTopWord(NewWord word) {
		ArrayList<Integer> indexesInGrid = new ArrayList<>();
		SquareMove square = new SquareMove(word.getStartingSquare());
		for (int i = 0; i < word.getWord().length(); i++) {
			if (!getBoard().isFree(square)) {
				indexesInGrid.add(i);
			}
			square.goNext();
		}
		return new DrivenGameWord(word.getWord(), word.getStartingSquare(), indexesInGrid);
	}

	/**
	 * A new game's file, named by its date and time, with its header.
	 */
	private File createGameFile(C container) {
		String name = new SimpleDateFormat("dd_MM_yyyy-HH'h'mm", Locale.FRENCH).format(new Date());
		File file = new File(FileTool.getGamesDirectory(), name + ".txt");
		for (int i = 2; file.exists(); i++) {
			file = new File(FileTool.getGamesDirectory(), name + "_" + i + ".txt");
		}
		writeText(file, new GameFileHeader(ODS_VERSION, container.getGameMode(), container.isJokerGame()) + "\n", false);
		return file;
	}

	//#endregion

	//#region the game

	public void updateTimerBaseTime(NewFreeTrainingTimeMode timeMode) {
		timerBaseTimeMs = timeMode == NewFreeTrainingTimeMode.NO_CHRONO ? -1 : timeMode.getTimeSeconds() * 1000L;
		remainingTimeMs = timerBaseTimeMs;
		updateTimerView(remainingTimeMs, false);
	}

	/**
	 * Starts a new game with the start dialog's choices: a replayed game deals its own draws, a
	 * key gives the same draws for the same key.
	 */
	public void beginGame(C trainingContainer, @Nullable DrivenGame drivenGame, @Nullable String gameKey) {
		removeStoredGame();
		storeChoices(trainingContainer);
		this.trainingContainer = trainingContainer;
		this.drivenGame = drivenGame;
		this.gameKey = gameKey;
		getTrainingManager().cancelCurrentRound(0);
		movesHistory = createMovesHistory();
		userScore = 0;
		setBoard(new Board());
		setHandLetters(new HandLetters(NewGameMode.getMaxHandLettersNumber(trainingContainer.getGameMode())));
		currentMove = null;
		gameFilePath = drivenGame != null ? drivenGame.getGameFilePath() : isStoragePermissionGranted(this) ? createGameFile(trainingContainer).getAbsolutePath() : null;
		setScoresBarPercentages(trainingContainer, null, getBestScoresContainers(trainingContainer, drivenGame, trainingContainer.getPreciseTrainingMode(), false).second, drivenGame, false);
		updateTimerBaseTime(trainingContainer.getTimeMode());
		startNextRound();
	}

	/**
	 * The stored game goes on at the round it was left, on its board: the current round is read
	 * back from the game file.
	 *
	 * @return false when the game can't be resumed
	 */
	protected boolean resumeGame(G game) {
		C container = createStoredTrainingContainer();
		if (game.movesHistory == null || game.gameFilePath == null || game.board == null) {
			return false;
		}
		DrivenGame gameFile = loadDrivenGameWithError(game.gameFilePath, game.keyDrivenGameKey);
		if (!gameFile.isValid()) {
			return false;
		}
		trainingContainer = container;
		movesHistory = game.movesHistory;
		userScore = game.userScore;
		gameKey = game.keyDrivenGameKey;
		gameFilePath = game.gameFilePath;
		drivenGame = gameFile;
		setBoard(game.board);
		setHandLetters(game.handLetters);
		updateTimerBaseTime(container.getTimeMode());
		setScoresBarPercentages(container, null, getBestScoresContainers(container, null, container.getPreciseTrainingMode(), false).second, null, false);
		startRound(gameFile.getRound(movesHistory.size()));
		return true;
	}

	private void removeStoredGame() {
		createGameStorer().removeStoredGame(this);
	}

	@Nullable
	private GameStorage loadStoredGame() {
		try {
			return createGameStorer().loadGame(this);
		} catch (Exception e) {
			return null;
		}
	}

	private void tryStoreGame() {
		if (trainingContainer == null || getTrainingManager().getState() == TrainingManager.State.GAME_ENDED) {
			return;
		}
		G game = createGameStorage();
		cancelWord();
		game.board = getBoard();
		// The letters kept for the round being played, or those left once the last top is placed
		game.handLetters = currentMove == null ? getHandLetters() : currentMove.getOldHandLetters() != null ? currentMove.getOldHandLetters()
				: new HandLetters(currentMove.getHandLetters().getOverallSize());
		game.setMovesHistory(movesHistory);
		game.setUserScore(userScore);
		game.setGameFilePath(gameFilePath);
		game.setKeyDrivenGameKey(gameKey);
		try {
			createGameStorer().storeGame(game);
		} catch (IOException e) {
			LogTool.log("tryStoreGame: " + e);
		}
	}

	protected int getRoundIndex() {
		return movesHistory.size();
	}

	private void startNextRound() {
		startRound(drivenGame != null ? drivenGame.getRound(getRoundIndex()) : null);
	}

	/**
	 * Draws the round's letters (or takes those of the replayed round), finds the top and starts
	 * the timer; the game ends when the letters left allow no more round or no word.
	 */
	private void startRound(@Nullable DrivenGameRound drivenRound) {
		C container = trainingContainer;
		int handSize = NewGameMode.getMaxHandLettersNumber(container.getGameMode());
		// The hand row is built for the game's hand, 8 tiles in 7 sur 8 and 7 et 8
		createHandLettersLayout(handSize);
		cancelWord();
		HandLetters kept = new HandLetters(getHandLetters());
		ArrayList<Character> stack = BaseLettersPull.getLettersPull(getBoard(), kept);
		if (container.isJokerGame()) {
			// The joker of a joker game comes with each draw: the bag's own jokers are not drawn
			stack.removeAll(Collections.singleton(' '));
		}
		HandLetters hand;
		boolean rejected;
		if (drivenRound != null) {
			hand = drivenRound.getHandLetters();
			rejected = drivenRound.haveLettersBeenRejected();
		} else if (movesHistory.size() > 0 && LettersHelper.isTheEndOfGame(LettersPullMode.DUPLICATE, stack, kept)) {
			endGame();
			return;
		} else {
			Random random = gameKey != null ? new Random((gameKey + "#" + getRoundIndex()).hashCode()) : new Random();
			Draw draw = drawLetters(stack, toList(kept), handSize, container.isJokerGame(), getRoundIndex() + 1, random);
			hand = toHand(draw.hand, handSize);
			rejected = draw.rejected;
		}
		SolutionsList solutions = PointTools.findSolutions(getBoard(), hand, container.getGameMode(), WordsList.getDawg());
		NewWord top = drivenRound != null ? findDrivenTop(solutions, drivenRound.getTopWord()) : solutions.get(0);
		if (top == null) {
			endGame();
			return;
		}
		// The best solutions only are kept: the game is stored with them and handed over in an Intent
		SolutionsList keptSolutions = new SolutionsList();
		for (int i = 0; i < Math.min(solutions.size(), KEPT_SOLUTIONS_NUMBER); i++) {
			keptSolutions.add(solutions.get(i), solutions.getWeightedSolution(i).getWeight());
		}
		currentMove = createStoredMoveResult(hand, movesHistory.size() > 0 ? kept : null, rejected, top, keptSolutions);
		if (drivenRound == null && gameFilePath != null) {
			writeText(new File(gameFilePath), getRoundLine(currentMove) + "\n", true);
		}
		setHandLetters(new HandLetters(hand));
		getTrainingManager().init(false, null, getHandLetters());
		if (getTrainingManager().getState() != TrainingManager.State.SEARCHING_FOR_WORD) {
			getTrainingManager().goToNextStep();
		}
		remainingTimeMs = timerBaseTimeMs;
		resultTextView.setText(TextUtils.concat("Tirage : ", currentMove.getHandLettersText(this)));
		solutionsLayout.removeAllViews();
		validateButton.setText("Valider");
		updateBoardUI();
		startTimer();
		updateScoreViews();
	}

	/**
	 * The solution that is the replayed round's top, or the best one when none is.
	 */
	@Nullable
	private static NewWord findDrivenTop(SolutionsList solutions, DrivenGameWord top) {
		for (int i = 0; i < solutions.size(); i++) {
			NewWord word = solutions.get(i);
			SquareMove start = word.getStartingSquare();
			if (word.getWord().equals(top.getWord()) && start.equals(top.getMove()) && start.getDirection() == top.getMove().getDirection()) {
				return word;
			}
		}
		return solutions.get(0);
	}

	/**
	 * The player validates his word, or the time ran out: it scores 0 when it is not valid, not
	 * anchored, or uses 8 letters outside 7 et 8. The top is then placed.
	 */
	protected void validateWord() {
		if (currentMove == null || getTrainingManager().getState() != TrainingManager.State.SEARCHING_FOR_WORD) {
			return;
		}
		stopTimer();
		TrainingManager trainingManager = getTrainingManager();
		NewWord userWord = trainingManager.getNewWord();
		int points = getUserWordPoints(userWord, trainingManager.getNotExistingWords().isEmpty(),
				trainingManager.isCorrectlyAnchored(getBoard()), trainingContainer.getGameMode());
		if (userWord != null) {
			userWord = new NewWord(userWord);
			userWord.setPoints(points);
		}
		currentMove.setUserWord(userWord);
		userScore += points;
		cancelWord();
		placeWord(currentMove.getBestWord());
		movesHistory.add(currentMove);
		Smr played = currentMove;
		currentMove = null;
		updateScoreViews();
		showRoundResult(played, points);
	}

	static int getUserWordPoints(@Nullable NewWord userWord, boolean allWordsExist, boolean anchored, NewGameMode gameMode) {
		if (userWord == null || !allWordsExist || !anchored || TrainingManager.is8LettersInvalid(gameMode, userWord)) {
			return 0;
		}
		return userWord.getPoints();
	}

	/**
	 * Called when the player has seen the round's result.
	 */
	protected void goToNextRound() {
		if (movesHistory != null && getTrainingManager().getState() != TrainingManager.State.GAME_ENDED) {
			startNextRound();
		}
	}

	/**
	 * The game is over: the result is stored, the game file gets its score, the stored game is
	 * removed and the end is shown.
	 */
	protected void endGame() {
		stopTimer();
		cancelWord();
		getTrainingManager().setGameEndedState();
		validateButton.setText("Terminé");
		currentMove = null;
		removeStoredGame();
		C container = trainingContainer;
		int maxScore = getTopsTotal();
		storeGameResult(container, userScore, maxScore);
		if (gameFilePath != null) {
			if (!hasTotalLine(gameFilePath)) {
				writeText(new File(gameFilePath), TOTAL_PREFIX + maxScore + "\n", true);
			}
			writeText(new File(gameFilePath), new GameFileHistoryItem(container.getPreciseTrainingMode(), container.getTimeMode(), userScore) + "\n", true);
		}
		String percentage = String.format(Locale.FRENCH, "%.1f %%", maxScore > 0 ? userScore * 100f / maxScore : 0);
		BaseAskDialog dialog = BaseAskDialog.newInstanceWhiteBackground(TextTool.makeBold("//Partie terminée !//\n\nVotre score : //" + userScore
				+ "// sur " + maxScore + " (//" + percentage + "//)."));
		dialog.setButton(BaseAskDialog.ButtonType.NEGATIVE, "Menu", this::closeActivity);
		dialog.setButton(BaseAskDialog.ButtonType.POSITIVE, "Nouvelle partie", () -> showGameStartDialog(null));
		dialog.show(getSupportFragmentManager(), "game_ended_dialog");
		updateScoreViews();
	}

	private static boolean hasTotalLine(String gameFilePath) {
		for (String line : FileTool.readLines(new File(gameFilePath))) {
			if (line.startsWith(TOTAL_PREFIX)) {
				return true;
			}
		}
		return false;
	}

	protected int getTopsTotal() {
		int total = 0;
		for (Smr move : movesHistory) {
			total += move.getBestWord().getPoints();
		}
		return total;
	}

	//#endregion

	//#region the timer

	private void startTimer() {
		stopTimer();
		if (remainingTimeMs > 0) {
			timerHandler.postDelayed(timerTick, 1000);
		}
		updateTimerView(remainingTimeMs, false);
	}

	private void stopTimer() {
		timerHandler.removeCallbacks(timerTick);
	}

	private void onTimerTick() {
		remainingTimeMs -= 1000;
		int alertTime = trainingContainer.getTimeMode().getAlertTime();
		updateTimerView(remainingTimeMs, remainingTimeMs <= alertTime);
		if (remainingTimeMs < alertTime && remainingTimeMs + 1000 >= alertTime) {
			makeToast("Plus que " + remainingTimeMs / 1000 + " secondes !");
		}
		if (remainingTimeMs <= 0) {
			validateWord();
		} else {
			timerHandler.postDelayed(timerTick, 1000);
		}
	}

	//#endregion

	//#region the draw

	static class Draw {
		final ArrayList<Character> hand;
		final boolean rejected;

		Draw(ArrayList<Character> hand, boolean rejected) {
			this.hand = hand;
			this.rejected = rejected;
		}
	}

	/**
	 * Draws a hand by the duplicate rules: the kept letters are completed from the stack; up to
	 * round 15 the hand holds at least 2 vowels and 2 consonants, then at least 1 of each (a joker
	 * counts as both, Y as a vowel), as far as the letters left allow. A hand short of them is
	 * rejected: all its letters go back and a new one is drawn. In a joker game each hand has one
	 * joker, which does not come from the stack.
	 */
	static Draw drawLetters(ArrayList<Character> stack, ArrayList<Character> kept, int handSize, boolean jokerGame, int round, Random random) {
		ArrayList<Character> bag = new ArrayList<>(stack);
		if (jokerGame) {
			bag.removeAll(Collections.singleton(' '));
		}
		ArrayList<Character> allLetters = new ArrayList<>(bag);
		allLetters.addAll(kept);
		if (jokerGame && !kept.contains(' ')) {
			allLetters.add(' ');
		}
		int minimum = round <= 15 ? 2 : 1;
		while (minimum > 0 && !hasEnough(allLetters, minimum)) {
			minimum--;
		}
		boolean rejected = false;
		for (int attempt = 0; ; attempt++) {
			ArrayList<Character> hand = new ArrayList<>(rejected ? new ArrayList<>() : kept);
			ArrayList<Character> pool = new ArrayList<>(bag);
			if (rejected) {
				pool.addAll(kept);
			}
			if (jokerGame && !hand.contains(' ')) {
				pool.remove(Character.valueOf(' '));
				hand.add(' ');
			}
			Collections.sort(pool);
			Collections.shuffle(pool, random);
			while (hand.size() < handSize && !pool.isEmpty()) {
				hand.add(pool.remove(0));
			}
			if (hasEnough(hand, minimum) || attempt == 100) {
				return new Draw(hand, rejected);
			}
			rejected = true;
		}
	}

	private static boolean hasEnough(ArrayList<Character> letters, int minimum) {
		Character[] table = letters.toArray(new Character[0]);
		return !LettersHelper.containsLessThanXVowels(table, minimum, true, true) && !LettersHelper.containsLessThanXConsonants(table, minimum, true);
	}

	static ArrayList<Character> toList(HandLetters hand) {
		ArrayList<Character> letters = new ArrayList<>();
		for (Character letter : hand) {
			if (letter != null) {
				letters.add(letter);
			}
		}
		return letters;
	}

	static HandLetters toHand(ArrayList<Character> letters, int handSize) {
		HandLetters hand = new HandLetters(handSize);
		for (Character letter : letters) {
			hand.addLetter(letter);
		}
		return hand;
	}

	//#endregion

	//#region the board and the screen

	/**
	 * The round's result: the player's word and points, the top, then the best solutions.
	 */
	protected void showRoundResult(Smr move, int points) {
		NewWord userWord = move.getUserWord();
		String text = "Votre mot : " + (userWord == null ? "aucun" : "//" + userWord.getWord() + "//") + " : //" + points + "// pts\n"
				+ "Top : //" + move.getBestWord().toStringDecorated() + "// pts";
		resultTextView.setText(TextTool.makeBold(text));
		for (int i = 0; i < Math.min(move.getSolutionsList().size(), SHOWN_SOLUTIONS_NUMBER); i++) {
			TextView solutionView = new TextView(this);
			solutionView.setText((i + 1) + ". " + move.getSolutionsList().get(i).toStringDecorated() + " pts");
			solutionsLayout.addView(solutionView);
		}
		validateButton.setText("Suivant");
	}

	/**
	 * The remaining time, red from the mode's alert time; none without chrono.
	 */
	private void updateTimerView(long remainingTimeMs, boolean alert) {
		if (timerTextView != null) {
			long seconds = Math.max(0, remainingTimeMs) / 1000;
			timerTextView.setText(remainingTimeMs < 0 ? "Libre" : String.format(Locale.FRENCH, "%d:%02d", seconds / 60, seconds % 60));
			timerTextView.setTextColor(alert ? Color.RED : Color.BLACK);
		}
	}

	protected void updateScoreViews() {
		if (scoreTextView == null || movesHistory == null) {
			return;
		}
		int tops = getTopsTotal();
		String text = "Coup " + (movesHistory.size() + (currentMove != null ? 1 : 0)) + " : //" + userScore + "// / " + tops;
		if (tops > 0) {
			text += String.format(Locale.FRENCH, " (%.1f %%)", userScore * 100f / tops);
		}
		if (getBestScoreContainer() != null) {
			text += String.format(Locale.FRENCH, " - record : %.1f %%", getBestScoreContainer().getSpecificScore());
		}
		scoreTextView.setText(TextTool.makeBold(text));
	}

	//#endregion
}
