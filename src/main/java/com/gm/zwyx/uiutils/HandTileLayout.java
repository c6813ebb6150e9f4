package com.gm.zwyx.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One tile of the hand: empty or showing a letter.
 */
public class HandTileLayout extends LinearLayout {
    private Character letter = null;

    public HandTileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsEmpty() {
        letter = null;
        // TODO(exercises)
    }

    public void setIsFilled(Character letter) {
        this.letter = letter;
        // TODO(exercises)
    }

    public void updateTileLayout() {
        // TODO(exercises)
    }

    public Character getLetter() {
        return letter;
    }
}
