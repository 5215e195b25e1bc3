package org.zalbevik.suzhouculture;

import android.os.Handler;
import android.os.Message;

/**
 * Ends the refresh that an offline pull started (message 1, posted a second after the pull).
 */
class PullListHandler extends Handler {
    private final FragmentPullList<?> fragment;

    PullListHandler(FragmentPullList<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.refreshView.getRefreshLayout().onRefreshComplete();
        }
    }
}
