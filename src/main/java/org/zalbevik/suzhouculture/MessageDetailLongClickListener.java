/*
 * Consumes every long click on its view by returning true, so no further long-click handling runs
 * for it.
 */
package org.zalbevik.suzhouculture;

import android.view.View;

class MessageDetailLongClickListener implements View.OnLongClickListener {

    final ActivityMessageDetail activity;

    MessageDetailLongClickListener(ActivityMessageDetail activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
