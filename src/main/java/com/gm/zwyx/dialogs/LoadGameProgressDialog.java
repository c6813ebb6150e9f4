/*
 * Builds an indeterminate progress dialog with the given title and message. Because it is not
 * cancelable, the back key and outside touches do not close it. The private constructor means
 * instances are made only through newInstance.
 */
package com.gm.zwyx.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Fenêtre d'attente, non annulable, affichée pendant le chargement d'une partie.
 */
@SuppressWarnings("deprecation")
public class LoadGameProgressDialog extends ProgressDialog {

    private LoadGameProgressDialog(Context context) {
        super(context);
    }

    public static LoadGameProgressDialog newInstance(Context context, String title, String message) {
        LoadGameProgressDialog dialog = new LoadGameProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
