/*
 * Shows the photo-source dialog at the bottom of the screen with a caller-given title. Each button
 * closes it, and onClick turns the two photo buttons into the numbers 1 and 2 for the listener.
 */
package org.zalbevik.suzhouculture.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.zalbevik.suzhouculture.R;

/**
 * Bottom dialog: take a photo (index 1) or pick one from the gallery (index 2), or cancel.
 */
public class HeadPickerDialog extends Dialog implements View.OnClickListener {

    public interface HeadPickListener {
        void onHeadPicked(int index);
    }

    private final String title;
    private HeadPickListener listener;

    public HeadPickerDialog(Context context, String title) {
        super(context, R.style.CustomDialog);
        this.title = title;
    }

    public void setOnHeadPickListener(HeadPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_headpicker);
        // Moves the dialog's window from the default centre to the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.btn_head_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_head__photos).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Without a listener the dialog still closes; cancel falls through both branches below and
        // reports nothing.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_head_take_photo) {
            listener.onHeadPicked(1);
        } else if (v.getId() == R.id.btn_head__photos) {
            listener.onHeadPicked(2);
        }
    }
}
