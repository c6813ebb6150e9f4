/*
 * Sets a dialog window's width to a fraction of the screen width in pixels, 0.8 for standard
 * dialogs and 0.92 for wider ones, with the height wrapping the content.
 */
package com.gm.zwyx.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Ajuste la largeur des boîtes de dialogue à celle de l'écran.
 */
public class DialogManager {

    public static void adjustSizeByWidth(Activity activity, Dialog dialog) {
        adjustWidth(activity, dialog, 0.8f);
    }

    public static void adjustMidWideSizeByWidth(Activity activity, Dialog dialog) {
        adjustWidth(activity, dialog, 0.92f);
    }

    private static void adjustWidth(Activity activity, Dialog dialog, float screenWidthRatio) {
        Window window = dialog.getWindow();
        if (window != null) {
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // On a screen 1080 pixels wide, 0.8 gives 864 pixels and 0.92 gives 994 (993.6
            // rounded).
            window.setLayout(Math.round(screenWidth * screenWidthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
