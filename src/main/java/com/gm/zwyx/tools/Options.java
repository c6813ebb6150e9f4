package com.gm.zwyx.tools;

import android.content.Context;

/**
 * Les options de construction de l'application.
 */
public class Options {

    /**
     * Comment les définitions sont construites ou chargées.
     */
    public enum BuildDefType {
        _1_SAVE_ID_AND_DEF,
        _1_SAVE_ID_AND_DEF_WITH_WORDS_CHECK,
        _2_LOAD_AND_SIMPLIFY,
        _3_SPLIT_KEY_ID_FILE,
        _4_PREPARE_FIRST_LETTER_ID,
        _5_CHECK_ALL_DEF,
        _6_LOAD_FROM_EXTERNAL_FILES,
        _7_COMPRESS_FILES,
        _8_LOAD_FROM_ASSETS_FILES
    }

    public static final BuildDefType BUILD_DEF_TYPE = BuildDefType._8_LOAD_FROM_ASSETS_FILES;

    public static boolean shouldEnableAdminFeatures(Context context) {
        return LogEventsTool.isTestDevice(context);
    }

    /**
     * Parties à partir d'une clé, et vérification de mots sur le menu.
     */
    public static boolean shouldEnableKeyDrivenGameFeature(Context context) {
        return true;
    }

    /**
     * Un seul dictionnaire est fourni : pas de choix de l'ODS 8.
     */
    public static boolean shouldEnableOds8Feature(Context context) {
        return false;
    }
}
