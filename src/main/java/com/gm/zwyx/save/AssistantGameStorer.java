package com.gm.zwyx.save;

import com.gm.zwyx.activities.BaseActivity;

/**
 * The assistant's game: its board and the hand typed last.
 */
public class AssistantGameStorer extends GameStorer {
    private static final String FILE_NAME = "assistant_game.zwyx";

    public void storeGame(GameStorage game) throws Exception {
        storeGame(FILE_NAME, game);
    }

    @Override
    public void removeStoredGame(BaseActivity activity) {
        getGameFile(FILE_NAME).delete();
    }

    @Override
    public GameStorage loadGame(BaseActivity activity) throws Exception {
        return loadGame(FILE_NAME);
    }
}
