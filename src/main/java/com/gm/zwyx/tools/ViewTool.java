/*
 * Gives all children of a LinearLayout the same height once they have been measured. The work is
 * posted to the view's queue, so it runs after the pending layout pass and not while the call is
 * made.
 */
package com.gm.zwyx.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ViewTool {

    /**
     * Donne à tous les enfants du layout la hauteur du plus haut, une fois mesurés.
     */
    public static void normalizeButtonsHeight(final LinearLayout layout) {
        // Run any earlier and the measured heights would still be 0.
        layout.post(new Runnable() {
            @Override
            public void run() {
                int maxHeight = 0;
                for (int i = 0; i < layout.getChildCount(); i++) {
                    maxHeight = Math.max(maxHeight, layout.getChildAt(i).getMeasuredHeight());
                }
                // If no child has a height yet, nothing is changed and no retry is scheduled.
                if (maxHeight == 0) {
                    return; // Pas encore mesurés
                }
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    // Heights of 48 and 64 px become 64 px each, and setLayoutParams asks for a
                    // new layout.
                    params.height = maxHeight;
                    child.setLayoutParams(params);
                }
            }
        });
    }
}
