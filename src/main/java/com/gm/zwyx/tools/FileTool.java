package com.gm.zwyx.tools;

import android.support.annotation.Nullable;

import com.gm.zwyx.TrainingMode;
import com.gm.zwyx.activities.BaseActivity;
import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.exercise.CustomTirage;
import com.gm.zwyx.exercise.Tirage;
import com.gm.zwyx.utils.DatedWord;
import com.gm.zwyx.utils.WordsListType;

import java.io.File;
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

    public static int getFirstWhitespaceOrNotCharIndex(String text, int startIndex, boolean whitespace) {
        // TODO(training)
        return 0;
    }

    public static void importGames(MenuActivity activity, TrainingMode trainingMode) {
        // TODO(training)
    }

    public static void convertOldGameTxtFiles() {
        // TODO(training)
    }

    @Nullable
    public static File getLastGameFilePath() {
        // TODO(training)
        return null;
    }
}
