package com.gm.zwyx.connection;

import android.support.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads the version, version log, blacklists and whitelist replies, in the order of the given
 * URLs.
 */
class RetrieveInternetInfoTask extends RetrieveOnlineInfoTask<RetrieveOnlineInfoTask.Result> {

    /**
     * A manual check downloads the same replies as an automatic one.
     */
    RetrieveInternetInfoTask(ConnectionCallback<RetrieveOnlineInfoTask.Result> callback, boolean isManualCheck) {
        super(callback);
    }

    /**
     * A reply that could not be downloaded is null in the result.
     */
    @Override
    protected RetrieveOnlineInfoTask.Result doInBackground(String... urls) {
        return new RetrieveOnlineInfoTask.Result(download(this, urls[0]), download(this, urls[1]),
                download(this, urls[2]), download(this, urls[3]), download(this, urls[4]));
    }

    /**
     * The reply of url, downloaded by task; null when it can't be.
     */
    @Nullable
    static String download(RetrieveOnlineInfoTask<?> task, String url) {
        try {
            return task.downloadUrl(new URL(url));
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
