package com.gm.zwyx.save;

import com.gm.zwyx.activities.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Garde la partie d'entraînement libre quittée en cours, sérialisée dans un fichier privé de
 * l'application.
 */
public class FreeTrainingGameStorer extends GameStorer {

    protected String getFileName() {
        return "free_training_game.ser";
    }

    private File getFile(BaseActivity activity) {
        return new File(activity.getFilesDir(), getFileName());
    }

    public void storeGame(BaseActivity activity, GameStorage game) throws IOException {
        try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(getFile(activity)))) {
            output.writeObject(game);
        }
    }

    @Override
    public void removeStoredGame(BaseActivity activity) {
        //noinspection ResultOfMethodCallIgnored
        getFile(activity).delete();
    }

    /**
     * Null s'il n'y a pas de partie en cours.
     */
    @Override
    public GameStorage loadGame(BaseActivity activity) throws Exception {
        File file = getFile(activity);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file))) {
            return (GameStorage) input.readObject();
        }
    }
}
