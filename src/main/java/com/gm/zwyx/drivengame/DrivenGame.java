/*
 * Holds a game loaded from a saved game file so it can be replayed round by round. A valid game is
 * built from a parsed header, parallel lists of placed letters and word/position pairs, and a
 * score history. An error placeholder carries only the path and the Error kind. The rounds are
 * fixed at construction, while the history grows through addScore and is filtered by training mode
 * and time mode when looking up the best score.
 */
package com.gm.zwyx.drivengame;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.activities.TrainingActivity;
import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.utils.GameFileHistoryItem;
import com.gm.zwyx.utils.GameScoreContainer;
import com.gm.zwyx.utils.Pair;
import com.gm.zwyx.utils.PreciseTrainingMode;
import com.gm.zwyx.utils.TrainingContainer;

import java.io.Serializable;
import java.util.ArrayList;

public class DrivenGame implements Serializable {

    /**
     * One entry per line of the game file, in file order; getRound(i) returns entry i.
     */
    private ArrayList<DrivenGameRound> drivenGameRounds = new ArrayList<>();
    @NonNull
    private String gameFilePath;
    private boolean isExternalFile;
    /**
     * NONE for a parsed game; isValid and getErrorText both depend on this value.
     */
    private final Error error;
    private final int totalScore;
    private final NewGameMode gameMode;
    private final boolean isJokerGame;
    /**
     * Null for an error placeholder until addScore creates it. The best-score search reads it only
     * when the game is valid, so it never meets that null.
     */
    private ArrayList<GameFileHistoryItem> scoresHistory;
    private final String odsVersion;

    public static enum Error {
        PARSING_ERROR, FILE_MISSING, NONE
    }

    /**
     * Builds an error placeholder with no rounds, a null mode and ODS version, and a total score
     * of -1.
     */
    public DrivenGame(@NonNull String gameFilePath, Error error) {
        this.gameFilePath = gameFilePath;
        this.error = error;
        isExternalFile = false;

        odsVersion = null;
        gameMode = null;
        isJokerGame = false;
        totalScore = -1;
    }

    public DrivenGame(@NonNull String gameFilePath, boolean isExternalFile, @NonNull GameFileHeader gameFileHeader, int totalScore,
                      @NonNull ArrayList<String> placedLettersList, @NonNull ArrayList<Pair<String, String>> newWordsList,
                      @NonNull ArrayList<GameFileHistoryItem> scoreItems) {
        error = Error.NONE;
        this.isExternalFile = isExternalFile;
        this.gameFilePath = gameFilePath;

        odsVersion = gameFileHeader.getOdsVersion();
        gameMode = gameFileHeader.getGameMode();
        isJokerGame = gameFileHeader.isJokerGame();
        this.totalScore = totalScore;

        // The lists are parallel: round i takes placed letters i and word/position pair i, so
        // their lengths must match.
        AssertTool.AssertEqual(placedLettersList.size(), newWordsList.size());
        // Every round uses the same hand size, taken from the header's game mode.
        int maxLettersNumber = NewGameMode.getMaxHandLettersNumber(gameFileHeader.getGameMode());
        for (int i = 0; i < placedLettersList.size(); i++) {
            Pair<String, String> newWordsItem = newWordsList.get(i);
            AssertTool.AssertNotNull(newWordsItem);
            drivenGameRounds.add(new DrivenGameRound(placedLettersList.get(i), newWordsItem.first, newWordsItem.second,
                    maxLettersNumber));
        }
        scoresHistory = scoreItems;
    }

    /**
     * Utilisé pour indiquer qu'une partie chargée depuis un fichier externe
     * est sauvegardée dans le dossier de l'app.
     */
    public void isStoredNow(String filePath) {
        isExternalFile = false;
        gameFilePath = filePath;
    }

    public boolean isFromExternalFile() {
        return isExternalFile;
    }

    @Nullable
    public DrivenGameRound getRound(int roundIndex) {
        // An out-of-range index gives null instead of throwing. On an error placeholder, every
        // index is out of range.
        if (roundIndex < 0 || roundIndex >= drivenGameRounds.size()) {
            return null;
        }

        return drivenGameRounds.get(roundIndex);
    }

    public NewGameMode getGameMode() {
        return gameMode;
    }

    public boolean isJokerGame() {
        return isJokerGame;
    }

    private int getTotalScore() {
        return totalScore;
    }

    public GameScoreContainer getBestScoreContainer(@Nullable TrainingContainer trainingContainer, PreciseTrainingMode trainingMode) {
        return getBestScoreContainer(trainingContainer, trainingMode, true);
    }

    /**
     * Returns null when the game is invalid or no history item matches. Otherwise the best
     * matching item is wrapped together with the file's total score.
     */
    public GameScoreContainer getBestScoreContainer(@Nullable TrainingContainer trainingContainer, PreciseTrainingMode trainingMode, boolean includeCurrentScore) {
        GameFileHistoryItem bestScoreItem = getBestScoreItem(trainingContainer, trainingMode, includeCurrentScore);

        return bestScoreItem != null ? bestScoreItem.createGameScoreContainer(getTotalScore()) : null;
    }

    private GameFileHistoryItem getBestScoreItem(@Nullable TrainingContainer trainingContainer, PreciseTrainingMode trainingMode, boolean includeCurrentScore) {
        GameFileHistoryItem bestScoreItem = null;
        if (isValid()) {
            ArrayList<GameFileHistoryItem> historyItemsToCompare = new ArrayList<>();
            // Filtrage des items à comparer
            for (GameFileHistoryItem item : scoresHistory) {
                // An item is kept when it matches the training mode and, when a container is
                // given, its time mode too; a null container accepts any time mode.
                if (item.is(trainingMode) && (trainingContainer == null || item.getTimeMode() == trainingContainer.getTimeMode())) {
                    historyItemsToCompare.add(item);
                }
            }

            // Relies on addScore appending in order, so the last matching item is the attempt in
            // progress. Example: with three matching items and includeCurrentScore false, only the
            // first two are compared.
            if (!includeCurrentScore && !historyItemsToCompare.isEmpty()) {
                // Suppression du score du tour de la partie (score actuel) dans les items à comparer.
                historyItemsToCompare.remove(historyItemsToCompare.size() - 1);
            }

            // Recherche du meilleur score
            for (GameFileHistoryItem comparedItem : historyItemsToCompare) {
                // Ties keep the earlier item, because a later item replaces it only when
                // hasBetterScoreThan holds.
                if (bestScoreItem == null || comparedItem.hasBetterScoreThan(bestScoreItem)) {
                    bestScoreItem = comparedItem;
                }
            }
        }

        return bestScoreItem;
    }

    public void addScore(GameFileHistoryItem item) {
        // The list is created on first use, so scores can be added even to a placeholder.
        if (scoresHistory == null) {
            scoresHistory = new ArrayList<>();
        }
        scoresHistory.add(item);
    }

    @NonNull
    public String getGameFilePath() {
        return gameFilePath;
    }

    public boolean isValid() {
        return error == Error.NONE;
    }

    @NonNull
    public String getErrorText() {
        String errorText = "Un problème est survenu lors du chargement de la partie";

        // PARSING_ERROR keeps the generic sentence. FILE_MISSING appends the reason, giving '...
        // de la partie : le fichier n'existe plus.' before the closing line.
        switch (error) {
            case PARSING_ERROR:
                break;
            case NONE:
                AssertTool.ShouldNotBeCalled();
                break;
            case FILE_MISSING:
                errorText += " : le fichier n'existe plus";
                break;
        }

        errorText += ".\nMalheureusement, la partie en cours va être perdue.";
        return errorText;
    }

    @Override
    public String toString() {
        // First line is the mode's display name, then one line per round, then the total score.
        String displayText = TrainingActivity.getCompleteGameModeDisplayName(false, getGameMode(), isJokerGame()) + "\n";

        for (DrivenGameRound round : drivenGameRounds) {
            displayText += round + "\n";
        }

        displayText += getTotalScore();
        return displayText;
    }

    public boolean isOds8() {
        // True only when a version is present and its first character is '8', as in '8.0'; a
        // placeholder's null version gives false.
        return odsVersion != null && odsVersion.charAt(0) == '8';
    }

}
