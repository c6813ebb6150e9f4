package com.gm.zwyx.save;

import android.support.annotation.Nullable;

import com.gm.zwyx.PathsSingleton;
import com.gm.zwyx.activities.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores a game left mid-way and gives it back.
 */
public abstract class GameStorer {

    public abstract void removeStoredGame(BaseActivity activity);

    public abstract GameStorage loadGame(BaseActivity activity) throws Exception;

    /**
     * The file of a stored game, in the app's directory.
     */
    protected static File getGameFile(String fileName) {
        return new File(PathsSingleton.getZwyxDirectoryPath(), fileName);
    }

    protected static void storeGame(String fileName, GameStorage game) throws IOException {
        try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(getGameFile(fileName)))) {
            output.writeObject(game);
        }
    }

    /**
     * Null when no game is stored.
     */
    @Nullable
    protected static GameStorage loadGame(String fileName) throws Exception {
        File file = getGameFile(fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file))) {
            return (GameStorage) input.readObject();
        }
    }
}
