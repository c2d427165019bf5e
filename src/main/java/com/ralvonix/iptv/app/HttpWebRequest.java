/*
 * Performs blocking HTTP GET and form-encoded POST requests and returns the response body decoded
 * as UTF-8, logging and returning null on any exception. Both go through open, which sets the
 * timeouts, and read, which drains the stream through readBytes and disconnects even when reading
 * throws. open and readBytes are package-visible, so ImageDownloader reuses them to get raw bytes.
 */
package com.ralvonix.iptv.app;

import com.ralvonix.iptv.app.util.MyLogF;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Blocking HTTP calls; each returns the response body, or null when the request fails. */
public class HttpWebRequest {

    public static String SendHttpPost(String url, String formBody, Map<String, String> header) {
        try {
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // This is set before the caller's headers, so a Content-Type entry in header replaces
            // it.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, String> e : header.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            // getOutputStream must come after every setRequestProperty call. The body is fully
            // written and closed before read asks for the response.
            OutputStream out = conn.getOutputStream();
            out.write(formBody.getBytes("UTF-8"));
            out.close();
            return read(conn);
        } catch (Exception e) {
            MyLogF.debug("SendHttpPost 失敗 " + url + " " + e);
            return null;
        }
    }

    public static String SendHttpGet(String url) {
        try {
            return read(open(url));
        } catch (Exception e) {
            MyLogF.debug("SendHttpGet 失敗 " + url + " " + e);
            return null;
        }
    }

    static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The limits are 10 s to connect and 30 s between reads. A timeout throws, and the caller
        // gets the null result.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        return conn;
    }

    static byte[] readBytes(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        // read returns -1 only at end of stream. A call may deliver fewer than 8192 bytes, so only
        // n bytes are copied each time.
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }

    private static String read(HttpURLConnection conn) throws Exception {
        try {
            // getInputStream throws for an error status such as 404 or 500, so those requests also
            // end in the null result.
            return new String(readBytes(conn.getInputStream()), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
