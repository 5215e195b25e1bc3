/*
 * Sends the feedback text and the latest screenshot as one multipart POST, then reports the
 * outcome to the dialog's handler. onClick runs on the UI thread: it reads and checks the text,
 * fixes the screenshot file and starts a thread running this object. run does the upload on that
 * thread, since network I/O must stay off the UI thread. The text and screenshot fields carry the
 * values from the click to that thread.
 */
package com.dramenia.shake;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dramenia.core.SdkConfig;
import com.dramenia.util.KeyUtil;
import com.dramenia.util.ScreenshotManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** "提交": sends the text and the screenshot to the SDK's server, then tells the dialog's handler 20001 (stored) or 20002. */
final class SubmitClickListener implements DialogInterface.OnClickListener, Runnable {
    final FeedbackDialog dialog;
    private final Context context;
    private String text;
    private File screenshot;

    SubmitClickListener(FeedbackDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // getText trims, so a text made only of spaces counts as empty.
        text = dialog.builder.getText();
        if (text.length() == 0) {
            // keep the dialog open until there is something to send
            FeedbackDialog.setDialogShowing(dialogInterface, false);
            Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        FeedbackDialog.setDialogShowing(dialogInterface, true);
        // Only the path is taken here; the file may be absent, and send then leaves out the
        // screenshot part.
        screenshot = new File(ScreenshotManager.getInstance().getScreenshotPath(context));
        new Thread(this).start();
    }

    @Override
    public final void run() {
        dialog.handler.sendEmptyMessage(send() ? 20001 : 20002);
    }

    private boolean send() {
        // The time makes the boundary differ between sends; it must not occur inside any field
        // value.
        String boundary = "dramenia" + System.currentTimeMillis();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://www.update-host.example/sdk/feedback").openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            // The array holds name and value pairs: each even index is a part name and the next
            // index is its value. secret is the lower-case MD5 hex of the key, from KeyUtil.
            String[] fields = {"apikey", SdkConfig.apiKey, "secret", KeyUtil.encode(SdkConfig.apiKey),
                    "package", SdkConfig.packageName, "version", String.valueOf(SdkConfig.versionCode), "content", text};
            for (int i = 0; i < fields.length; i += 2) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
                        + fields[i + 1] + "\r\n").getBytes("UTF-8"));
            }
            if (screenshot.exists()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"screenshot\"; filename=\""
                        + screenshot.getName() + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
                FileInputStream in = new FileInputStream(screenshot);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // The \A delimiter makes Scanner return the whole body as one token; only a JSON
            // answer whose code is 0 counts as stored.
            return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getInt("code") == 0;
        } catch (Exception e) {
            // Any failure on the way ends here and becomes 20002: a timeout after 10 s, a non-JSON
            // answer, or an unset key, which makes KeyUtil throw.
            return false;
        }
    }
}
