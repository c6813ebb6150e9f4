/*
 * Shows an alert dialog with a text field for a game key and Play and Cancel buttons. On Play, the
 * trimmed key is passed to tryStartGame of the game start dialog found by its tag. An empty key or
 * a missing start dialog makes Play only close the dialog.
 */
package com.gm.zwyx.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.gm.zwyx.R;

/**
 * Boîte de dialogue pour jouer une partie à partir d'une clé : une même clé donne les mêmes
 * tirages. La partie est lancée par la boîte de nouvelle partie ouverte dessous.
 */
public class GenerateGameKeyDialog extends DialogFragment {

    public static GenerateGameKeyDialog newInstance() {
        return new GenerateGameKeyDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.generate_game_key_dialog, null);
        EditText keyEditText = view.findViewById(R.id.gameKeyEditText);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Partie à partir d'une clé")
                .setMessage("Entrez une clé : la même clé donne toujours la même partie.")
                .setView(view)
                .setNegativeButton("Annuler", null)
                .setPositiveButton("Jouer", (dialog, which) -> {
                    String key = keyEditText.getText().toString().trim();
                    // The start dialog is looked up when Play is pressed, not when this dialog is
                    // created, so whichever fragment holds the tag at that moment receives the
                    // key.
                    GameStartDialog<?, ?, ?, ?, ?> startDialog = (GameStartDialog<?, ?, ?, ?, ?>) getFragmentManager().findFragmentByTag(GameStartDialog.GAME_START_DIALOG_TAG);
                    if (!key.isEmpty() && startDialog != null) {
                        startDialog.tryStartGame(key);
                    }
                })
                .create();
    }
}
