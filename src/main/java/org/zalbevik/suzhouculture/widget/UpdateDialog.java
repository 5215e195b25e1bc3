/*
 * Checks with the server for a newer version and lets the user download and install it. The
 * constructor sends the app's version code through ApiClient.checkUpgrade and shows the reply. The
 * update button becomes usable only when the reply reports code 0 and includes data carrying the
 * package url. onClick then starts ApiClient.downloadApk, tracks its progress in the bar, and on
 * success dismisses itself and hands the file at ApiClient.apkPath to the package installer.
 * Cancel discards a running download and closes the dialog.
 */
package org.zalbevik.suzhouculture.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.toolbox.FileDownloader;

import org.json.JSONObject;
import org.zalbevik.suzhouculture.R;
import org.zalbevik.suzhouculture.SCApplication;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.ApiResult;

import java.io.File;

/**
 * Asks the server whether a newer version exists (with the app's version code), shows its answer,
 * and on "update" downloads the package to ApiClient.apkPath with a progress bar, then opens it.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private final ApiClient apiClient;
    private final TextView contentText;
    private final ProgressBar progressBar;
    private final View updateButton;
    /**
     * Set only by a successful check reply; the update button stays disabled until then, so
     * onClick never downloads without it.
     */
    private String url;
    /**
     * Handle of the running download, kept so cancel can discard it.
     */
    private FileDownloader.DownloadController download;

    public UpdateDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.layout_dialog_update);
        apiClient = ((SCApplication) context.getApplicationContext()).getDataManager();
        contentText = (TextView) findViewById(R.id.content);
        progressBar = (ProgressBar) findViewById(R.id.pro_update);
        updateButton = findViewById(R.id.btn_update);
        updateButton.setOnClickListener(this);
        // Disabled until the check reply supplies a url.
        updateButton.setEnabled(false);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentText.setText("正在检查更新...");

        // Stays 0 if the package lookup throws, so the server is then asked with "0".
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiClient.checkUpgrade(String.valueOf(versionCode), new Listener<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                contentText.setText(result.getMessage());
                // The reply's data is taken as a raw object and cast, so optString can read the
                // url field from it.
                JSONObject ext = (JSONObject) result.getData(Object.class);
                // code 0: a newer version, ext.url is its package; code 1: already the newest
                if (result.getCode() == 0 && ext != null) {
                    url = ext.optString("url");
                    updateButton.setEnabled(true);
                } else {
                    // Hidden rather than disabled: with no newer version, or with no data, there
                    // is nothing to update to.
                    updateButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(NetroidError error) {
                // A failed check also hides the button; only cancel is left.
                contentText.setText("网络异常！");
                updateButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update) {
            // Disabled while downloading so a second tap cannot start another download.
            updateButton.setEnabled(false);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            contentText.setText("正在下载...");
            download = apiClient.downloadApk(url, new Listener<Void>() {
                @Override
                public void onProgressChange(long fileSize, long downloadedSize) {
                    // Guards against an unknown or zero size. Otherwise the percent is computed in
                    // long arithmetic, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
                    if (fileSize > 0) {
                        progressBar.setProgress((int) (downloadedSize * 100 / fileSize));
                    }
                }

                @Override
                public void onSuccess(Void response) {
                    // Closes the dialog before the installer screen opens over it.
                    dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(ApiClient.apkPath)), "application/vnd.android.package-archive");
                    // Needed for startActivity when the dialog's context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }

                @Override
                public void onError(NetroidError error) {
                    // Hides the bar and re-enables the button so the same url can be tried again.
                    contentText.setText("下载失败，请重试！");
                    progressBar.setVisibility(View.GONE);
                    updateButton.setEnabled(true);
                }
            });
        } else {
            // cancel: a running download is dropped
            if (download != null && download.isDownloading()) {
                download.discard();
            }
            // Runs for every view other than the update button.
            dismiss();
        }
    }
}
