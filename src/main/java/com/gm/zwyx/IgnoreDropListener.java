package com.gm.zwyx;

import android.view.DragEvent;
import android.view.View;

/**
 * Takes the drops made outside of the hand tiles and ignores them: the dragged letter goes back
 * in the hand when the drag ends (TileDragListener).
 */
public class IgnoreDropListener implements View.OnDragListener {

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // accepts the drag, so that a drop outside of the tiles is taken, and does nothing with it
        return event.getAction() == DragEvent.ACTION_DRAG_STARTED || event.getAction() == DragEvent.ACTION_DROP;
    }
}
