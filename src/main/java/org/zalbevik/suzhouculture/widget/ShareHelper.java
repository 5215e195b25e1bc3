package org.zalbevik.suzhouculture.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.zalbevik.suzhouculture.R;

/**
 * Shares an item through Android's share sheet (an ACTION_SEND chooser): the title as subject,
 * the text followed by the link as body. type names what is shared (1 a page, 2 a picture,
 * 3 a video); a picture given as a bitmap also goes along as a PNG.
 */
public class ShareHelper {
    private final Activity activity;
    private final int type;

    public ShareHelper(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void share(String content, String title, String targetUrl, UMImage image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + targetUrl);
        Bitmap bitmap = image == null ? null : image.asBitmap();
        if (type == 2 && bitmap != null) {
            File file = new File(activity.getExternalCacheDir(), "share.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } catch (IOException e) {
                // the text and link are still shared
                e.printStackTrace();
            }
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.prompt_share)));
    }

    /** The share sheet sends no result back; screens forward theirs here all the same. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
