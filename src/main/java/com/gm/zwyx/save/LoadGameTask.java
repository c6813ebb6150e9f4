/*
 * Loads a stored game in the background and turns it into an Intent that the activity opens.
 * onPreExecute shows a loading dialog and records the start time. doInBackground asks the
 * GameStorer from the subclass's createGameStorer to load the game and deletes the stored game if
 * loading throws. createIntent wraps the result, and onPostExecute hands the Intent to gameLoaded
 * and logs the elapsed time. Subclasses choose the storer and may override the activity class to
 * open.
 */
package com.gm.zwyx.save;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gm.zwyx.activities.AssistantActivity;
import com.gm.zwyx.activities.ILoadingGameActivity;
import com.gm.zwyx.tools.LogTool;

import java.lang.ref.WeakReference;

public abstract class LoadGameTask extends AsyncTask<Object, Object, Intent> {
    private final WeakReference<ILoadingGameActivity> activity;
    private final GameStorer gameStorer;
    private long totalTimeLoadGame;

    public LoadGameTask(ILoadingGameActivity activity) {
        this.activity = new WeakReference<>(activity);
        // createGameStorer is abstract and is called from this constructor, so a subclass's
        // override runs before that subclass's own fields are initialised.
        gameStorer = createGameStorer();
    }

    @Override
    protected void onPreExecute() {
        if (activity.get() != null) {
            activity.get().showLoadGameDialog();
        }
        // Holds the start time until onPostExecute replaces it with the elapsed duration.
        totalTimeLoadGame = System.currentTimeMillis();
    }

    @Override
    protected void onPostExecute(@Nullable Intent intent) {
        if (activity.get() != null && intent != null) {
            activity.get().gameLoaded(intent);
        }
        totalTimeLoadGame = System.currentTimeMillis() - totalTimeLoadGame;
        LogTool.log("totalTimeLoadGame: " + totalTimeLoadGame);
    }

    @Override
    protected void onCancelled() {
        if (activity.get() != null) {
            activity.get().hideLoadGameDialog();
        }
    }

    @Override
    @NonNull
    protected Intent doInBackground(Object... objects) {
        GameStorage game = null;
        if (activity.get() != null) {
            try {
                game = loadGame(activity.get());
            } catch (Exception e) {
                e.printStackTrace();
                removeStoredGame(activity.get());
            }
        }
        return createIntent(game);
    }

    private GameStorage loadGame(ILoadingGameActivity activity) throws Exception {
        return gameStorer.loadGame(activity.getBaseActivity());
    }

    private void removeStoredGame(ILoadingGameActivity activity) {
        gameStorer.removeStoredGame(activity.getBaseActivity());
    }

    private Intent createIntent(@Nullable GameStorage game) {
        Intent intent = null;
        if (activity.get() != null) {
            intent = new Intent(activity.get().getBaseActivity(), getClassToLoad());
            if (game != null) {
                intent.putExtra("stored_game", game);
            }
        }
        return intent;
    }

    /**
     * Defaults to AssistantActivity; override this to open a different activity with the loaded
     * game.
     */
    protected Class getClassToLoad() {
        return AssistantActivity.class;
    }

    protected abstract GameStorer createGameStorer();
}
