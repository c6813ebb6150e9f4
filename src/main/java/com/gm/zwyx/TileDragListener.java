package com.gm.zwyx;

import android.view.DragEvent;
import android.view.View;

/**
 * Moves a hand tile dragged over the other tiles of the hand.
 */
public class TileDragListener implements View.OnDragListener {

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // TODO(exercises)
        return false;
    }
}
