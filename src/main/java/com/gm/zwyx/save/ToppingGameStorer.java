package com.gm.zwyx.save;

import com.gm.zwyx.activities.BaseActivity;

public class ToppingGameStorer extends GameStorer {

    @Override
    public void removeStoredGame(BaseActivity activity) {
        // TODO(topping)
    }

    @Override
    public GameStorage loadGame(BaseActivity activity) throws Exception {
        // TODO(topping)
        return null;
    }
}
