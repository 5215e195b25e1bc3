/*
 * Builds one banner page per AppAdv from setItems. Each page inflates the shared item layout,
 * loads the ad's logo through the given ImageLoader, shows a default picture while it loads or
 * after an error, and shows the ad's title. The page view is both added to the container and
 * returned as the page key, so destroyItem removes exactly that view and isViewFromObject matches
 * it by identity.
 */
package org.zalbevik.suzhouculture.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.duowan.mobile.netroid.toolbox.ImageLoader;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.ActivityCultureActivityDetail;
import org.zalbevik.suzhouculture.ActivityCultureNewsDetail;
import org.zalbevik.suzhouculture.R;
import org.zalbevik.suzhouculture.model.AppAdv;

/**
 * Banner pages of ads (api.appadv): the ad's picture and title. A tap opens what the ad points at:
 * goto 1 the activity, goto 2 the news item with the id noid; other ads open nothing.
 */
public class BannerPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<AppAdv> items;
	private ImageLoader imageLoader;

	public BannerPagerAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	/**
	 * Stores the list by reference only; the pager reads the new count after notifyDataSetChanged
	 * is called on this adapter.
	 */
	public void setItems(ArrayList<AppAdv> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_book_store_item, container, false);
		// The pager only asks for positions below getCount, so items is non-null here.
		final AppAdv item = items.get(position);
		NetworkImageView image = (NetworkImageView) view.findViewById(R.id.image);
		image.setDefaultImageResId(R.drawable.icon_item_default);
		image.setErrorImageResId(R.drawable.icon_item_default);
		image.setImageUrl(item.getLogo(), imageLoader);
		((TextView) view.findViewById(R.id.txt_description)).setText(item.getTitle());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Class<?> target = item.getGoto() == 1 ? ActivityCultureActivityDetail.class
						: item.getGoto() == 2 ? ActivityCultureNewsDetail.class : null;
				if (target != null) {
					Intent intent = new Intent(context, target);
					// noid arrives as text and is sent as an int extra named id; text that is not
					// a decimal integer makes parseInt throw NumberFormatException during the tap.
					intent.putExtra("id", Integer.parseInt(item.getNoid()));
					context.startActivity(intent);
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public int getItemPosition(Object object) {
		// New items replace every page.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
