package com.gm.zwyx;

import android.view.DragEvent;
import android.view.View;

/**
 * Takes the drops made outside of the hand tiles and ignores them.
 */
public class IgnoreDropListener implements View.OnDragListener {

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // TODO(exercises)
        return false;
    }
}
