/*
 * Shows the picked gender in the activity's gender text view and stores the enum value as that
 * view's tag, so the label and the selected value stay together.
 */
package org.zalbevik.suzhouculture;

import org.zalbevik.suzhouculture.model.UserInfo;
import org.zalbevik.suzhouculture.widget.GenderPicker;

class GenderPickListener implements GenderPicker.GenderPickerListener {

	final ActivityUserInfo activity;

	GenderPickListener(ActivityUserInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onGenderSelected(UserInfo.Gender gender) {

		// Any other Gender value, or null, leaves both the text and the tag unchanged.
		if (gender == UserInfo.Gender.Male) {
			activity.genderText.setText(activity.getString(R.string.prompt_male));
			activity.genderText.setTag(gender);
		} else if (gender == UserInfo.Gender.Female) {
			activity.genderText.setText(activity.getString(R.string.prompt_female));
			activity.genderText.setTag(gender);
		}
	}
}
