/*
 * Sends one request on a background thread: executeSafe starts the thread, which sends the params
 * form-encoded (as the query string of a GET, or as the body of a POST) and hands the callback the
 * response code and body. Any failure, an unusable address among them, reaches the callback as a
 * failed result (code -1, empty body), never as a throw.
 */
package com.oo.sdk.utils.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class WebAccessThread extends Thread {

    public interface Callback {
        void onResult(Result result);
    }

    public static final class Result {
        private final int responseCode;
        private final String result;

        Result(int responseCode, String result) {
            this.responseCode = responseCode;
            this.result = result;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getResult() {
            return result;
        }
    }

    private final String url;
    private final boolean post;
    private final Callback callback;
    private Map<?, ?> params;

    public WebAccessThread(String url, boolean post, Callback callback) {
        this.url = url;
        this.post = post;
        this.callback = callback;
    }

    public void executeSafe(Map<?, ?> params) {
        this.params = params;
        start();
    }

    @Override
    public void run() {
        Result result;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                form.append(form.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (post) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            result = new Result(code, body.toString("UTF-8"));
        } catch (Exception e) {
            result = new Result(-1, "");
        }
        callback.onResult(result);
    }
}
