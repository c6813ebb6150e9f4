package com.gm.zwyx.definitions;

import com.gm.zwyx.activities.BaseActivity;

/**
 * The definitions of the words, loaded from the definitions files.
 */
public class WordsDefinitions {

    public static boolean canRetrieveAssetsDef() {
        // TODO(words)
        return false;
    }

    public static void loadFinalExternalFilesData() {
        // TODO(words)
    }

    public static void checkAllDef(BaseActivity activity) {
        // TODO(words)
    }

    public static void compressFiles() {
        // TODO(words)
    }

    public static boolean loadAssetsData(BaseActivity activity) {
        // TODO(words)
        return false;
    }
}
