package com.gm.zwyx.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.gm.zwyx.dialogs.GameStartDialog;

/**
 * Sélecteur de partie Joker de la boîte de dialogue de nouvelle partie : une case à cocher, qui
 * ne peut être changée pour une partie rejouée.
 */
public class JokerGamePickerLayout extends LinearLayout {

    public JokerGamePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CheckBox getCheckBox() {
        return (CheckBox) getChildAt(0);
    }

    public void init(GameStartDialog<?, ?, ?, ?, ?> dialog, boolean isJokerGame, boolean isForced) {
        removeAllViews();
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setText("Joker");
        checkBox.setTextSize(14);
        checkBox.setOnClickListener(dialog);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        update(isJokerGame, isForced);
    }

    public void update(boolean isJokerGame, boolean isForced) {
        setButtonChecked(isJokerGame);
        getCheckBox().setEnabled(!isForced);
    }

    public boolean contains(View view) {
        return view.getParent() == this;
    }

    /**
     * La case à cocher change d'elle-même d'état au clic.
     */
    public void onClick(View view) {
    }

    public boolean getOverallChecked() {
        return getCheckBox().isChecked();
    }

    public void setButtonChecked(boolean checked) {
        getCheckBox().setChecked(checked);
    }
}
