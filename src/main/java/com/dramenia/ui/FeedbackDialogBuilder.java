/*
 * Builds a dialog titled for feedback around a three-line text field with a hint, and returns the
 * field's trimmed text on request.
 */
package com.dramenia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/** The feedback dialog: a title and a field for the text. */
public class FeedbackDialogBuilder extends AlertDialog.Builder {
    private EditText input;

    public FeedbackDialogBuilder(Context context) {
        super(context);
        init();
    }

    public FeedbackDialogBuilder(Context context, int theme) {
        super(context, theme);
        init();
    }

    /**
     * Runs after super so that getContext returns the builder's context for the field.
     */
    private void init() {
        input = new EditText(getContext());
        input.setHint("请输入您的意见或建议");
        input.setMinLines(3);
        setTitle("意见反馈");
        setView(input);
    }

    public String getText() {
        return input.getText().toString().trim();
    }
}
