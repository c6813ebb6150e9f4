package com.gm.zwyx.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.dialogs.GameStartDialog;

/**
 * Sélecteur du mode de temps de la boîte de dialogue de nouvelle partie : un bouton radio par
 * mode, dans l'ordre de NewFreeTrainingTimeMode.
 */
public class TimeModePickerLayout extends LinearLayout {

    public TimeModePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(GameStartDialog<?, ?, ?, ?, ?> dialog, NewFreeTrainingTimeMode timeMode) {
        removeAllViews();
        for (NewFreeTrainingTimeMode mode : NewFreeTrainingTimeMode.values()) {
            RadioButton button = new RadioButton(getContext());
            button.setText(mode == NewFreeTrainingTimeMode.NO_CHRONO ? mode.getDisplayName() : mode.getDisplayName() + "\n" + mode.getDisplayExplanation());
            button.setTag(mode);
            button.setChecked(mode == timeMode);
            button.setOnClickListener(dialog);
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public boolean contains(View view) {
        return view.getParent() == this;
    }

    public void onClick(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            ((RadioButton) getChildAt(i)).setChecked(getChildAt(i) == view);
        }
    }

    public NewFreeTrainingTimeMode getCurrentSelectedMode() {
        for (int i = 0; i < getChildCount(); i++) {
            if (((RadioButton) getChildAt(i)).isChecked())
                return (NewFreeTrainingTimeMode) getChildAt(i).getTag();
        }
        return NewFreeTrainingTimeMode.NORMAL;
    }
}
