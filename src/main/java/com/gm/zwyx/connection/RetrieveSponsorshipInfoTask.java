package com.gm.zwyx.connection;

/**
 * Downloads the sponsorship list from the given URL.
 */
class RetrieveSponsorshipInfoTask extends RetrieveOnlineInfoTask<RetrieveOnlineInfoTask.BaseResult> {
    private final boolean isAskedByDialog;

    RetrieveSponsorshipInfoTask(ConnectionCallback<RetrieveOnlineInfoTask.BaseResult> callback, boolean isAskedByDialog) {
        super(callback);
        this.isAskedByDialog = isAskedByDialog;
    }

    @Override
    protected RetrieveOnlineInfoTask.BaseResult doInBackground(String... urls) {
        // TODO(online)
        return null;
    }
}
