/*
 * Builds a multipart body by appending to one in-memory byte buffer as addParam and addPart are
 * called. The length, content and writeTo all read that same buffer. Parts appear in call order,
 * and the closing boundary appears only where a part was added with isLast true.
 */
package org.zalbevik.suzhouculture.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * A multipart/form-data body built in memory: text fields first, then the files. The file part
 * added with isLast closes the body.
 */
public class MultipartEntity implements HttpEntity {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * "----" followed by a random UUID's 32 hex digits, new for each entity, so it is unlikely to
     * occur inside a file's bytes.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    /**
     * Holds the whole body, so its size is the exact Content-Length and the body can be sent more
     * than once.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void addParam(String key, String value) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                + value + "\r\n");
    }

    public void addPart(String key, String fileName, InputStream fin, boolean isLast) {
        addPart(key, fileName, fin, "application/octet-stream", isLast);
    }

    /** Copies fin into the body and closes it. */
    public void addPart(String key, String fileName, InputStream fin, String type, boolean isLast) {
        // The file name and type go into the part headers exactly as given.
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\""
                + fileName + "\"\r\nContent-Type: " + type + "\r\n\r\n");
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = fin.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fin.close();
            } catch (IOException ignored) {
            }
        }
        // The CRLF ends the part's content. With isLast, "--boundary--" closes the body, so
        // anything added afterwards lies outside it.
        write(isLast ? "\r\n--" + boundary + "--\r\n" : "\r\n");
    }

    private void write(String text) {
        // Header text is UTF-8, so non-ASCII field or file names take several bytes each.
        byte[] bytes = text.getBytes(UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        return out.size();
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() {
        // Each call returns a new stream over a fresh copy of the bytes.
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        out.writeTo(outstream);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void consumeContent() {
    }
}
