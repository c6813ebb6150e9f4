package com.gm.zwyx.save;

import com.gm.zwyx.activities.ILoadingGameActivity;
import com.gm.zwyx.activities.TrainingActivity;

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
        // TODO(training): the free training activity
        return TrainingActivity.class;
    }
}
