/*
 * Saves a found exercise word on a background thread. The word is always added to the SUCCESSED
 * list file, and it is removed from the UNDONE file only when it was being practised from the
 * UNDONE list. When the work ends, fileOperationEnded is called on the activity if it is still
 * reachable, so the activity learns that the file writes are done.
 */
package com.gm.zwyx.save;

import android.os.AsyncTask;

import com.gm.zwyx.activities.ExerciseActivity;
import com.gm.zwyx.exercise.CustomTirage;
import com.gm.zwyx.exercise.Exercise;
import com.gm.zwyx.exercise.ExerciseWordManager;
import com.gm.zwyx.utils.WordsListType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ExerciceWordFoundFileOperationTask extends AsyncTask<Object, Object, Void> {
    private final WeakReference<ExerciseActivity> activity;

    private final WordsListType currentWordsListType;

    private final Exercise exercise;
    private final ArrayList<ArrayList<CustomTirage>> clonedFoundWords;
    private final ArrayList<ArrayList<CustomTirage>> clonedMissedWords;

    public ExerciceWordFoundFileOperationTask(ExerciseActivity activity, ExerciseWordManager wordManager) {
        this.activity = new WeakReference<>(activity);
        currentWordsListType = wordManager.getCurrentWordsListType();
        exercise = wordManager.getExercise();
        clonedFoundWords = wordManager.getClonedFoundWords();
        clonedMissedWords = wordManager.getClonedMissedWords();
    }

    @Override
    protected void onPostExecute(Void v) {
        // The weak reference may have been cleared by then, in which case no callback is made.
        if (activity.get() != null) {
            activity.get().fileOperationEnded();
        }
    }

    @Override
    protected Void doInBackground(Object... objects) {
        ExerciseWordManager.addCurrentWordToConcernedFile(WordsListType.SUCCESSED, exercise, clonedFoundWords, clonedMissedWords);
        // Words found while practising any other list stay in that list's file; only UNDONE words
        // are moved out.
        if (currentWordsListType == WordsListType.UNDONE) {
            ExerciseWordManager.removeCurrentWordFromFile(WordsListType.UNDONE, exercise, clonedFoundWords, clonedMissedWords);
        }
        return null;
    }
}
