package com.gm.zwyx.save;

import com.gm.zwyx.activities.BaseActivity;

public class AssistantGameStorer extends GameStorer {

    @Override
    public void removeStoredGame(BaseActivity activity) {
        // TODO(assistant)
    }

    @Override
    public GameStorage loadGame(BaseActivity activity) throws Exception {
        // TODO(assistant)
        return null;
    }
}
