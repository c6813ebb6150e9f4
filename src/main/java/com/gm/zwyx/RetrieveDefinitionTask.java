package com.gm.zwyx;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.SpannableString;

import com.gm.zwyx.definitions.IRetrieveDefinition;
import com.gm.zwyx.definitions.WordsDefinitions;
import com.gm.zwyx.tools.TextTool;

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
        // An empty text clears the definition of the previous word.
        String definition = WordsDefinitions.getDefinition(words[0]);
        return definition == null ? new SpannableString("") : TextTool.makeBold(definition);
    }

    @Override
    protected void onPostExecute(@Nullable SpannableString definition) {
        if (retrieveDefinition.get() != null && definition != null) {
            retrieveDefinition.get().updateDefinitionLayout(definition);
        }
    }
}
