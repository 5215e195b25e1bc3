/*
 * Runnable that calls scanVideos on the external storage root to fill the query's videos list,
 * then sends what 0 so QueryResultHandler shows the results.
 */
package org.zalbevik.suzhouculture;

import android.os.Environment;

class QueryScanTask implements Runnable {

    QueryScanTask(ActivityVideoQuery query) {
        this.query = query;
    }

    final ActivityVideoQuery query;

    @Override
    public void run() {
        query.scanVideos(query.videos, Environment.getExternalStorageDirectory());
        // The message is sent only after the scan returns, so the handler sees the finished list.
        query.handler.sendEmptyMessage(0);
    }
}
