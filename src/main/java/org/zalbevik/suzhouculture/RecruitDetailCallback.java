/*
 * Stores the recruit parsed from the detail reply on the activity and writes its fields into the
 * labels. The loading state is turned off in every case: when the reply holds a recruit, when none
 * parses, and on a network error.
 */
package org.zalbevik.suzhouculture;

import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.Recruit;

/**
 * Fills every recruit label, each led by its prompt string. A reply without a recruit (a nonzero
 * code) only hides the loading state.
 */
class RecruitDetailCallback extends com.duowan.mobile.netroid.Listener<ApiResult> {

    final ActivityRecruitDetail activity;

    RecruitDetailCallback(ActivityRecruitDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        // Assigned before the null check, so a reply with no recruit leaves activity.recruit null
        // rather than keeping an earlier value.
        activity.recruit = result.getData(Recruit.class);
        if (activity.recruit == null) {
            activity.showLoading(false, true);
            return;
        }
        activity.nameText.setText(activity.getString(R.string.prompt_recruit_name) + activity.recruit.getName());
        activity.infoText.setText(activity.recruit.getInfo());
        // Start and end times are joined with a hyphen. For example, 9:00 and 17:00 show as the
        // prompt followed by "9:00-17:00".
        activity.timeText.setText(activity.getString(R.string.prompt_recruit_time) +
                activity.recruit.getStartTime() + "-" + activity.recruit.getEndTime());
        activity.kindText.setText(activity.getString(R.string.prompt_recruit_kind) + activity.recruit.getKindName());
        activity.teamText.setText(activity.getString(R.string.prompt_recruit_team) + activity.recruit.getTeam());
        activity.telephoneText.setText(activity.getString(R.string.prompt_recruit_telephone) +
                activity.recruit.getTelephone());
        // The count is followed by the unit 人, so 12 shows as the prompt plus "12人".
        activity.numText.setText(activity.getString(R.string.prompt_recruit_num) + activity.recruit.getNum() + "人");
        // Loading is turned off only after every label is set.
        activity.showLoading(false, true);
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        // A network error turns loading off and leaves the labels unfilled.
        activity.showLoading(false, true);
    }
}
