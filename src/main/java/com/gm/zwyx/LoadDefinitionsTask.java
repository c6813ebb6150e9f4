package com.gm.zwyx;

import android.os.AsyncTask;

import com.gm.zwyx.activities.BaseActivity;
import com.gm.zwyx.definitions.WordsDefinitions;

/**
 * Builds the definitions off the UI thread.
 */
public class LoadDefinitionsTask extends AsyncTask<BaseActivity, Object, Void> {

    @Override
    protected Void doInBackground(BaseActivity... activities) {
        // The definitions file is made again from the one in the app's folder, then checked
        // against the word list.
        WordsDefinitions.compressFiles();
        WordsDefinitions.checkAllDef(activities[0]);
        return null;
    }
}
