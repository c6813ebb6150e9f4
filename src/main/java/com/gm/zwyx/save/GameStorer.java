package com.gm.zwyx.save;

import com.gm.zwyx.activities.BaseActivity;

/**
 * Stores a game left mid-way and gives it back.
 */
public abstract class GameStorer {

    public abstract void removeStoredGame(BaseActivity activity);

    public abstract GameStorage loadGame(BaseActivity activity) throws Exception;
}
