package com.gm.zwyx.connection;

import android.net.NetworkInfo;
import android.support.annotation.Nullable;

/**
 * Receives the result of a RetrieveOnlineInfoTask.
 */
public interface ConnectionCallback<T> {

    @Nullable
    NetworkInfo getActiveNetworkInfo();

    /**
     * Null when there is no usable network.
     */
    void updateFromTask(@Nullable T result);

    void finish();
}
