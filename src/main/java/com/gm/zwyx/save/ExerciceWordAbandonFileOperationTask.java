/*
 * Records an abandoned exercise word on a background thread. It adds the word to the FAILED list's
 * file, then removes it from the file of the list the word was being practised from. All inputs
 * are read from the word manager at construction, and nothing is reported back when the work ends.
 */
package com.gm.zwyx.save;

import android.os.AsyncTask;

import com.gm.zwyx.exercise.CustomTirage;
import com.gm.zwyx.exercise.Exercise;
import com.gm.zwyx.exercise.ExerciseWordManager;
import com.gm.zwyx.utils.WordsListType;

import java.util.ArrayList;

public class ExerciceWordAbandonFileOperationTask extends AsyncTask<Object, Object, Void> {
    private final WordsListType currentWordsListType;

    private final Exercise exercise;
    private final ArrayList<ArrayList<CustomTirage>> clonedFoundWords;
    private final ArrayList<ArrayList<CustomTirage>> clonedMissedWords;

    /**
     * The manager is read here, on the calling thread, so the background step uses the references
     * current when the task was created.
     */
    public ExerciceWordAbandonFileOperationTask(ExerciseWordManager wordManager) {
        currentWordsListType = wordManager.getCurrentWordsListType();
        exercise = wordManager.getExercise();
        clonedFoundWords = wordManager.getClonedFoundWords();
        clonedMissedWords = wordManager.getClonedMissedWords();
    }

    @Override
    protected Void doInBackground(Object... objects) {
        ExerciseWordManager.addCurrentWordToConcernedFile(WordsListType.FAILED, exercise, clonedFoundWords, clonedMissedWords);
        ExerciseWordManager.removeCurrentWordFromFile(currentWordsListType, exercise, clonedFoundWords, clonedMissedWords);
        return null;
    }
}
