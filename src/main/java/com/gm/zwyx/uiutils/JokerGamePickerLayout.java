package com.gm.zwyx.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gm.zwyx.dialogs.GameStartDialog;

/**
 * Sélecteur de partie Joker de la boîte de dialogue de nouvelle partie.
 */
public class JokerGamePickerLayout extends LinearLayout {

    public JokerGamePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(GameStartDialog<?, ?, ?, ?, ?> dialog, boolean isJokerGame, boolean isForced) {
        // TODO(training)
    }

    public void update(boolean isJokerGame, boolean isForced) {
        // TODO(training)
    }

    public boolean contains(View view) {
        // TODO(training)
        return false;
    }

    public void onClick(View view) {
        // TODO(training)
    }

    public boolean getOverallChecked() {
        // TODO(training)
        return false;
    }

    public void setButtonChecked(boolean checked) {
        // TODO(training)
    }
}
