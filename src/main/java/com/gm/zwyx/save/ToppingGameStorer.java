package com.gm.zwyx.save;

import com.gm.zwyx.activities.BaseActivity;

import java.io.IOException;

/**
 * La partie de Topping quittée en cours.
 */
public class ToppingGameStorer extends GameStorer {
    private static final String FILE_NAME = "topping_game.zwyx";

    public void storeGame(GameStorage game) throws IOException {
        storeGame(FILE_NAME, game);
    }

    @Override
    public void removeStoredGame(BaseActivity activity) {
        //noinspection ResultOfMethodCallIgnored
        getGameFile(FILE_NAME).delete();
    }

    /**
     * Null s'il n'y a pas de partie en cours.
     */
    @Override
    public GameStorage loadGame(BaseActivity activity) throws Exception {
        return loadGame(FILE_NAME);
    }
}
