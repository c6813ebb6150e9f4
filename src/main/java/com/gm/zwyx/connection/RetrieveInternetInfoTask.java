package com.gm.zwyx.connection;

/**
 * Downloads the version, version log, blacklists and whitelist replies, in the order of the given
 * URLs.
 */
class RetrieveInternetInfoTask extends RetrieveOnlineInfoTask<RetrieveOnlineInfoTask.Result> {
    private final boolean isManualCheck;

    RetrieveInternetInfoTask(ConnectionCallback<RetrieveOnlineInfoTask.Result> callback, boolean isManualCheck) {
        super(callback);
        this.isManualCheck = isManualCheck;
    }

    @Override
    protected RetrieveOnlineInfoTask.Result doInBackground(String... urls) {
        // TODO(online)
        return null;
    }
}
