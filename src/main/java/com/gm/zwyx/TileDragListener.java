package com.gm.zwyx;

import android.view.DragEvent;
import android.view.View;

import com.gm.zwyx.activities.HandLettersActivity;
import com.gm.zwyx.uiutils.HandTileLayout;

/**
 * Moves a hand tile dragged over the other tiles of the hand.
 */
public class TileDragListener implements View.OnDragListener {

    @Override
    public boolean onDrag(View v, DragEvent event) {
        HandLettersActivity activity = (HandLettersActivity) v.getContext();
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                // the first tile entered is the dragged one, which picks up its letter
                activity.dragLetterOn((HandTileLayout) v);
                break;
            case DragEvent.ACTION_DROP:
                activity.dropLetterOn((HandTileLayout) v);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                activity.dragEnded();
                break;
        }
        // true for ACTION_DRAG_STARTED, so that the tile gets the events of this drag
        return true;
    }
}
