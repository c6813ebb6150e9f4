package com.gm.zwyx.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import com.gm.zwyx.tools.PreferencesHelper;

/**
 * Ce que BaseActivity et IntroActivity partagent sans avoir la même classe mère.
 */
public class StaticActivity {

    public static Toast makeToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    /**
     * Le nombre de lancements, compté par MenuActivity.baseInit.
     */
    public static long getLaunchesNumber(Context context) {
        return PreferencesHelper.getLongFromPrefs(context, "launches_number", 0L);
    }

    /**
     * La catégorie de taille de l'écran et sa plus petite largeur, par exemple "normal (360 dp)".
     */
    public static String getScreenSizeString(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        String size;
        switch (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                size = "small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                size = "normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                size = "large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                size = "xlarge";
                break;
            default:
                size = "undefined";
                break;
        }
        return size + " (" + configuration.smallestScreenWidthDp + " dp)";
    }
}
