/*
 * Gives LoadGameTask the two pieces it asks of each mode: the storer of the topping game's file,
 * and ToppingActivity as the screen class to load.
 */
package com.gm.zwyx.save;

import com.gm.zwyx.activities.ILoadingGameActivity;
import com.gm.zwyx.activities.ToppingActivity;

/**
 * Loads the stored topping game and opens the topping screen.
 */
public class LoadToppingGameTask extends LoadGameTask {

    public LoadToppingGameTask(ILoadingGameActivity activity) {
        super(activity);
    }

    @Override
    protected GameStorer createGameStorer() {
        return new ToppingGameStorer();
    }

    @Override
    protected Class getClassToLoad() {
        return ToppingActivity.class;
    }
}
