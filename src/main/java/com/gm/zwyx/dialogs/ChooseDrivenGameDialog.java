package com.gm.zwyx.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.gm.zwyx.tools.FileTool;

import java.io.File;
import java.util.Arrays;

/**
 * Boîte de dialogue pour choisir un fichier de partie à rejouer (appareils de test), le plus
 * récent en premier ; la boîte de nouvelle partie ouverte dessous le charge.
 */
public class ChooseDrivenGameDialog extends DialogFragment {

    public static ChooseDrivenGameDialog newInstance() {
        return new ChooseDrivenGameDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        File[] files = FileTool.getGamesDirectory().listFiles((directory, name) -> name.endsWith(".txt"));
        File[] gameFiles = files != null ? files : new File[0];
        Arrays.sort(gameFiles, (first, second) -> Long.compare(second.lastModified(), first.lastModified()));
        String[] names = new String[gameFiles.length];
        for (int i = 0; i < gameFiles.length; i++) {
            names[i] = gameFiles[i].getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(names.length == 0 ? "Aucune partie enregistrée" : "Choisir une partie")
                .setItems(names, (dialog, which) -> {
                    GameStartDialog<?, ?, ?, ?, ?> startDialog = (GameStartDialog<?, ?, ?, ?, ?>) getFragmentManager().findFragmentByTag(GameStartDialog.GAME_START_DIALOG_TAG);
                    if (startDialog != null) {
                        startDialog.tryPlayExternalDrivenGame(gameFiles[which]);
                    }
                })
                .setNegativeButton("Annuler", null)
                .create();
    }
}
