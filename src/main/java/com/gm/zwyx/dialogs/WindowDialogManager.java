package com.gm.zwyx.dialogs;

import android.view.View;
import android.view.Window;

/**
 * Met une fenêtre (activité ou boîte de dialogue) en plein écran immersif.
 */
public class WindowDialogManager {

    @SuppressWarnings("deprecation")
    public static void handleSystemUI(Window window) {
        // The bars come back on a swipe from an edge and hide again by themselves.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
