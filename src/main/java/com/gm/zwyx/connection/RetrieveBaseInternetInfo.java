package com.gm.zwyx.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;

import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.tools.LogEventsTool;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of the online requests made from the menu: subclasses start their task in executeTask()
 * and handle its result in updateFromTask().
 */
public abstract class RetrieveBaseInternetInfo<T> implements ConnectionCallback<T> {
    /**
     * The requests under way: their task holds them weakly, so they are kept here until they end.
     */
    private static final Set<RetrieveBaseInternetInfo<?>> runningRequests = new HashSet<>();

    private final WeakReference<MenuActivity> activity;

    RetrieveBaseInternetInfo(MenuActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    static void call(RetrieveBaseInternetInfo<?> retrieveInfo) {
        runningRequests.add(retrieveInfo);
        retrieveInfo.executeTask();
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

    /**
     * The request failed: it is logged and ends here.
     */
    void exceptionReceived(String message) {
        MenuActivity menuActivity = getActivity();
        if (menuActivity != null) {
            LogEventsTool.logGoogleSheet(menuActivity, "internet_info_exception",
                    getClass().getSimpleName(), message, false);
        }
        finish();
    }

    @Override
    public void finish() {
        runningRequests.remove(this);
    }
}
