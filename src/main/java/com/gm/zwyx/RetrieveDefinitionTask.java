package com.gm.zwyx;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.SpannableString;

import com.gm.zwyx.definitions.IRetrieveDefinition;

import java.lang.ref.WeakReference;

/**
 * Looks up the definition of a word off the UI thread and hands it to the screen.
 */
public class RetrieveDefinitionTask extends AsyncTask<String, Object, SpannableString> {
    private final WeakReference<IRetrieveDefinition> retrieveDefinition;

    public RetrieveDefinitionTask(IRetrieveDefinition retrieveDefinition) {
        this.retrieveDefinition = new WeakReference<>(retrieveDefinition);
    }

    @Override
    protected SpannableString doInBackground(String... words) {
        // TODO(words)
        return null;
    }

    @Override
    protected void onPostExecute(@Nullable SpannableString definition) {
        if (retrieveDefinition.get() != null && definition != null) {
            retrieveDefinition.get().updateDefinitionLayout(definition);
        }
    }
}
