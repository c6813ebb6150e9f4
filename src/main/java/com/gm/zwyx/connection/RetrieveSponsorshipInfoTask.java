package com.gm.zwyx.connection;

import android.support.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads the sponsorship list from the given URL.
 */
class RetrieveSponsorshipInfoTask extends RetrieveOnlineInfoTask<RetrieveOnlineInfoTask.BaseResult> {

    /**
     * The list is downloaded the same way whether a dialog asked for it or the menu did.
     */
    RetrieveSponsorshipInfoTask(ConnectionCallback<RetrieveOnlineInfoTask.BaseResult> callback, boolean isAskedByDialog) {
        super(callback);
    }

    @Override
    protected RetrieveOnlineInfoTask.BaseResult doInBackground(String... urls) {
        return new RetrieveOnlineInfoTask.BaseResult(download(urls[0]));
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
