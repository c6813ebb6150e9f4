/*
 * Reads screen facts from Android resources: the size class, the orientation, dp-to-pixel
 * conversion and the pixel size of the default display. The size class is read into a static
 * field, either by initScreenSize or lazily by isTinyScreen, and is reused after that. A later
 * configuration change does not refresh it unless initScreenSize is called again.
 */
package com.gm.zwyx.tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScreenTool {

    /**
     * Configuration.SCREENLAYOUT_SIZE_* de l'écran, -1 tant que initScreenSize n'a pas été appelé.
     */
    private static int screenSize = -1;

    public static class Resolution {
        public final int width;
        public final int height;

        Resolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }

    public static void initScreenSize(Resources resources) {
        // The mask keeps only the size bits, such as SCREENLAYOUT_SIZE_SMALL, and drops the other
        // layout flags packed into screenLayout.
        screenSize = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Vrai pour les petits écrans (taille SMALL d'Android).
     */
    public static boolean isTinyScreen(Resources resources) {
        // The masked value is never negative, so -1 marks that nothing has been cached yet.
        if (screenSize == -1) {
            initScreenSize(resources);
        }
        return screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    public static boolean isLandscape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float dpToPx(Resources resources, float dp) {
        // Scales by the display density: 10 dp at a density of 2.0 gives 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * La taille en pixels de l'écran par défaut.
     */
    public static Resolution getDefaultResolution(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the passed object in place, and the new Resolution copies its two pixel
        // sizes.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Resolution(metrics.widthPixels, metrics.heightPixels);
    }
}
