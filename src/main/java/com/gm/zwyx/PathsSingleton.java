package com.gm.zwyx;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;

import java.io.File;

/**
 * Les dossiers où l'application écrit ses fichiers, dans son dossier de fichiers externe. Le
 * contexte est donné par la première activité créée (BaseActivity.onCreate).
 */
public class PathsSingleton {

    @Nullable
    private static Context context;

    public static void init(Context context) {
        PathsSingleton.context = context.getApplicationContext();
    }

    @Nullable
    private static String getPath(@Nullable String type) {
        File directory = context != null ? context.getExternalFilesDir(type) : null;
        return directory != null ? directory.getAbsolutePath() : null;
    }

    /**
     * Null si le stockage externe n'est pas disponible.
     */
    @Nullable
    public static String getZwyxDirectoryPath() {
        return getPath(null);
    }

    @Nullable
    public static String getDownloadDirectoryPath() {
        return getPath(Environment.DIRECTORY_DOWNLOADS);
    }

    public static boolean isValid() {
        return getZwyxDirectoryPath() != null;
    }
}
