package com.gm.zwyx.tools;

import com.gm.zwyx.activities.BaseActivity;

public class FacebookTool {

    private static final String FACEBOOK_PAGE_URL = "https://www.facebook.com/zwyx";

    /**
     * Ouvre la page Facebook de l'application ; dontShowDialogAgain retient que la proposition
     * d'aller sur la page n'est plus à faire.
     */
    public static void goOnFacebookPage(BaseActivity activity, boolean dontShowDialogAgain) {
        if (dontShowDialogAgain) {
            PreferencesHelper.storeBooleanInPrefs(activity, "dont_show_facebook_dialog_again", true);
        }
        activity.openWebPage(FACEBOOK_PAGE_URL);
    }
}
