/*
 * Relays each finished edit of one field to an optional listener, passing the view id fixed at
 * construction, so one listener can tell several fields apart.
 */
package org.zalbevik.suzhouculture;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells its listener, with the watched field's view id, each time that field's text changes.
 */
public class EditTextWatcher implements TextWatcher {

    public interface EditTextListener {
        void onInputChanged(int viewId);
    }

    private final int viewId;
    /**
     * Null until setListener is called; edits made before then are dropped.
     */
    private EditTextListener listener;

    public EditTextWatcher(int viewId) {
        this.viewId = viewId;
    }

    public void setListener(EditTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only this callback reports, once per edit and without the text; the other two are empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onInputChanged(viewId);
        }
    }
}
