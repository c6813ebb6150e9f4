package com.gm.zwyx.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Boîte de dialogue pour choisir un fichier de partie à rejouer.
 */
public class ChooseDrivenGameDialog extends DialogFragment {

    public static ChooseDrivenGameDialog newInstance() {
        return new ChooseDrivenGameDialog();
    }

    // TODO(training): the dialog's content
}
