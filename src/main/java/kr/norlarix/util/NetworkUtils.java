package kr.norlarix.util;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import kr.norlarix.R;

/**
 * HTTP for the older screens' server calls (Application.getServerAddress() + API_TYPE_*): GET with
 * the parameters in the query, POST of a form built from a JSONObject, and a multipart image
 * upload. Each returns the response body as text, whatever the status; a failed connection
 * throws.
 */
public class NetworkUtils {

    static final int TIMEOUT_MILLIS = 10000;
    static final String BOUNDARY = "----norlarixFormBoundary";

    /** GET url; returns the body. */
    public static String connection(String url) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("GET");
        return readBody(conn);
    }

    /**
     * POST url with the params as an application/x-www-form-urlencoded body, each value encoded as
     * UTF-8. Values the callers encoded themselves (free text) arrive encoded once more.
     */
    public static String connection(String url, JSONObject params) throws IOException {
        StringBuilder form = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.opt(key)), "UTF-8"));
        }
        byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();
        return readBody(conn);
    }

    /**
     * POST url as multipart/form-data: each of params as a text part and the file at localPath as
     * the part "file" named fileName. Returns the body.
     */
    public static String imageUpload(String url, String localPath, String fileName, JSONObject params) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        conn.setChunkedStreamingMode(8192);

        try {
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                out.write(("--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                        + params.opt(key) + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            InputStream in = new FileInputStream(localPath);
            try {
                Utils.copyStream(in, out);
            } finally {
                in.close();
            }
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (IOException | RuntimeException e) {
            conn.disconnect(); // lets go of the connection and its request stream
            throw e;
        }
        return readBody(conn);
    }

    /** GET an absolute URL outside the app's server; returns the body, "" when it is empty. */
    public static String directConnection(String url) throws IOException {
        return connection(url);
    }

    /**
     * Tells the user that the server could not be reached (code names the call that failed, e.g.
     * "E001") and closes the screen when the alert is confirmed.
     */
    public static void serverErrorAlertShow(final Activity activity, String code) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.server_error)
                .setMessage(activity.getString(R.string.server_error) + " (" + code + ")")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * The callers put raw text (spaces, Korean) into their query strings: percent-encode what may
     * not stand in a URL, leaving the rest, '%' escapes included, as it is.
     */
    static String escape(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>' || c == '\\' || c == '^' || c == '`' || c == '{' || c == '|' || c == '}') {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    static String readBody(HttpURLConnection conn) throws IOException {
        try {
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                Utils.copyStream(in, body);
            } finally {
                in.close();
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
