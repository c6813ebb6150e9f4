package com.gm.zwyx.save;

import com.gm.zwyx.activities.ILoadingGameActivity;

/**
 * Loads the stored assistant game and opens AssistantActivity.
 */
public class LoadAssistantGameTask extends LoadGameTask {

    public LoadAssistantGameTask(ILoadingGameActivity activity) {
        super(activity);
    }

    @Override
    protected GameStorer createGameStorer() {
        return new AssistantGameStorer();
    }
}
