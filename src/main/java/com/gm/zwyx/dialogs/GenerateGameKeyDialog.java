package com.gm.zwyx.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Boîte de dialogue pour jouer une partie à partir d'une clé.
 */
public class GenerateGameKeyDialog extends DialogFragment {

    public static GenerateGameKeyDialog newInstance() {
        return new GenerateGameKeyDialog();
    }

    // TODO(training): the dialog's content
}
