package com.gm.zwyx.connection;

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
        return new RetrieveOnlineInfoTask.BaseResult(RetrieveInternetInfoTask.download(this, urls[0]));
    }
}
