/*
 * Runs a background download whose text results go back to a ConnectionCallback. onPreExecute asks
 * the callback for the active network and, without Wi-Fi or mobile data, sends it null and cancels
 * the task. Subclasses supply doInBackground, typically through downloadUrl, and onPostExecute
 * passes their result to updateFromTask and then calls finish. The callback is held weakly, so
 * every delivery first checks that it still exists. Results carry nullable strings, where null
 * means that page could not be read.
 */
package com.gm.zwyx.connection;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

abstract class RetrieveOnlineInfoTask<T extends RetrieveOnlineInfoTask.BaseResult>
        extends AsyncTask<String, Void, T> {
    /**
     * Holds one page's text; containsValue reports whether that download produced anything.
     */
    static class BaseResult {
        @Nullable String result;

        BaseResult(@Nullable String result) {
            this.result = result;
        }

        public boolean containsValue() {
            return result != null;
        }
    }

    /**
     * Keeps the version name in the inherited result field, exposed through getVersionNameText.
     * containsValue is true when at least one of the five texts arrived, so a partial response
     * still counts as a response.
     */
    static class Result extends BaseResult {
        @Nullable String versionLogText;
        @Nullable String freeTrainingBlacklistText;
        @Nullable String toppingBlacklistText;
        @Nullable String whitelistText;

        Result(@Nullable String versionNameText,
               @Nullable String versionLogText,
               @Nullable String freeTrainingBlacklistText,
               @Nullable String toppingBlacklistText,
               @Nullable String whitelistText) {
            super(versionNameText);
            this.versionLogText = versionLogText;
            this.freeTrainingBlacklistText = freeTrainingBlacklistText;
            this.toppingBlacklistText = toppingBlacklistText;
            this.whitelistText = whitelistText;
        }

        @Override
        public boolean containsValue() {
            return super.containsValue()
                    || versionLogText != null
                    || freeTrainingBlacklistText != null
                    || toppingBlacklistText != null
                    || whitelistText != null;
        }

        public String getVersionNameText() {
            return result;
        }
    }

    /**
     * A weak reference keeps a pending task from holding the callback and its activity in memory;
     * the referent may be cleared at any time before delivery.
     */
    private WeakReference<ConnectionCallback<T>> callback;

    RetrieveOnlineInfoTask(ConnectionCallback<T> callback) {
        setCallback(callback);
    }

    private void setCallback(ConnectionCallback<T> callback) {
        this.callback = new WeakReference<>(callback);
    }

    @Override
    protected void onPreExecute() {
        if (callback == null) return;
        ConnectionCallback<T> callbackT = callback.get();
        if (callbackT == null) return;

        // Only Wi-Fi and mobile count as connected; any other network type is treated as offline.
        NetworkInfo networkInfo = callbackT.getActiveNetworkInfo();
        boolean connectedToWifiOrCellular
                = networkInfo != null
                && networkInfo.isConnected()
                && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);

        if (!connectedToWifiOrCellular) {
            // The null update is the offline signal. After cancel(true), onCancelled runs instead
            // of onPostExecute, so finish is not called for this run.
            callbackT.updateFromTask(null);
            cancel(true);
        }
    }

    @Override
    protected void onPostExecute(T t) {
        // A null result from the background work is dropped: neither updateFromTask nor finish is
        // called.
        if (t == null
                || callback == null || callback.get() == null) {
            return;
        }

        callback.get().updateFromTask(t);
        callback.get().finish();
    }

    @Override
    protected void onCancelled(T t) {
        return;
    }

    /**
     * Returns the first 30000 characters of the page body, or null on any IOException, including a
     * 3-second connect or read timeout or a non-200 status. The stream is closed and the
     * connection disconnected in every case.
     */
    String downloadUrl(URL url) {
        InputStream is = null;
        // Only keep the first 30000 characters of the retrieved web page.
        int len = 30000;
        String contentAsString = null;
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(3000);
            conn.setConnectTimeout(3000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            int response = conn.getResponseCode();
            if (response != HttpURLConnection.HTTP_OK) {
                // Thrown only so that it lands in the catch below, which leaves contentAsString
                // null.
                throw new IOException("HTTP error code: " + response);
            }
            is = conn.getInputStream();
            if (is != null) {
                contentAsString = readStream(is, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return contentAsString;
    }

    private String readStream(InputStream stream, int maxLength) throws IOException {
        // Read InputStream using the UTF-8 charset.
        InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
        // Create temporary buffer to hold Stream data with specified max length.
        char[] buffer = new char[maxLength];
        // Populate temporary buffer with Stream data.
        StringBuilder stringBuilder = new StringBuilder();
        // tempLimitRead counts the characters still allowed, and each batch is clipped to it. For
        // example, with 8192-character reads, three batches use 24576 characters, the fourth is
        // clipped to 5424, and the loop ends once the count reaches zero or the stream ends.
        int numRead = 0;
        int tempLimitRead = maxLength;
        int readNextBatch;
        while ((numRead = reader.read(buffer)) != -1 && tempLimitRead > 0) {
            readNextBatch = numRead > tempLimitRead ? tempLimitRead : numRead;
            stringBuilder.append(buffer, 0, readNextBatch);
            tempLimitRead -= readNextBatch;
        }
        return stringBuilder.toString();
    }
}
