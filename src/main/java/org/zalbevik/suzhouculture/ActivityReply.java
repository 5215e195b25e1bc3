/*
 * Feedback screen: the user types text, and the send action in the title bar checks that it is not
 * empty and then passes it to apiClient.sendFeedback with a ReplyCallback. A watcher on the input
 * and the ErrorLayout work as a pair. showError tags the banner with the input's id, and typing in
 * that input hides it again.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.zalbevik.suzhouculture.util.InputValidator;
import org.zalbevik.suzhouculture.widget.ErrorLayout;

/**
 * 意见反馈
 */

public class ActivityReply extends ActivityBase implements View.OnClickListener, EditTextWatcher.EditTextListener {

    private ErrorLayout errorLayout;
    private EditText contentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);

        setupTitleBar();//活动标题

        errorLayout = (ErrorLayout) findViewById(R.id.error_container);
        contentInput = (EditText) findViewById(R.id.edt_content);

        // The watcher is built with the content field's id so that onInputChanged can match it
        // against the banner's error code.
        EditTextWatcher watcher = new EditTextWatcher(contentInput.getId());
        watcher.setListener(this);
        contentInput.addTextChangedListener(watcher);
    }

    //活动标题栏
    private void setupTitleBar() {
        setTitleWithFinish("意见反馈");

        TextView actionTV = (TextView) findViewById(R.id.txt_action);
        actionTV.setText(R.string.action_send);
        // The text action in the title bar serves as the send button and is routed to the
        // txt_action case.
        actionTV.setOnClickListener(this);
        actionTV.setVisibility(View.VISIBLE);

        ImageView actionIV = (ImageView) findViewById(R.id.btn_action);
        actionIV.setVisibility(View.GONE);
    }

    //事件监听
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_action:
                String content = contentInput.getText().toString();
                // InputValidator.isEmpty decides whether the text is empty; otherwise the text is
                // sent exactly as typed.
                if (InputValidator.isEmpty(content)) {
                    showError("请输入建议内容！", contentInput.getId());
                } else {
                    apiClient.sendFeedback(content, new ReplyCallback(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores key as the related field id; a key of 0 lets any text change clear the banner.
     */
    public void showError(int resid, int key) {
        if (errorLayout.getVisibility() != View.VISIBLE) {
            errorLayout.setVisibility(View.VISIBLE);
        }

        errorLayout.setText(resid);
        errorLayout.setErrorCode(key);
    }

    public void showError(String text, int key) {
        if (errorLayout.getVisibility() != View.VISIBLE) {
            errorLayout.setVisibility(View.VISIBLE);
        }

        errorLayout.setText(text);
        errorLayout.setErrorCode(key);
    }


    @Override
    public void onInputChanged(int id) {
        if (errorLayout != null) {
            if (errorLayout.getVisibility() == View.VISIBLE) {
                if (id == errorLayout.getErrorCode() || errorLayout.getErrorCode() == 0) {
                    // Uses GONE, so the banner's space collapses once the user edits the field.
                    errorLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
