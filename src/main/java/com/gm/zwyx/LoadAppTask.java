/*
 * Background task that builds the word list and then, depending on the configured definition build
 * type, loads, checks or compresses definition data before telling the menu activity that the
 * words are loaded. onPreExecute stores a start time, and onPostExecute turns it into the elapsed
 * load time for the log. The activity is held through a weak reference so that a destroyed
 * activity is not kept in memory. That reference is checked for null before each step that needs
 * the activity.
 */
package com.gm.zwyx;

import android.os.AsyncTask;

import com.gm.zwyx.activities.BaseActivity;
import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.definitions.WordsDefinitions;
import com.gm.zwyx.tools.LogEventsTool;
import com.gm.zwyx.tools.LogTool;
import com.gm.zwyx.tools.Options;

import java.lang.ref.WeakReference;

public class LoadAppTask extends AsyncTask<Object, Object, Void> {

    private final WeakReference<MenuActivity> activity;
    private long totalTimeLoadApp = 0;

    public LoadAppTask(MenuActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    protected void onPreExecute() {
        totalTimeLoadApp = System.currentTimeMillis();
    }

    @Override
    protected void onPostExecute(Void result) {
        if (activity.get() != null) {
            activity.get().wordsLoaded();
        }

        // Reuses the field: it held the start time and now holds the elapsed milliseconds.
        totalTimeLoadApp = System.currentTimeMillis() - totalTimeLoadApp;
        LogTool.log("totalTimeLoadApp: " + totalTimeLoadApp);
    }

    /**
     * AsyncTask calls this instead of onPostExecute when the task is cancelled, so the menu is
     * told of a problem and wordsLoaded is not called.
     */
    @Override
    protected void onCancelled() {
        if (activity.get() != null) {
            activity.get().appLoadedProblem();
        }
    }

    @Override
    protected Void doInBackground(Object... params) {

        if (activity.get() != null) {
            WordsList.build(activity.get());
        }

        if (activity.get() != null) {
            // Build types 5 and 6 both load the external definition files, and type 5 then also
            // runs the full definition check.
            if (Options.BUILD_DEF_TYPE == Options.BuildDefType._5_CHECK_ALL_DEF ||
                    Options.BUILD_DEF_TYPE == Options.BuildDefType._6_LOAD_FROM_EXTERNAL_FILES) {
                WordsDefinitions.loadFinalExternalFilesData();

                if (Options.BUILD_DEF_TYPE == Options.BuildDefType._5_CHECK_ALL_DEF) {
                    WordsDefinitions.checkAllDef(activity.get());
                }
            } else if (Options.BUILD_DEF_TYPE == Options.BuildDefType._7_COMPRESS_FILES) {
                WordsDefinitions.compressFiles();
            } else if (Options.BUILD_DEF_TYPE == Options.BuildDefType._8_LOAD_FROM_ASSETS_FILES) {
                final BaseActivity activity = this.activity.get();
                if (!WordsDefinitions.loadAssetsData(activity)) {
                    // Toasts need the UI thread, so the failure message is posted there from this
                    // worker thread, and the failure is also logged as an event.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.makeToast("Suite à un problème, les définitions hors ligne ne seront pas disponibles");
                        }
                    });
                    LogEventsTool.forceLogGoogleSheet(activity, "failed_to_load_defs", "", "", true);
                } else {
                    // Verb conjugations load only after the asset definitions succeed. They use
                    // the thread pool executor, so they run in parallel instead of queueing behind
                    // other tasks on the serial default executor.
                    new LoadVerbConjugationsTask().executeOnExecutor(THREAD_POOL_EXECUTOR);
                }
            }
        }

        return null;
    }

}
