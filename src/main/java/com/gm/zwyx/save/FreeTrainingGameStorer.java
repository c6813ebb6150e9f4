package com.gm.zwyx.save;

import com.gm.zwyx.activities.BaseActivity;

public class FreeTrainingGameStorer extends GameStorer {

    @Override
    public void removeStoredGame(BaseActivity activity) {
        // TODO(training)
    }

    @Override
    public GameStorage loadGame(BaseActivity activity) throws Exception {
        // TODO(training)
        return null;
    }
}
