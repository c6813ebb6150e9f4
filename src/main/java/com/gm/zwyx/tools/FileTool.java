package com.gm.zwyx.tools;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gm.zwyx.PathsSingleton;
import com.gm.zwyx.TrainingMode;
import com.gm.zwyx.activities.BaseActivity;
import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.exercise.CustomTirage;
import com.gm.zwyx.exercise.Tirage;
import com.gm.zwyx.save.StoreWordOperationTask;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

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
        String path = PathsSingleton.getZwyxDirectoryPath();
        if (path == null) {
            return ZwyxDirectoryState.NOT_CREATED;
        }
        File directory = new File(path);
        if (directory.isDirectory()) {
            return ZwyxDirectoryState.EXISTS_YET;
        }
        return directory.mkdirs() ? ZwyxDirectoryState.CREATED : ZwyxDirectoryState.NOT_CREATED;
    }

    /**
     * The personal word list, custom_words.zwyx in the app's directory.
     */
    public static ArrayList<DatedWord> loadBaseCustomWordsList() {
        return loadCustomWordsList(getCustomWordsFile());
    }

    /**
     * One word a line, as "WORD/date in ms"; a line without a date counts as stored long ago.
     */
    public static ArrayList<DatedWord> loadCustomWordsList(File file) {
        ArrayList<DatedWord> datedWords = new ArrayList<>();
        for (String line : readLines(file)) {
            String[] wordAndDate = line.split("/");
            datedWords.add(new DatedWord(wordAndDate[0], wordAndDate.length > 1 ? Long.parseLong(wordAndDate[1]) : 0));
        }
        return datedWords;
    }

    public static boolean writeIntoFile(File file, ArrayList<DatedWord> datedWords) {
        StringBuilder text = new StringBuilder();
        for (DatedWord datedWord : datedWords) {
            text.append(datedWord.getWord()).append('/').append(datedWord.getDate()).append('\n');
        }
        return writeIntoFile(file, text.toString());
    }

    public static boolean writeIntoFile(File file, String text) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            LogTool.log("Écriture impossible de " + file + " : " + e);
            return false;
        }
    }

    /**
     * Stores the word in the personal list (StoreWordOperationTask), once the storage permission
     * is granted. The only caller asks for no confirmation and no follow-up.
     */
    public static void tryStoreWordInList(BaseActivity activity, String word, LongClickOnWordType longClickOnWordType,
                                          @Nullable Runnable onWordStored, boolean askConfirmation) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, BaseActivity.REQUEST_EXTERNAL_STORAGE_STORING_WORD);
            return;
        }
        new StoreWordOperationTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getCustomWordsFile().getAbsolutePath(), word);
    }

    /**
     * One tirage a line; a missing file gives an empty list.
     */
    public static ArrayList<CustomTirage> loadWordsList(String filepath, WordsListType wordsListType) {
        ArrayList<CustomTirage> tirages = new ArrayList<>();
        for (String line : readLines(new File(filepath))) {
            tirages.add(new CustomTirage(line, wordsListType));
        }
        return tirages;
    }

    public static ArrayList<Tirage> loadWordsList(String filepath) {
        return loadWordsList(new File(filepath));
    }

    public static ArrayList<Tirage> loadWordsList(File file) {
        ArrayList<Tirage> tirages = new ArrayList<>();
        for (String line : readLines(file)) {
            tirages.add(new Tirage(line));
        }
        return tirages;
    }

    /**
     * Writes one tirage a line. With {@code sort}, each is written as its letters in alphabetical
     * order (as sortTirage), the lines sorted and each written once; without, as it is, in order.
     */
    public static void storeWords(ArrayList<? extends Tirage> tirages, String filepath, boolean sort) {
        Collection<String> words = sort ? new TreeSet<String>() : new ArrayList<String>();
        for (Tirage tirage : tirages) {
            words.add(sort ? sortTirage(tirage).getWord() : tirage.getWord());
        }
        StringBuilder text = new StringBuilder();
        for (String word : words) {
            text.append(word).append('\n');
        }
        writeIntoFile(new File(filepath), text.toString());
    }

    /**
     * The tirage of the same letters in alphabetical order, so that anagrams give equal tirages.
     */
    public static Tirage sortTirage(Tirage tirage) {
        return new Tirage(TextTool.sortAlphabetically(tirage.getWord()));
    }

    private static File getCustomWordsFile() {
        return new File(PathsSingleton.getZwyxDirectoryPath(), "custom_words.zwyx");
    }

    /**
     * The non-empty lines of the file; none when it does not exist or cannot be read.
     */
    public static ArrayList<String> readLines(File file) {
        ArrayList<String> lines = new ArrayList<>();
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        lines.add(line.trim());
                    }
                }
            } catch (IOException e) {
                LogTool.log("Lecture impossible de " + file + " : " + e);
            }
        }
        return lines;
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
}
