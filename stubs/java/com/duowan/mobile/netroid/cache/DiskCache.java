// Stand-in for the netroid library: keeps answers as files in a directory.
package com.duowan.mobile.netroid.cache;

import com.duowan.mobile.netroid.NetworkResponse;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskCache {

    private final File directory;
    private final int maxSize;

    public DiskCache(File directory, int maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /** The answer kept for key, or null when there is none younger than maxAge milliseconds. */
    public synchronized NetworkResponse get(String key, long maxAge) {
        File file = fileFor(key);
        if (!file.isFile() || file.lastModified() + maxAge < System.currentTimeMillis()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new NetworkResponse(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String key, NetworkResponse response) {
        if (getCacheSize() + response.data.length > maxSize) {
            clearCache();
        }
        directory.mkdirs();
        try (FileOutputStream out = new FileOutputStream(fileFor(key))) {
            out.write(response.data);
        } catch (IOException ignored) {
        }
    }

    /** Deletes every file in the directory. */
    public synchronized void clearCache() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** The bytes the directory's files take. */
    public synchronized long getCacheSize() {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    private File fileFor(String key) {
        int half = key.length() / 2;
        return new File(directory, "c" + Integer.toHexString(key.substring(0, half).hashCode())
                + Integer.toHexString(key.substring(half).hashCode()));
    }
}
