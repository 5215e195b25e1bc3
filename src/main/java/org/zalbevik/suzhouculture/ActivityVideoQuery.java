/*
 * Lets the user pick a local video and returns its path to the caller. onCreate creates
 * QueryResultHandler and starts QueryScanTask on a new thread, each given this activity.
 * scanVideos lists a folder through VideoFileFilter, passing along the target list. The grid shows
 * items through VideoAdapter, with thumbnails from an ImageCache that onDestroy clears. A tap
 * finishes with RESULT_OK and the path in the "path" extra.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.model.VideoInfo;
import org.zalbevik.suzhouculture.util.ImageCache;

public class ActivityVideoQuery extends ActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private GridView videoGrid;
    ProgressBar progressBar;

    VideoAdapter adapter;
    TextView emptyText;

    Handler handler;

    private ImageCache thumbnailLoader;

    /**
     * Starts empty; getView reads items from the adapter, not from this list.
     */
    public List<VideoInfo> videos = new ArrayList<VideoInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_query);

        this.initActionBar();

        videoGrid = (GridView) findViewById(R.id.grid);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        emptyText = (TextView) findViewById(R.id.empty);

        this.thumbnailLoader = new ImageCache(this);
        adapter = new VideoAdapter();
        handler = new QueryResultHandler(this);
        // The adapter and handler are assigned before the thread starts, so both fields are set
        // when the task runs.
        new Thread(new QueryScanTask(this)).start();

        videoGrid.setOnItemClickListener(this);
        videoGrid.setAdapter(adapter);
    }

    private void initActionBar() {
        setTitleAndBackListener("本地视频", this);

        ImageView actionButton = (ImageView) findViewById(R.id.btn_action);
        actionButton.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoInfo info = (VideoInfo) parent.getAdapter().getItem(position);
        // The launching intent is reused as the result, with "path" added to its extras.
        Intent intent = getIntent();
        intent.putExtra("path", info.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.thumbnailLoader.clear();
    }

    public void scanVideos(final List<VideoInfo> inVideos, File inFolder) {
        // The returned array is discarded; any effect comes from the filter's calls during
        // listing.
        inFolder.listFiles(new VideoFileFilter(this, inVideos));
    }

    class VideoAdapter extends ItemListAdapter<VideoInfo> {

        /**
         * The private constructor means only this activity creates the adapter.
         */
        private VideoAdapter() {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A new row is inflated and given a holder only when there is no row to recycle;
            // recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.layout_item_video, null, false);

                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            VideoInfo info = this.getItem(position);
            // The thumbnail is looked up by file path on every bind, including recycled rows.
            holder.icon.setImageBitmap(thumbnailLoader.loadThumbnail(info.getPath()));
            holder.titleText.setText(info.getTitle());

            return convertView;
        }

    }

    public final class ViewHolder {
        public ImageView icon;
        public TextView titleText;
    }
}
