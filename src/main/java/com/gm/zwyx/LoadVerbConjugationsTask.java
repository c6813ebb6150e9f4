package com.gm.zwyx;

import android.os.AsyncTask;

import com.gm.zwyx.definitions.WordsDefinitions;

/**
 * Loads the verb conjugations off the UI thread, once the definitions are loaded.
 */
public class LoadVerbConjugationsTask extends AsyncTask<Object, Object, Void> {

    @Override
    protected Void doInBackground(Object... params) {
        WordsDefinitions.loadVerbConjugations();
        return null;
    }
}
