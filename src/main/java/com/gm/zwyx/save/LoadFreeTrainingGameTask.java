package com.gm.zwyx.save;

import com.gm.zwyx.activities.ILoadingGameActivity;
import com.gm.zwyx.activities.FreeTrainingActivity;

/**
 * Loads the stored free training game and opens the free training screen.
 */
public class LoadFreeTrainingGameTask extends LoadGameTask {

    public LoadFreeTrainingGameTask(ILoadingGameActivity activity) {
        super(activity);
    }

    @Override
    protected GameStorer createGameStorer() {
        return new FreeTrainingGameStorer();
    }

    @Override
    protected Class getClassToLoad() {
        return FreeTrainingActivity.class;
    }
}
