/*
 * Receives the cinema detail answer for ActivityCinemaDetail and writes it into the screen's
 * fields and views. On either outcome it ends the loading state and the pull to refresh.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.Cinema;

/**
 * Fills the cinema screen (name, address, phone, logo) and its film rows with their showtimes,
 * then ends the loading dialog and the pull.
 */
class CinemaDetailCallback extends Listener<ApiResult> {

    final ActivityCinemaDetail activity;

    CinemaDetailCallback(ActivityCinemaDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        Cinema cinema = result.getData(Cinema.class);
        // The cinema is kept on the activity along with the views it fills.
        activity.cinema = cinema;
        activity.nameView.setText(cinema.getName());
        // The address and phone get their prompt strings as prefixes.
        activity.locationView.setText(activity.getString(R.string.prompt_map_pop_location) + cinema.getAddress());
        activity.telephoneView.setText(activity.getString(R.string.prompt_map_pop_tel) + cinema.getTel());
        activity.logoView.setImageUrl(cinema.getImageUrl(), activity.getApiClient().getImageLoader());
        activity.movieAdapter.setItems(cinema.getMovies());
        // Tells the list to redraw with the new film rows.
        activity.movieAdapter.notifyDataSetChanged();
        finish();
    }

    @Override
    public void onError(NetroidError error) {
        // The base handling runs first, then the same ending as on success.
        super.onError(error);
        finish();
    }

    /**
     * Shared by both outcomes, so neither the loading state nor the pull refresh stays up after an
     * answer.
     */
    private void finish() {
        activity.showLoading(false, true);
        activity.pullRefresh.getRefreshLayout().onRefreshComplete();
    }
}
