package com.gm.zwyx.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm.zwyx.R;

/**
 * One tile of the hand: empty or showing a letter, a joker as '?'.
 */
public class HandTileLayout extends LinearLayout {
    private Character letter = null;

    public HandTileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsEmpty() {
        letter = null;
        updateTileLayout();
    }

    public void setIsFilled(Character letter) {
        this.letter = letter;
        updateTileLayout();
    }

    /**
     * Draws the tile for its letter: a filled tile with the letter, or an empty slot.
     */
    public void updateTileLayout() {
        TextView letterTextView = (TextView) findViewById(R.id.letterTextView);
        letterTextView.setText(letter == null ? "" : letter == ' ' ? "?" : String.valueOf(letter));
        setBackgroundResource(letter == null ? R.drawable.hand_tile_empty_background : R.drawable.hand_tile_background);
    }

    public Character getLetter() {
        return letter;
    }
}
