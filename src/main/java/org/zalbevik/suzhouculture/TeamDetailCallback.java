/*
 * Stores the team summary from the detail reply on the activity and fills the name, manager, build
 * time, member count and intro labels. It then loads the logo through the API client's image
 * loader and ends the loading state. Errors only end loading.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.ItemSummary;

class TeamDetailCallback extends Listener<ApiResult> {

    final ActivityTeamDetail activity;

    TeamDetailCallback(ActivityTeamDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        // The result code is not checked, and the team's fields are read right away, so getData
        // must yield a team.
        activity.team = result.getData(ItemSummary.class);
        activity.nameText.setText(activity.getString(R.string.prompt_team_name) + activity.team.getName());
        activity.managerText.setText(activity.getString(R.string.prompt_team_manager) + activity.team.getManager());
        activity.buildTimeText.setText(activity.getString(R.string.prompt_team_build_time) + activity.team.getBuildTime());
        // The count gets the unit 人 appended, so 8 shows as the prompt plus "8人".
        activity.numText.setText(activity.getString(R.string.prompt_team_num) + activity.team.getCount() + "人");
        activity.infoText.setText(activity.team.getInfo());

        activity.logoView.setImageUrl(activity.team.getLogo(), activity.apiClient.getImageLoader());
        // Loading ends only after every label is set and the logo load has been requested.
        activity.showLoading(false, true);
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        activity.showLoading(false, true);
    }
}
