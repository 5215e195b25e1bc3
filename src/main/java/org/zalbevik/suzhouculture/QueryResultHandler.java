/*
 * Handles the scan-finished message (what 0) on the handler's thread. It hides the progress bar,
 * shows an empty notice and a toast when no videos were found, then adds the found videos to the
 * adapter and redraws it.
 */
package org.zalbevik.suzhouculture;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class QueryResultHandler extends Handler {

    QueryResultHandler(ActivityVideoQuery query) {
        this.query = query;
    }

    final ActivityVideoQuery query;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            query.progressBar.setVisibility(View.GONE);

            if (query.videos.size() == 0 || query.videos == null) {
                query.emptyText.setText("没有相关视频");
                query.emptyText.setVisibility(View.VISIBLE);
                query.showToast("没有相关视频");
            }

            query.adapter.addItems(query.videos);
            query.adapter.notifyDataSetChanged();
        }
    }
}
