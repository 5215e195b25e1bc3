/*
 * Lists cinemas with an image, name and address, and opens a cinema's detail page by id on tap.
 * The whole list comes from a single getCinemas request and is drawn by CinemaAdapter.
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
import org.zalbevik.suzhouculture.model.Cinema;

public class FragmentCinema extends FragmentPullList<Cinema> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setAdapter(new CinemaAdapter());
		return v;
	}

	@Override
	protected void loadPage(int p) {
		((ActivityBase)getActivity()).apiClient.getCinemas(callback);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(getActivity(), ActivityCinemaDetail.class);
		// Subtracts 1 for the list's leading row, so position 1 opens item 0. getView uses adapter
		// positions without this shift.
		it.putExtra("id", adapter.getItem(position-1).getId());
		startActivity(it);
	}
	
	private class CinemaAdapter extends ItemListAdapter<Cinema> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// convertView is reused when one is given, and the child views are looked up again on
			// every call.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_cinema, parent, false);
			}
			Cinema c = getItem(position);
			NetworkImageView icon = (NetworkImageView)view.findViewById(R.id.icon);
			icon.setImageUrl(c.getImageUrl(), ((ActivityBase)getActivity()).apiClient.getImageLoader());
			icon.setDefaultImageResId(R.drawable.icon_item_default);
			icon.setErrorImageResId(R.drawable.icon_item_default);
			TextView txt = (TextView)view.findViewById(R.id.txt_name);
			txt.setText(c.getName());
			txt = (TextView)view.findViewById(R.id.txt_location);
			txt.setText(c.getAddress());
			return view;
		}
	}
}
