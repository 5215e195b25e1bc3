/*
 * Keeps one instance holding the context from init. On capture it draws the window's decor view
 * into a bitmap that BitmapUtil saves as a PNG at the screenshot path.
 */
package com.dramenia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Draws the activity's whole window into the screenshot file at once (no drawing cache). */
public final class ScreenCapture {
    private static ScreenCapture instance;
    private Context context;

    public static ScreenCapture getInstance() {
        if (instance == null) {
            instance = new ScreenCapture();
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * init must have been given an Activity. The window must already be laid out, since a zero
     * width or height makes createBitmap throw.
     */
    public void capture() {
        View root = ((Activity) context).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The old screenshot is deleted first, so a failed save leaves no file and the feedback is
        // then sent without one.
        BitmapUtil.save(bitmap, ScreenshotManager.getInstance().createScreenshotPath(context));
    }
}
