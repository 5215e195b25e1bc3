/*
 * Shows one venue's details, loaded by the id in the launching intent, with its logo, contact
 * details and a list of its activities. onCreate shows loading and requests the item with
 * MapDetailCallback, and pull-down repeats the request through MapDetailRefreshCallback with the
 * refresh view. The click handlers for the logo, telephone and list rows all read detail, so they
 * depend on it having been loaded. Tapping the logo loads the full image into a PhotoView overlay,
 * and tapping the overlay hides it.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.model.ActivityItem;
import org.zalbevik.suzhouculture.model.CultureDetail;
import org.zalbevik.suzhouculture.widget.PullRefreshListHolder;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 文化地图详细信息页面
 */
public class ActivityCultureMapDetail extends ActivityBase implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

	TextView nameView, locationView, timeView, telephoneView, recentView;
	NetworkImageView logoImage;
	PhotoView photoView;

    /**
     * Set to 0 when the intent carries no id.
     */
    private int activityId;

	CultureDetail detail;

	PullRefreshListHolder listHolder;
	ItemAdapter adapter;
	View listLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_culture_map_detail);

		initTitleBar();

		// 从前一个页面直接传递来的数据
		activityId = getIntent().getIntExtra("id", 0);
		nameView = (TextView) findViewById(R.id.txt_name);
		locationView = (TextView) findViewById(R.id.txt_location);
		timeView = (TextView) findViewById(R.id.txt_time);
		logoImage = (NetworkImageView) findViewById(R.id.logo);
		telephoneView = (TextView) findViewById(R.id.txt_telephone);
		telephoneView.setOnClickListener(this);

		recentView = (TextView) findViewById(R.id.txt_recent_activity);

		listLayout = findViewById(R.id.layout_pull_fresh_list);
		listHolder = new PullRefreshListHolder(listLayout, this);
		adapter = new ItemAdapter();
		listHolder.getListView().setAdapter(adapter);
		listHolder.getListView().setOnItemClickListener(this);

		photoView = (PhotoView) findViewById(R.id.pv_detail);
		// A tap anywhere on the enlarged photo hides it.
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x,
                                  float y) {
                photoView.setVisibility(View.GONE);
            }
        });
		logoImage.setOnClickListener(this);
		showLoading(true, true);
		apiClient.fetchMapItem(activityId,
				new MapDetailCallback(
						this));
	}

	private void initTitleBar() {
		setTitleWithFinish("");
		ImageView actionButton = (ImageView) findViewById(R.id.btn_action);
		actionButton.setVisibility(View.GONE);
	}

	/* ----------------------- 按钮事件 -------------------- */
	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == R.id.logo) {
			// The image is requested through LogoImageCallback. The overlay appears at once with a
			// fly-in animation, before the image arrives.
			apiClient.getImageLoader().loadImage(detail.getLogoUrl(), new LogoImageCallback(this));
			Animation fly = AnimationUtils.loadAnimation(this,
					R.anim.anim_fly_in);
			photoView.startAnimation(fly);
			photoView.setVisibility(View.VISIBLE);
		} else if (id == R.id.pv_detail) {
			photoView.setVisibility(View.GONE);
		} else if (id == R.id.txt_telephone) {

			String tel = detail.getTelephone();
			// ACTION_CALL dials the venue's number directly.
			Intent phoneIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + tel));
			startActivity(phoneIntent);
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		apiClient.fetchMapItem(activityId,
				new MapDetailRefreshCallback(
						this, refreshView));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ActivityCultureActivityDetail.class);
		// Rows are one ahead of the activity list, so row 1 opens the first activity.
		intent.putExtra("id",detail.getActivities().get(position-1).getId());
		startActivity(intent);
	}

	/**
	 * Each row's root view must be a TextView that shows the activity name.
	 */
	class ItemAdapter extends ItemListAdapter<ActivityItem> {

		private ItemAdapter() {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.layout_item_simple,parent, false);
			}

			ActivityItem item = getItem(position);
			((TextView) view).setText(item.getName());

			return view;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests tagged request_map are cancelled when the page closes.
		apiClient.cancelRequests("request_map");
	}
}
