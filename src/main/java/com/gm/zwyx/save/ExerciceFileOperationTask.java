/*
 * Runs the hard-list update for the current exercise word off the UI thread and reports the
 * outcome as a toast. The constructor captures the word manager's list type, exercise and cloned
 * found and missed word lists. doInBackground passes those captured values to
 * ExerciseWordManager.storeOrRemoveWordFromHardList, and onPostExecute maps the returned
 * StoreTirageType to a message.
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

public class ExerciceFileOperationTask extends AsyncTask<Object, Object, ExerciseWordManager.StoreTirageType> {
    /**
     * Held weakly so the task does not keep a closed activity alive; every use checks get() for
     * null first.
     */
    private final WeakReference<ExerciseActivity> activity;

    private final WordsListType currentWordsListType;

    private final Exercise exercise;
    private final ArrayList<ArrayList<CustomTirage>> clonedFoundWords;
    private final ArrayList<ArrayList<CustomTirage>> clonedMissedWords;

    public ExerciceFileOperationTask(ExerciseActivity activity, ExerciseWordManager wordManager) {
        this.activity = new WeakReference<>(activity);
        currentWordsListType = wordManager.getCurrentWordsListType();
        exercise = wordManager.getExercise();
        clonedFoundWords = wordManager.getClonedFoundWords();
        clonedMissedWords = wordManager.getClonedMissedWords();
    }

    @Override
    protected void onPostExecute(ExerciseWordManager.StoreTirageType storeTirageType) {
        if (activity.get() != null) {
            // Only the two listed outcomes produce a toast; every other StoreTirageType shows
            // nothing.
            switch (storeTirageType) {
                case STORED_AS_HARD_TIRAGE:
                    activity.get().makeToast("Ajouté à la liste des mots à refaire");
                    break;
                case REMOVED_FROM_FAILED_TIRAGES:
                    activity.get().makeToast(exercise.getRemovedWordText());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected ExerciseWordManager.StoreTirageType doInBackground(Object... objects) {
        // Runs on the background thread with the values read in the constructor, not the manager's
        // state at this moment.
        return ExerciseWordManager.storeOrRemoveWordFromHardList(currentWordsListType, exercise, clonedFoundWords, clonedMissedWords);
    }
}
