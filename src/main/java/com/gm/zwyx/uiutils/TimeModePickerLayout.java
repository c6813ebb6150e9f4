package com.gm.zwyx.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.dialogs.GameStartDialog;

/**
 * Sélecteur du mode de temps de la boîte de dialogue de nouvelle partie.
 */
public class TimeModePickerLayout extends LinearLayout {

    public TimeModePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(GameStartDialog<?, ?, ?, ?, ?> dialog, NewFreeTrainingTimeMode timeMode) {
        // TODO(training)
    }

    public boolean contains(View view) {
        // TODO(training)
        return false;
    }

    public void onClick(View view) {
        // TODO(training)
    }

    public NewFreeTrainingTimeMode getCurrentSelectedMode() {
        // TODO(training)
        return null;
    }
}
