/*
 * Shows the user's own show submissions as a paged pull-to-refresh list. A kind argument chooses
 * between the unreviewed and reviewed variants. onCreate reads the kind first. The base
 * onCreateView then builds refreshView and callback, and setAdapter attaches MyShowAdapter.
 * loadPage later requests pages by review status through the shared callback. The kind fixes both
 * the row layout and what a tap does, so it must be set before any row is drawn or page is
 * requested.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.duowan.mobile.netroid.toolbox.FileDownloader;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.model.MyShow;

public class FragmentMyShows extends FragmentPullList<MyShow> {

    public static final int KIND_UNREVIEWED = 1;
    public static final int KIND_REVIEWED = 2;

    /**
     * Zero until onCreate reads the "kind_id" argument. Any value other than the two constants
     * draws reviewed-style rows, but loadPage then requests nothing, so the list stays empty.
     */
    private int kind = 0;
    private FileDownloader.DownloadController request;

    public FragmentMyShows() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle; a missing "kind_id" key yields 0.
        kind = getArguments().getInt("kind_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Runs only after super.onCreateView, which has created the refreshView that setAdapter
        // needs.
        setAdapter(new MyShowAdapter());
        return rootView;

    }

    /**
     * Reacts only for the reviewed kind with a non-null URL, which is handed to any app that handles
     * video/mp4. Positions are shifted by one for the header row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {        if (kind == KIND_REVIEWED && adapter.getItem(position - 1).getVideoUrl() != null) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(adapter.getItem(position - 1).getVideoUrl()), "video/mp4");
        startActivity(intent);
    } }

    private class MyShowAdapter extends ItemListAdapter<MyShow> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The layout is chosen per fragment, not per row, so a recycled convertView always
            // comes from the same layout and the findViewById lookups below find their views.
            if (kind == KIND_UNREVIEWED) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_news, parent, false);
                }

                MyShow item = getItem(position);
                NetworkImageView logo = (NetworkImageView)convertView.findViewById(R.id.icon);
                // The unreviewed row reuses the news item layout, hiding its icon and time area
                // and showing the info line instead.
                logo.setVisibility(View.GONE);
                TextView name = (TextView) convertView.findViewById(R.id.txt_name);
                name.setText(item.getName());
                convertView.findViewById(R.id.time_container).setVisibility(View.GONE);
                TextView info = (TextView)convertView.findViewById(R.id.txt_info);
                info.setVisibility(View.VISIBLE);
                info.setText(item.getInfo());
            } else {
                // Reached for the reviewed kind and for any other kind value, all of which get the
                // thumbnail layout.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_myshow_checked, parent, false);
                }

                MyShow item = getItem(position);
                NetworkImageView logo = (NetworkImageView)convertView.findViewById(R.id.img_thumb);
                logo.setImageUrl(item.getThumbUrl(), ((ActivityBase)getActivity()).apiClient.getImageLoader());
                logo.setDefaultImageResId(R.drawable.icon_item_default);
                logo.setErrorImageResId(R.drawable.icon_item_default);
                TextView name = (TextView) convertView.findViewById(R.id.txt_name);
                name.setText(item.getName());
                TextView summary = (TextView) convertView.findViewById(R.id.txt_date);
                // In this layout the txt_date view carries the info text.
                summary.setText(item.getInfo());
            }

            return convertView;
        }
    }

    @Override
    protected void loadPage(int pageNumber) {
        // Unreviewed passes false and reviewed passes true; any other kind sends no request.
        if (kind == KIND_UNREVIEWED) {
            ((ActivityBase) getActivity()).apiClient.fetchShowCultureByStatus(pageNumber, false, callback);
        } else if (kind == KIND_REVIEWED) {
            ((ActivityBase) getActivity()).apiClient.fetchShowCultureByStatus(pageNumber, true, callback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (request != null) {
            if (request.isDownloading()) {
                request.discard();
            }

        }
    }
}
