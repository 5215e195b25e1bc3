/*
 * Shows the videos of one kind in a paged grid, optionally filtered by a keyword, and opens the
 * video detail page on tap. kindId is fixed in onCreate from the fragment arguments. Both paging
 * and search send it, with the current keyword, to fetchArts, and the results go to the inherited
 * callback.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.model.VideoInfo;

public class FragmentArts extends FragmentPullGrid<VideoInfo> {
    private int kindId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here. A missing kind_id gives 0.
        kindId = getArguments().getInt("kind_id", 0);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setAdapter(new ArtAdapter());
		return v;
	}

	@Override
	public void loadPage(int page) {
		((ActivityBase)getActivity()).apiClient.fetchArts(kindId, page, keyword, callback);
	}

	@Override
	public void search(String k) {
		keyword = k;
		// A new keyword restarts at page 1 before fetching, so the filtered results begin from
		// their first page.
		page = 1;
		((ActivityBase)getActivity()).apiClient.fetchArts(kindId, page, keyword, callback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions are used as they are, without the leading-row offset that the list
		// fragments subtract.
		Intent it = new Intent(getActivity(), ActivityVideoDetail.class);
	    // The whole VideoInfo is passed as the extra, not just its id, so it must be Serializable
	    // or Parcelable.
	    it.putExtra("data", adapter.getItem(position));
		// kind_id is always 3 here, whatever this fragment's kindId is.
		it.putExtra("kind_id", 3);
	    startActivity(it);
	}
	
	private class ArtAdapter extends ItemListAdapter<VideoInfo> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// convertView is reused when one is given. The views are still looked up on every call
			// because no holder is kept.
			if (v == null) {
				v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_videos, parent, false);
			}
			VideoInfo data = getItem(position);
			NetworkImageView image = (NetworkImageView)v.findViewById(R.id.icon);
			image.setImageUrl(data.getImageUrl(), ((ActivityBase)getActivity()).apiClient.getImageLoader());
			image.setDefaultImageResId(R.drawable.icon_item_default);
			image.setErrorImageResId(R.drawable.icon_item_default);
			TextView view = (TextView)v.findViewById(R.id.txt_title);
			view.setText(data.getTitle());
			view = (TextView)v.findViewById(R.id.txt_time);
			view.setText(data.getDuration());
			return v;
		}
	}
}
