/*
 * Posts the app's key, secret, package and version to the checkupdate path under the given base
 * url on a worker thread. It then turns the JSON answer into callbacks or a dialog on the UI
 * thread. doInBackground only fetches and parses; onPostExecute decides, and keeps the download
 * URL for the dialog's button, whose click opens it in a viewer. release drops both the activity
 * and the callback.
 */
package com.dramenia.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dramenia.core.SdkConfig;
import com.solvefen.check.UpdateCallback;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Asks the SDK's server whether a newer version of the app is out. Code 0: an update (onUpdateFound,
 * then onResult with its text and download URL); code 1: the app is the newest (onResult without URL);
 * anything else: onError. Without a callback an update is offered in a dialog.
 */
public class CheckUpdateTask extends UpdateTask implements DialogInterface.OnClickListener {
    private final String url;
    private final String secret;
    private UpdateCallback callback;
    private String downloadUrl;

    public CheckUpdateTask(Activity activity, String url, String secret, UpdateCallback callback) {
        this.activity = activity;
        this.url = url;
        this.secret = secret;
        this.callback = callback;
        // Fills in the package name and version code; the key must already be set in
        // SdkConfig.apiKey.
        SdkConfig.init(activity);
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(Object... params) {
        try {
            // Only the key is URL-encoded; secret and package are appended as given.
            String body = "apikey=" + URLEncoder.encode(SdkConfig.apiKey, "UTF-8") + "&secret=" + secret
                    + "&package=" + SdkConfig.packageName + "&version=" + SdkConfig.versionCode;
            // The path is appended directly, so url must end with a slash.
            HttpURLConnection conn = (HttpURLConnection) new URL(url + "sdk/checkupdate").openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            // A failed request or an unreadable answer gives null, which onPostExecute treats as
            // code -1.
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject answer) {
        int code = answer == null ? -1 : answer.optInt("code", -1);
        String text = answer == null ? null : answer.optString("text");
        JSONObject ext = answer == null ? null : answer.optJSONObject("ext");
        // {"code":0,"text":"t","ext":{"url":"u"}} gives "u". Code 0 without ext.url gives null,
        // and with a callback that ends in onError.
        downloadUrl = code == 0 && ext != null ? ext.optString("url", null) : null;
        if (callback == null) {
            // Without a callback, no update and errors are not reported at all; the dialog is also
            // skipped while the activity is finishing.
            if (downloadUrl != null && activity != null && !activity.isFinishing()) {
                new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(text)
                        .setPositiveButton("下载", this).setNegativeButton("以后再说", null).show();
            }
        } else if (downloadUrl != null) {
            callback.onUpdateFound();
            callback.onResult(text, downloadUrl);
        } else if (code == 1) {
            callback.onResult(text, null);
        } else {
            callback.onError();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
        }
    }

    @Override
    public void release() {
        super.release();
        callback = null;
    }
}
