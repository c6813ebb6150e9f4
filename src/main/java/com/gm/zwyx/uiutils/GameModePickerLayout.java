/*
 * Builds one radio-style choice per NewGameMode, using TimeModePickerLayout's choice factory and
 * check styling, with the dialog as click listener. contains tells whether a clicked view is one
 * of these buttons, and onClick marks the mode in that button's tag. getCurrentSelectedMode reads
 * the tag of the checked button.
 */
package com.gm.zwyx.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.dialogs.GameStartDialog;

/**
 * Sélecteur du mode de jeu (normal, 7 sur 8, 7 et 8) de la boîte de dialogue de nouvelle partie.
 * Un mode forcé (partie rejouée) ne peut être changé.
 */
public class GameModePickerLayout extends LinearLayout {

    public GameModePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(GameStartDialog<?, ?, ?, ?, ?> dialog, NewGameMode gameMode, boolean isForced) {
        // Clearing first lets init run again without adding a second set of choices.
        removeAllViews();
        for (NewGameMode mode : NewGameMode.values()) {
            TimeModePickerLayout.createChoice(this, mode.getDisplayName(), mode, dialog);
        }
        update(gameMode, isForced);
    }

    public void update(NewGameMode gameMode, boolean isForced) {
        setChecked(gameMode);
        for (int i = 0; i < getChildCount(); i++) {
            // Forcing disables every button so taps cannot change the mode, while the checked one
            // stays highlighted.
            getChildAt(i).setEnabled(!isForced);
        }
    }

    public boolean contains(View view) {
        return view.getParent() == this;
    }

    public void onClick(View view) {
        // Each button's tag holds its NewGameMode, set by createChoice, and setChecked matches
        // modes by identity.
        setChecked((NewGameMode) view.getTag());
    }

    public NewGameMode getCurrentSelectedMode() {
        for (int i = 0; i < getChildCount(); i++) {
            if (((RadioButton) getChildAt(i)).isChecked())
                return (NewGameMode) getChildAt(i).getTag();
        }
        // With no checked button, for example before init, NORMAL is returned.
        return NewGameMode.NORMAL;
    }

    public void setChecked(NewGameMode gameMode) {
        for (int i = 0; i < getChildCount(); i++) {
            TimeModePickerLayout.setChecked((RadioButton) getChildAt(i), getChildAt(i).getTag() == gameMode);
        }
    }
}
