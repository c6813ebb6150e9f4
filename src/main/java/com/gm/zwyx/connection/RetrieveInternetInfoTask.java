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
        return new RetrieveOnlineInfoTask.Result(download(urls[0]), download(urls[1]),
                download(urls[2]), download(urls[3]), download(urls[4]));
    }

    @Nullable
    private String download(String url) {
        try {
            return downloadUrl(new URL(url));
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
