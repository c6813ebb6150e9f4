/*
 * Builds a URL-encoded form body from key-value pairs and posts it to a URL, reporting only
 * whether the server answered with a 2xx status. getPostDataString gives the body format that
 * sendPost declares in its Content-Type.
 */
package com.gm.zwyx.tools;

import com.gm.zwyx.utils.Pair;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Envoi de formulaires en POST (application/x-www-form-urlencoded).
 */
public class HttpRequest {

    /**
     * Les paires encodées pour un formulaire : "k=v&k2=v2" (une valeur null est envoyée vide).
     */
    public static String getPostDataString(ArrayList<Pair<String, String>> values) {
        StringBuilder result = new StringBuilder();
        try {
            for (Pair<String, String> pair : values) {
                // The separator goes before every pair but the first, so there is no trailing '&':
                // [(a,1),(b,null)] gives "a=1&b=".
                if (result.length() > 0) {
                    result.append('&');
                }
                // URLEncoder turns spaces into '+' and reserved characters into %XX, so a key or
                // value holding '&' or '=' cannot split a pair.
                result.append(URLEncoder.encode(pair.first, "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(pair.second == null ? "" : pair.second, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e); // UTF-8 est toujours disponible
        }
        return result.toString();
    }

    /**
     * Vrai si le serveur répond 2xx ; faux sur tout échec.
     */
    public static boolean sendPost(String url, String postData) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are in milliseconds, 10 s to connect and 10 s per read; running past
            // one throws, and the catch turns that into false.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(postData.getBytes("UTF-8"));
            }
            // getResponseCode sends the request and waits for the status; any 1xx, 3xx, 4xx or 5xx
            // code gives false.
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            LogTool.log("sendPost failed: " + e);
            return false;
        } finally {
            // conn stays null when the URL is malformed or opening fails, so disconnect runs only
            // on an opened connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
