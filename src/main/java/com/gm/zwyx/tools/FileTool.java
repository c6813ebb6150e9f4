package com.gm.zwyx.tools;

import android.support.annotation.Nullable;

import com.gm.zwyx.PathsSingleton;
import com.gm.zwyx.TrainingMode;
import com.gm.zwyx.activities.BaseActivity;
import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.exercise.CustomTirage;
import com.gm.zwyx.exercise.Tirage;
import com.gm.zwyx.utils.DatedWord;
import com.gm.zwyx.utils.GameResultsHelper;
import com.gm.zwyx.utils.NewNewFreeTrainingGameResult;
import com.gm.zwyx.utils.NewNewFreeTrainingGameResults;
import com.gm.zwyx.utils.NewNewOverallGameResults;
import com.gm.zwyx.utils.NewNewToppingGameResult;
import com.gm.zwyx.utils.NewNewToppingGameResults;
import com.gm.zwyx.utils.WordsListType;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reading and writing of the app's files: word lists, personal words and game files.
 */
public class FileTool {

    public enum ZwyxDirectoryState {
        CREATED,
        EXISTS_YET,
        NOT_CREATED
    }

    public enum LongClickOnWordType {
        STORE
    }

    public static ZwyxDirectoryState checkZwyxDirectory() {
        // TODO(exercises)
        return ZwyxDirectoryState.NOT_CREATED;
    }

    public static ArrayList<DatedWord> loadBaseCustomWordsList() {
        // TODO(exercises)
        return new ArrayList<>();
    }

    public static ArrayList<DatedWord> loadCustomWordsList(File file) {
        // TODO(exercises)
        return new ArrayList<>();
    }

    public static boolean writeIntoFile(File file, ArrayList<DatedWord> datedWords) {
        // TODO(exercises)
        return false;
    }

    public static boolean writeIntoFile(File file, String text) {
        // TODO(exercises)
        return false;
    }

    public static void tryStoreWordInList(BaseActivity activity, String word, LongClickOnWordType longClickOnWordType,
                                          @Nullable Runnable onWordStored, boolean askConfirmation) {
        // TODO(exercises)
    }

    public static ArrayList<CustomTirage> loadWordsList(String filepath, WordsListType wordsListType) {
        // TODO(exercises)
        return new ArrayList<>();
    }

    public static ArrayList<Tirage> loadWordsList(String filepath) {
        // TODO(exercises)
        return new ArrayList<>();
    }

    public static ArrayList<Tirage> loadWordsList(File file) {
        // TODO(exercises)
        return new ArrayList<>();
    }

    public static void storeWords(ArrayList<? extends Tirage> tirages, String filepath, boolean sort) {
        // TODO(exercises)
    }

    public static Tirage sortTirage(Tirage tirage) {
        // TODO(exercises)
        return tirage;
    }

    /**
     * Index du premier caractère blanc (whitespace vrai) ou non blanc (whitespace faux) à partir de
     * startIndex ; -1 s'il n'y en a pas.
     */
    public static int getFirstWhitespaceOrNotCharIndex(String text, int startIndex, boolean whitespace) {
        for (int i = startIndex; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i)) == whitespace) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Ajoute aux résultats mémorisés ceux que exportMyGames a écrits dans le dossier de
     * téléchargement, un résultat JSON par ligne ; un résultat déjà présent n'est pas doublé.
     */
    public static void importGames(MenuActivity activity, TrainingMode trainingMode) {
        boolean freeTraining = trainingMode == TrainingMode.FREE_TRAINING;
        File file = new File(PathsSingleton.getDownloadDirectoryPath(), freeTraining ? "my_training_games.txt" : "my_topping_games.txt");
        NewNewOverallGameResults results = GameResultsHelper.getNewNewGameResults(activity, trainingMode);
        if (results == null) {
            results = freeTraining ? new NewNewFreeTrainingGameResults() : new NewNewToppingGameResults();
        }
        ArrayList<String> present = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            present.add(results.get(i).toString());
        }
        Gson gson = new Gson();
        for (String line : readLines(file)) {
            if (!line.trim().isEmpty() && !present.contains(line.trim())) {
                //noinspection unchecked
                results.add(gson.fromJson(line, freeTraining ? NewNewFreeTrainingGameResult.class : NewNewToppingGameResult.class));
                present.add(line.trim());
            }
        }
        PreferencesHelper.storeStringInPrefs(activity, freeTraining ? "new_new_free_training_game_results_list_key" : "new_new_topping_game_results_list_key",
                gson.toJson(results));
    }

    /**
     * Les anciennes versions écrivaient les fichiers de partie ("jj_MM_aaaa-HHhmm.txt") à la racine
     * du dossier de l'application : ils sont déplacés dans le dossier des parties.
     */
    public static void convertOldGameTxtFiles() {
        String zwyxDirectoryPath = PathsSingleton.getZwyxDirectoryPath();
        File[] files = zwyxDirectoryPath != null ? new File(zwyxDirectoryPath).listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().matches("\\d\\d_\\d\\d_\\d{4}-.*\\.txt")) {
                    //noinspection ResultOfMethodCallIgnored
                    file.renameTo(new File(getGamesDirectory(), file.getName()));
                }
            }
        }
    }

    /**
     * Le dossier des fichiers de partie, créé au besoin.
     */
    public static File getGamesDirectory() {
        File directory = new File(PathsSingleton.getZwyxDirectoryPath(), "games");
        //noinspection ResultOfMethodCallIgnored
        directory.mkdirs();
        return directory;
    }

    /**
     * Le fichier de la dernière partie jouée (le dernier modifié), ou null s'il n'y en a pas.
     */
    @Nullable
    public static File getLastGameFilePath() {
        File lastFile = null;
        File[] files = PathsSingleton.isValid() ? getGamesDirectory().listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".txt") && (lastFile == null || file.lastModified() > lastFile.lastModified()
                        || (file.lastModified() == lastFile.lastModified() && file.getName().compareTo(lastFile.getName()) > 0))) {
                    lastFile = file;
                }
            }
        }
        return lastFile;
    }

    /**
     * Les lignes d'un fichier texte, aucune s'il ne peut être lu.
     */
    public static ArrayList<String> readLines(File file) {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            LogTool.log("readLines: " + e.getMessage());
        }
        return lines;
    }
}
