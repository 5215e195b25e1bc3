// Stand-in for the obfuscated async HTTP client (com.a.a.a): posts multipart forms on a background thread (HttpURLConnection, so the JVM's proxy settings apply).
package com.a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class b {

    private static final String BOUNDARY = "----com.a.a.a.b-boundary";
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Posts the params to url as multipart/form-data. */
    public void c(final String url, final am params, final h handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, params, handler);
            }
        }).start();
    }

    private void post(String url, am params, final h handler) {
        try {
            byte[] head = head(params).getBytes("UTF-8");
            long total = head.length + ("--" + BOUNDARY + "--\r\n").length();
            for (Map.Entry<String, File> e : params.files.entrySet()) {
                total += filePart(e.getKey(), e.getValue()).getBytes("UTF-8").length + e.getValue().length() + 2;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            conn.setFixedLengthStreamingMode((int) total);
            OutputStream out = conn.getOutputStream();
            out.write(head);
            long written = head.length;
            byte[] buffer = new byte[8192];
            for (Map.Entry<String, File> e : params.files.entrySet()) {
                byte[] part = filePart(e.getKey(), e.getValue()).getBytes("UTF-8");
                out.write(part);
                written += part.length;
                InputStream in = new FileInputStream(e.getValue());
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        written += n;
                        progress(handler, written, total);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            final int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            final byte[] body = in == null ? null : read(in);
            conn.disconnect();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (status / 100 == 2) {
                        handler.onSuccess(status, body);
                    } else {
                        handler.onFailure(status, body, null);
                    }
                }
            });
        } catch (final IOException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onFailure(0, null, e);
                }
            });
        }
    }

    private static String head(am params) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : params.fields.entrySet()) {
            s.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"").append(e.getKey())
                    .append("\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").append(e.getValue()).append("\r\n");
        }
        return s.toString();
    }

    private static String filePart(String key, File file) {
        return "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
    }

    private void progress(final h handler, final long written, final long total) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onProgress(written, total);
            }
        });
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
