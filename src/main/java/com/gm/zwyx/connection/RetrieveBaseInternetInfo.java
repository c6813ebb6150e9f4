package com.gm.zwyx.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;

import com.gm.zwyx.activities.MenuActivity;

import java.lang.ref.WeakReference;

/**
 * Base of the online requests made from the menu: subclasses start their task in executeTask()
 * and handle its result in updateFromTask().
 */
public abstract class RetrieveBaseInternetInfo<T> implements ConnectionCallback<T> {
    private final WeakReference<MenuActivity> activity;

    RetrieveBaseInternetInfo(MenuActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    static void call(RetrieveBaseInternetInfo<?> retrieveInfo) {
        // TODO(online)
    }

    protected abstract void executeTask();

    @Nullable
    MenuActivity getActivity() {
        return activity.get();
    }

    @Override
    @Nullable
    public NetworkInfo getActiveNetworkInfo() {
        MenuActivity menuActivity = getActivity();
        if (menuActivity == null) {
            return null;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) menuActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    }

    void exceptionReceived(String message) {
        // TODO(online)
    }

    @Override
    public void finish() {
        // TODO(online)
    }
}
