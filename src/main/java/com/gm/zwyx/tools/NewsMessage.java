package com.gm.zwyx.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gm.zwyx.R;
import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.dialogs.BaseOkDialog;

/**
 * Le message des nouveautés, montré une fois après chaque mise à jour.
 */
public class NewsMessage {

    /**
     * Le numéro de la dernière version lancée ; lu aussi par MenuActivity.removeSavedGamesIfNeeded.
     */
    private static final String VERSION_NUMBER_KEY = "zwyx_version_number";

    /**
     * Le versionCode de l'application, 0 s'il est inconnu.
     */
    public static int getCurrentVersionNumber(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Retient la version courante ; si elle est nouvelle et que ce n'est pas le premier lancement
     * (l'introduction s'affiche alors), montre les nouveautés.
     */
    public static void handleWhatsNewDialog(MenuActivity activity) {
        int currentVersionNumber = getCurrentVersionNumber(activity);
        int previousVersionNumber = PreferencesHelper.getIntFromPrefs(activity, VERSION_NUMBER_KEY, 0);
        if (currentVersionNumber == 0 || currentVersionNumber <= previousVersionNumber) {
            return;
        }
        PreferencesHelper.storeIntInPrefs(activity, VERSION_NUMBER_KEY, currentVersionNumber);
        if (activity.getLaunchesNumber() > 1) {
            String text = "//" + activity.getString(R.string.zwyx_app_name) + " a été mis à jour !//\n\n" +
                    "Merci de votre fidélité, et bon scrabble !";
            BaseOkDialog.newInstance(TextTool.makeBold(text))
                    .show(activity.getSupportFragmentManager(), "whats_new_dialog");
        }
    }
}
