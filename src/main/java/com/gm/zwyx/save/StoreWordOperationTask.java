/*
 * Saves a word into a custom-words file in the background, stamped with the current time and
 * placed at the end of the list. Any existing entry that matches the word as an anagram is removed
 * first, then the whole list is written back. The result is the word on success or null if the
 * write fails, and onPostExecute turns it into a success or error toast.
 */
package com.gm.zwyx.save;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.gm.zwyx.activities.BaseActivity;
import com.gm.zwyx.tools.FileTool;
import com.gm.zwyx.tools.TextTool;
import com.gm.zwyx.utils.DatedWord;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * find if word is a custom word -&gt; remove it
 * add it at last position
 */
public class StoreWordOperationTask extends AsyncTask<String, Object, String> {
    private final WeakReference<BaseActivity> activity;

    public StoreWordOperationTask(BaseActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    protected void onPostExecute(@Nullable String word) {
        if (activity.get() != null) {
            if (word != null) {
                activity.get().makeToast("Le mot " + word + " a bien été stocké");
            } else {
                activity.get().makeToast("Problème lors de la sauvegarde du mot");
            }
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        // Expects the file path first and the word second; passing fewer than two strings throws
        // ArrayIndexOutOfBoundsException.
        String filePath = strings[0];
        String word = strings[1];
        File file = new File(filePath);
        ArrayList<DatedWord> list = FileTool.loadCustomWordsList(file);
        // Two words match when TextTool.sortAlphabetically gives equal strings, ignoring case, so
        // a stored anagram is replaced as well as the identical word.
        if (containsCustomWordOrAnagrams(list, word)) {
            removeCustomWord(list, word);
        }
        // Appending after the removal keeps the newest word last in the list.
        list.add(new DatedWord(word, System.currentTimeMillis()));
        boolean success = FileTool.writeIntoFile(file, list);
        // On a failed write, null is returned; the removal and the addition then exist only in
        // this in-memory list.
        return !success ? null : word;
    }

    private static void removeCustomWord(ArrayList<DatedWord> list, String word) {
        // Only the first matching entry is removed, so a file that already holds two matching
        // entries keeps one of them.
        for (int i = 0; i < list.size(); i++) {
            if (TextTool.sortAlphabetically(list.get(i).getWord()).equalsIgnoreCase(TextTool.sortAlphabetically(word))) {
                list.remove(i);
                break;
            }
        }
    }

    private static boolean containsCustomWordOrAnagrams(ArrayList<DatedWord> existedCustomWords, String currentWord) {
        for (DatedWord word : existedCustomWords) {
            if (TextTool.sortAlphabetically(word.getWord()).equalsIgnoreCase(TextTool.sortAlphabetically(currentWord))) {
                return true;
            }
        }
        return false;
    }
}
