package com.gm.zwyx.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

/**
 * Says whether a word ('?' for a joker) is in the word list, with its definition when there is
 * one.
 */
public class CheckWordDialog extends DialogFragment {

    public static CheckWordDialog newInstance(@Nullable String word, @Nullable String definition) {
        CheckWordDialog dialog = new CheckWordDialog();
        Bundle args = new Bundle();
        args.putString("word", word);
        args.putString("definition", definition);
        dialog.setArguments(args);
        // TODO(words)
        return dialog;
    }
}
