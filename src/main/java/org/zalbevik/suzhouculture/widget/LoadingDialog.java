package org.zalbevik.suzhouculture.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.zalbevik.suzhouculture.R;

/**
 * A spinner with a message (layout_progress), shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.layout_progress);
        ((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
    }
}
