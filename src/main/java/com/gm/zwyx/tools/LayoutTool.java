package com.gm.zwyx.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class LayoutTool {

    /**
     * Le plus petit côté de l'écran, en pixels.
     */
    public static int getMinSide(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Largeur d'une tuile du tirage avant tout rétrécissement pour tenir dans l'écran.
     */
    public static int getPlainHandTileWidth(Context context) {
        Resources resources = context.getResources();
        return Math.round(ScreenTool.dpToPx(resources, ScreenTool.isTinyScreen(resources) ? 40 : 50));
    }
}
