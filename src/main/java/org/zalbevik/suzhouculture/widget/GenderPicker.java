/*
 * Dialog offering a gender choice. onCreate wires the male, female and cancel buttons to one
 * onClick, which dismisses first and then, unless cancel was tapped or no listener is set, reports
 * Male for the male button and Female otherwise.
 */
package org.zalbevik.suzhouculture.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.zalbevik.suzhouculture.R;
import org.zalbevik.suzhouculture.model.UserInfo;

/**
 * Dialog with male, female and cancel; a choice goes to the listener and closes the dialog.
 */
public class GenderPicker extends Dialog implements View.OnClickListener {

    public interface GenderPickerListener {
        void onGenderSelected(UserInfo.Gender gender);
    }

    private GenderPickerListener listener;

    public GenderPicker(Context context) {
        super(context, R.style.GenderDialog);
    }

    public void setListener(GenderPickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_gender);
        findViewById(R.id.btn_male).setOnClickListener(this);
        findViewById(R.id.btn_female).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null || v.getId() == R.id.btn_cancel) {
            return;
        }
        // Any id other than btn_male maps to Female; cancel never reaches this line because of the
        // early return above.
        listener.onGenderSelected(v.getId() == R.id.btn_male ? UserInfo.Gender.Male : UserInfo.Gender.Female);
    }
}
