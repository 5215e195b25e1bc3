/*
 * Shows tidbits in a paged list that starts with an auto-scrolling ad banner, and opens a gallery
 * or detail page on tap. Row 0 of TidbitAdapter is the banner. Every later row shows the item one
 * index earlier, either as a single-image row or a three-image row depending on its type. The
 * banner is created the first time row 0 is drawn, and that first draw also triggers reload to
 * fetch the ads. Pages come from getTidbits through the inherited callback.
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

import java.util.ArrayList;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.model.ActivityInfo;
import org.zalbevik.suzhouculture.model.PictureItem;
import org.zalbevik.suzhouculture.widget.AutoScrollPager;
import org.zalbevik.suzhouculture.widget.BannerPagerAdapter;

public class FragmentActivityTidbits extends FragmentPullList<ActivityInfo> {
	BannerPagerAdapter adAdapter;
	AutoScrollPager adPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setAdapter(new TidbitAdapter());
		return v;
	}

	@Override
	protected void loadPage(int page) {
		((ActivityBase)getActivity()).apiClient.getTidbits(page, callback);
	}

	@Override
	protected void reload() {
		((ActivityBase)getActivity()).apiClient.fetchAdList(2, 1, new TidbitsLoadListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks at positions 0 and 1 are ignored, and 2 is subtracted from the rest, so position
		// 2 opens item 0. This offset is one more than the banner shift used in getView, so the
		// list adds one more leading row.
		if (position > 1) {// 添加stickitem
			position -= 2;
			ActivityInfo tidbit = adapter.getItem(position);
			Intent it = new Intent();
			// Type 2 opens the gallery and also passes the title. Every other type opens the
			// detail page. Both targets get the id.
			if (tidbit.getType() == 2) {
				it.putExtra("title", tidbit.getTitle());
				it.setClass(getActivity(), ActivityGallery.class);
			}else {
				it.setClass(getActivity(), ActivityTidbitDetail.class);
			}
			it.putExtra("id", tidbit.getId());
			startActivity(it);
		}
	}

	private class TidbitAdapter extends ItemListAdapter<ActivityInfo> {
		
		public TidbitAdapter() {
			showBanner = true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (position > 0) {
				ActivityInfo tidbit = getItem(position-1);
				TidbitHolder h = null;
				// The banner pager can come back as convertView, but it has no TidbitHolder tag
				// from this code, so a fresh row is inflated instead of reusing it.
				if (convertView == null || convertView == adPager) {
					h = new TidbitHolder();
					view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_tidbits, parent, false);
					h.title = (TextView)view.findViewById(R.id.txt_name);
					h.icon = (NetworkImageView)view.findViewById(R.id.icon);
					h.icon.setDefaultImageResId(R.drawable.icon_item_default);
					h.icon.setErrorImageResId(R.drawable.icon_item_default);
					h.titleRight = (TextView)view.findViewById(R.id.txt_name_right);
					h.time = (TextView)view.findViewById(R.id.txt_time);
					h.icon1 = (NetworkImageView) view.findViewById(R.id.icon1);
					h.icon2 = (NetworkImageView) view.findViewById(R.id.icon2);
					h.icon3 = (NetworkImageView) view.findViewById(R.id.icon3);
					h.icon1.setDefaultImageResId(R.drawable.icon_item_default);
					h.icon1.setErrorImageResId(R.drawable.icon_item_default);
					h.icon2.setDefaultImageResId(R.drawable.icon_item_default);
					h.icon2.setErrorImageResId(R.drawable.icon_item_default);
					h.icon3.setDefaultImageResId(R.drawable.icon_item_default);
					h.icon3.setErrorImageResId(R.drawable.icon_item_default);
					h.singleContainer = view.findViewById(R.id.item_container);
					h.multiContainer = view.findViewById(R.id.item2_container);
					view.setTag(h);
				} else {
					h = (TidbitHolder) convertView.getTag();
					view = convertView;
				}
				// Type 1 uses the single-image container and any other type uses the three-image
				// one. Both branches set both visibilities because a recycled row keeps whichever
				// container it showed last.
				if (tidbit.getType() == 1) {
					h.icon.setImageUrl(tidbit.getImageUrl(), ((ActivityBase)getActivity()).apiClient.getImageLoader());
					h.titleRight.setText(tidbit.getTitle());
					h.time.setText(tidbit.getDate());
					h.singleContainer.setVisibility(View.VISIBLE);
					h.multiContainer.setVisibility(View.GONE);
				} else {
					h.title.setText(tidbit.getTitle());
					// The list needs at least three images. With fewer, get throws
					// IndexOutOfBoundsException.
					ArrayList<PictureItem> items = tidbit.getImages();
					h.icon1.setImageUrl(items.get(0).getImageUrl(), ((ActivityBase)getActivity()).apiClient.getImageLoader());
					h.icon2.setImageUrl(items.get(1).getImageUrl(), ((ActivityBase)getActivity()).apiClient.getImageLoader());
					h.icon3.setImageUrl(items.get(2).getImageUrl(), ((ActivityBase)getActivity()).apiClient.getImageLoader());
					h.singleContainer.setVisibility(View.GONE);
					h.multiContainer.setVisibility(View.VISIBLE);
				}
			} else {
				// The banner is built once and kept in adPager. Only this first build calls
				// reload, so the ad list is fetched when row 0 is first drawn, not on later
				// redraws.
				if (adPager == null) {
					adPager = (AutoScrollPager)LayoutInflater.from(getActivity()).inflate(R.layout.layout_ad, parent, false);
					adAdapter = new BannerPagerAdapter(getActivity(), ((ActivityBase)getActivity()).apiClient.getImageLoader());
					adPager.setAdapter(adAdapter);
					reload();
				}
				view = adPager;
			}
			return view;
		}

		private class TidbitHolder {
			TextView title;
			TextView time;
			NetworkImageView icon;
			NetworkImageView icon1;
			NetworkImageView icon2;
			NetworkImageView icon3;
			TextView titleRight;
			View singleContainer;
			View multiContainer;
		}
	}
}
