/*
 * Saves one game per subclass, in the file that subclass names inside the directory PathsSingleton
 * gives, by writing the GameStorage with Java serialization. loadGame reads it back and
 * removeStoredGame deletes the file. For a given subclass, all three calls use the same file, so a
 * later storeGame replaces the earlier game.
 */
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
 * Stores a game left mid-way in its file of the app's directory, and gives it back.
 */
public abstract class GameStorer {
    private final String fileName;

    protected GameStorer(String fileName) {
        this.fileName = fileName;
    }

    private File getGameFile() {
        return new File(PathsSingleton.getZwyxDirectoryPath(), fileName);
    }

    public void storeGame(GameStorage game) throws IOException {
        // Both streams close on leaving the block, even when writeObject throws, and the exception
        // still reaches the caller.
        try (FileOutputStream stream = new FileOutputStream(getGameFile()); ObjectOutputStream output = new ObjectOutputStream(stream)) {
            output.writeObject(game);
        }
    }

    public void removeStoredGame(BaseActivity activity) {
        //noinspection ResultOfMethodCallIgnored
        getGameFile().delete();
    }

    /**
     * Null when no game is stored.
     */
    @Nullable
    public GameStorage loadGame(BaseActivity activity) throws Exception {
        File file = getGameFile();
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream stream = new FileInputStream(file); ObjectInputStream input = new ObjectInputStream(stream)) {
            // The cast throws ClassCastException if the file holds another type; that and any read
            // error go to the caller.
            return (GameStorage) input.readObject();
        }
    }
}
