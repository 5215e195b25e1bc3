package org.zalbevik.suzhouculture;

/**
 * The same watcher as EditTextWatcher, under the name some forms use.
 */
public class InputWatcher extends EditTextWatcher {

    public interface InputErrorListener extends EditTextListener {
    }

    public InputWatcher(int viewId) {
        super(viewId);
    }
}
