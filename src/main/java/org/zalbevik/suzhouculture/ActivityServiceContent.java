/*
 * Text-entry screen that returns its result to the calling activity. Save checks the text, then
 * returns it through setResult(RESULT_OK) under the "content" extra and finishes. Leaving any
 * other way sets no result, so the caller receives the default cancelled result. A watcher and the
 * ErrorLayout clear the blank-input error as soon as the field is edited.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.zalbevik.suzhouculture.widget.ErrorLayout;

/**
 * 服务内容
 */

public class ActivityServiceContent extends ActivityBase implements View.OnClickListener, EditTextWatcher.EditTextListener {

    private Button saveButton;

    private ErrorLayout errorLayout;
    private EditText contentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_content);

        setupTitleBar();//活动标题

        errorLayout = (ErrorLayout) findViewById(R.id.error_container);
        contentInput = (EditText) findViewById(R.id.edt_content);

        // Tagging the watcher with the field id ties edits to the error that showError recorded.
        EditTextWatcher watcher = new EditTextWatcher(contentInput.getId());
        watcher.setListener(this);
        contentInput.addTextChangedListener(watcher);


        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
    }


    private void setupTitleBar() {//活动标题栏
        setTitleWithFinish("服务内容");

        ImageView actionIV = (ImageView) findViewById(R.id.btn_action);
        actionIV.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {//事件监听
        switch (v.getId()) {
            case R.id.btn_save:
                Editable editable = contentInput.getText();
                // Trimming is used only for this check: "   " is rejected, while " a " is returned
                // with its spaces.
                if (editable == null || editable.toString().trim().equals("")) {
                    showError("服务内容不能为空！", contentInput.getId());
                } else {
                    Intent data = new Intent();
                    // The caller reads the text under the key "content" in its result handling.
                    data.putExtra("content", editable.toString());
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records key as the field id; a key of 0 means an edit in any watched field clears the
     * banner.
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
                    // INVISIBLE hides the message but keeps its space in the layout.
                    errorLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
