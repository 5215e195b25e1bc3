package com.dramenia.util;

import android.content.Context;

import java.io.File;

/** Where the feedback screenshot lives: one file in the app's cache. */
public final class ScreenshotManager {
    private static ScreenshotManager instance;

    public static ScreenshotManager getInstance() {
        if (instance == null) {
            instance = new ScreenshotManager();
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }

    /** The path for a new screenshot; an old one there is removed. */
    public String createScreenshotPath(Context context) {
        String path = getScreenshotPath(context);
        delete(path);
        return path;
    }

    public String getScreenshotPath(Context context) {
        return new File(context.getCacheDir(), "feedback_screenshot.png").getPath();
    }

    public void delete(String path) {
        new File(path).delete();
    }
}
