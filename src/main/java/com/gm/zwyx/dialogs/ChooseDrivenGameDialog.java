/*
 * Lists the '.txt' files of the games directory in a scrolling column of text rows, newest first,
 * inside an alert dialog with a cancel button. Tapping a row dismisses this dialog and looks up
 * the game start dialog by its tag. If that dialog is found, the chosen file is passed to its
 * tryPlayExternalDrivenGame.
 */
package com.gm.zwyx.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
        // listFiles returns null when the directory cannot be listed. The empty array used instead
        // gives no rows and the title saying no game is saved.
        File[] gameFiles = files != null ? files : new File[0];
        // Comparing the second file to the first sorts by last modification time in descending
        // order, so the newest file comes first.
        Arrays.sort(gameFiles, (first, second) -> Long.compare(second.lastModified(), first.lastModified()));
        LinearLayout filesLayout = new LinearLayout(getActivity());
        filesLayout.setOrientation(LinearLayout.VERTICAL);
        for (File gameFile : gameFiles) {
            TextView fileView = new TextView(getActivity());
            fileView.setText(gameFile.getName());
            fileView.setTextSize(18);
            fileView.setPadding(30, 20, 30, 20);
            fileView.setOnClickListener(view -> {
                // The start dialog is fetched before dismiss(), and a null result means nothing is
                // launched.
                GameStartDialog<?, ?, ?, ?, ?> startDialog = (GameStartDialog<?, ?, ?, ?, ?>) getFragmentManager().findFragmentByTag(GameStartDialog.GAME_START_DIALOG_TAG);
                dismiss();
                if (startDialog != null) {
                    startDialog.tryPlayExternalDrivenGame(gameFile);
                }
            });
            filesLayout.addView(fileView);
        }
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(filesLayout);
        return new AlertDialog.Builder(getActivity())
                .setTitle(gameFiles.length == 0 ? "Aucune partie enregistrée" : "Choisir une partie")
                .setView(scrollView)
                .setNegativeButton("Annuler", null)
                .create();
    }
}
