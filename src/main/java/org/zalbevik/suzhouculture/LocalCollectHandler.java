package org.zalbevik.suzhouculture;

import android.os.Handler;
import android.os.Message;

class LocalCollectHandler extends Handler {

    LocalCollectHandler(FragmentCollectLocal fragment) {
        this.fragment = fragment;
    }

    final FragmentCollectLocal fragment;

    /**
     * Normal dispatch runs first. Then what 1 (the list) and what 2 (the progress) redraw the rows, if
     * an adapter exists.
     */
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        if (msg.what == 1) {
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        } else if (msg.what == 2) {
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }

    }
}
