package com.gm.zwyx.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.dialogs.GameStartDialog;

/**
 * Sélecteur du mode de jeu (normal, 7 sur 8, 7 et 8) de la boîte de dialogue de nouvelle partie.
 */
public class GameModePickerLayout extends LinearLayout {

    public GameModePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(GameStartDialog<?, ?, ?, ?, ?> dialog, NewGameMode gameMode, boolean isForced) {
        // TODO(training)
    }

    public void update(NewGameMode gameMode, boolean isForced) {
        // TODO(training)
    }

    public boolean contains(View view) {
        // TODO(training)
        return false;
    }

    public void onClick(View view) {
        // TODO(training)
    }

    public NewGameMode getCurrentSelectedMode() {
        // TODO(training)
        return null;
    }

    public void setChecked(NewGameMode gameMode) {
        // TODO(training)
    }
}
