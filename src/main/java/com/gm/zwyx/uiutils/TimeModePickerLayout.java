/*
 * Builds a row of radio-style choices, one per NewFreeTrainingTimeMode, and tracks which one is
 * checked. The static createChoice and setChecked are shared with GameModePickerLayout.
 * createChoice adds an equal-width button, tagged with its value and wired to the listener, and
 * setChecked both checks a button and paints it. The buttons are not in a RadioGroup, so only one
 * is checked because onClick rechecks every child.
 */
package com.gm.zwyx.uiutils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.R;
import com.gm.zwyx.dialogs.GameStartDialog;

/**
 * Sélecteur du mode de temps de la boîte de dialogue de nouvelle partie : un choix par mode,
 * dans l'ordre de NewFreeTrainingTimeMode.
 */
public class TimeModePickerLayout extends LinearLayout {

    public TimeModePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(GameStartDialog<?, ?, ?, ?, ?> dialog, NewFreeTrainingTimeMode timeMode) {
        removeAllViews();
        for (NewFreeTrainingTimeMode mode : NewFreeTrainingTimeMode.values()) {
            // NO_CHRONO shows only its name, and every other mode adds its explanation on a second
            // line.
            RadioButton button = createChoice(this, mode == NewFreeTrainingTimeMode.NO_CHRONO ? mode.getDisplayName() : mode.getDisplayName() + "\n" + mode.getDisplayExplanation(), mode, dialog);
            setChecked(button, mode == timeMode);
        }
    }

    /**
     * A choice of a picker: its text on a plain background, coloured when it is chosen.
     */
    static RadioButton createChoice(LinearLayout picker, String text, Object tag, OnClickListener listener) {
        RadioButton button = new RadioButton(picker.getContext());
        // Hiding the radio circle leaves the colours set by setChecked as the only sign of which
        // choice is picked.
        button.setButtonDrawable(android.R.color.transparent);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(14);
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(listener);
        // A width of 0 with weight 1 shares the row equally, so three choices take a third each.
        picker.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    static void setChecked(RadioButton button, boolean checked) {
        button.setChecked(checked);
        // A checked button gets the primary colour behind white text, an unchecked one a
        // transparent background with the dialog text colour; checking the button directly would
        // leave its colours stale.
        button.setBackgroundColor(checked ? ContextCompat.getColor(button.getContext(), R.color.primary_color) : Color.TRANSPARENT);
        button.setTextColor(checked ? Color.WHITE : ContextCompat.getColor(button.getContext(), R.color.dialog_text_color));
    }

    public boolean contains(View view) {
        return view.getParent() == this;
    }

    public void onClick(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            // Comparing views rather than tags checks exactly the tapped button and unchecks all
            // the others.
            setChecked((RadioButton) getChildAt(i), getChildAt(i) == view);
        }
    }

    public NewFreeTrainingTimeMode getCurrentSelectedMode() {
        for (int i = 0; i < getChildCount(); i++) {
            if (((RadioButton) getChildAt(i)).isChecked())
                return (NewFreeTrainingTimeMode) getChildAt(i).getTag();
        }
        // When no button is checked, NORMAL is returned.
        return NewFreeTrainingTimeMode.NORMAL;
    }
}
