/*
 * Fills the map detail screen from a place reply. It stores the detail on the activity and sets
 * the name, address, opening time and phone, each after its label string. It starts the logo
 * download through the shared image loader and loads or clears the list of activities. Success and
 * error both end by hiding the loading view, which the refresh subclass relies on before it ends
 * the pull.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.ActivityItem;
import org.zalbevik.suzhouculture.model.CultureDetail;

/**
 * Fills the place's labels, logo and recent activities, then hides the loading view.
 */
class MapDetailCallback extends Listener<ApiResult> {

    final ActivityCultureMapDetail activity;

    MapDetailCallback(ActivityCultureMapDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        CultureDetail detail = result.getData(CultureDetail.class);
        activity.detail = detail;
        activity.nameView.setText(detail.getName());
        // Each line is the label resource followed by the raw value, with nothing between them.
        activity.locationView.setText(activity.getString(R.string.prompt_map_pop_location) + detail.getAddress());
        activity.timeView.setText(activity.getString(R.string.prompt_map_time) + detail.getOpenTime());
        activity.telephoneView.setText(activity.getString(R.string.prompt_map_tel) + detail.getTelephone());
        activity.logoImage.setImageUrl(detail.getLogoUrl(), activity.apiClient.getImageLoader());
        // no activities comes as null: the list shows its empty text; only pulling down remains
        ArrayList<ActivityItem> items = detail.getActivities();
        if (items != null) {
            activity.adapter.setItems(items);
            activity.listHolder.hideEmpty();
            activity.listHolder.setPullFromStartMode();
        } else {
            activity.adapter.clearItems();
            activity.listHolder.showEmptyDisabled("暂无近期活动");
        }
        // This runs on both branches, so the list redraws after setItems as well as after
        // clearItems.
        activity.adapter.notifyDataSetChanged();
        activity.showLoading(false, true);
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        // An error only hides the loading view, so the labels and the list keep what they showed
        // before.
        activity.showLoading(false, true);
    }
}
