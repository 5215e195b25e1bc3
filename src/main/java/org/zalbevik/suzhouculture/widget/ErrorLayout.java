package org.zalbevik.suzhouculture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.zalbevik.suzhouculture.R;

/**
 * The form's message bar: shows one error text and keeps the code (the id of the field at fault,
 * 0 for none) that the form compares against when a field changes.
 */
public class ErrorLayout extends LinearLayout {

    private int[] errorCodes = {0};

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(int resId) {
        ((TextView) findViewById(R.id.txt_error_msg)).setText(resId);
    }

    public void setText(String text) {
        ((TextView) findViewById(R.id.txt_error_msg)).setText(text);
    }

    public void setErrorCode(int code) {
        errorCodes = new int[] {code};
    }

    /** The first code of the current error. */
    public int getErrorCode() {
        return errorCodes[0];
    }

    public void setErrorCodes(int[] codes) {
        errorCodes = codes;
    }

    /** Whether the current error is tagged with this code. */
    public boolean hasErrorCode(int code) {
        for (int c : errorCodes) {
            if (c == code) return true;
        }
        return false;
    }
}
