package com.gm.zwyx;

import android.os.AsyncTask;

import com.gm.zwyx.activities.BaseActivity;

/**
 * Builds the definitions off the UI thread.
 */
public class LoadDefinitionsTask extends AsyncTask<BaseActivity, Object, Void> {

    @Override
    protected Void doInBackground(BaseActivity... activities) {
        // TODO(words)
        return null;
    }
}
