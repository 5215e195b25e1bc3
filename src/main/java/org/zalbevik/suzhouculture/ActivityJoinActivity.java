/*
 * Collects a name, mobile number, gender and age to sign the user up for the activity whose id
 * comes from the intent. Values saved in the "join_info" preferences are used first; when the user
 * is logged in, any that are missing are filled from the stored user info, and age is worked out
 * from the birthday. The chosen gender is kept as the tag of the gender text view, set during
 * prefill or by the GenderPicker. Saving checks the fields in order, shows the first error in the
 * shared ErrorLayout, and otherwise calls joinActivity with a callback that gets the same values.
 */
package org.zalbevik.suzhouculture;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import org.zalbevik.suzhouculture.model.UserInfo;
import org.zalbevik.suzhouculture.model.UserInfo.Gender;
import org.zalbevik.suzhouculture.util.InputValidator;
import org.zalbevik.suzhouculture.widget.ErrorLayout;
import org.zalbevik.suzhouculture.widget.GenderPicker;

public class ActivityJoinActivity extends ActivityBase implements View.OnClickListener, InputWatcher.InputErrorListener, GenderPicker.GenderPickerListener {

	private TextView genderText;
	private EditText nameInput;
	private EditText mobileInput;
	private EditText ageInput;
	private ErrorLayout errorLayout;
	private int activityId;
	SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_activity);
		
		prefs = getSharedPreferences("join_info", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		String name = prefs.getString("truename", null);
		String mobile = prefs.getString("mobile", null);
		String genderStr = prefs.getString("gender", null);
		// A missing saved gender is turned into Unknow through its string form, and that marks it
		// as still open to prefill.
		Gender gender = Gender.fromString((genderStr == null ? Gender.Unknow.toString() : genderStr));
		// An age of 0 counts as not saved, so the birthday is used instead.
		long age = prefs.getLong("age", 0);

		if (apiClient.isLoggedIn()) {
			String currentUser = apiClient.getAccount().getMobile();
			UserInfo userInfo = apiClient.loadUserInfo(currentUser);
			if (userInfo != null) {
				if (name == null) name = userInfo.getRealName();
				if (mobile == null) mobile = apiClient.getAccount().getMobile();
				if (gender == Gender.Unknow) gender = userInfo.getGender();
				if (age == 0) {
					String birthData = userInfo.getBirthday();
					if (birthData != null) {
						long millis = new Date().getTime() - parseDateToMillis(birthData);
						// The age is the number of whole days since the birthday divided by 365,
						// truncated. For example, 7305 days gives 20, and 7299 days gives 19.
						age = millis / (1000 * 60 * 60 * 24) / 365;
					}
				}
			}
		}
		
		activityId = getIntent().getIntExtra("id", 0);
		genderText = (TextView) findViewById(R.id.txt_gender);
		findViewById(R.id.item_gender).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.edt_username);
		mobileInput = (EditText) findViewById(R.id.edt_mobile);
		ageInput = (EditText) findViewById(R.id.edt_age);
		errorLayout = (ErrorLayout) findViewById(R.id.error_container);

		// Watchers are attached before the fields are prefilled, so the setText calls below also
		// reach them. onInputChanged acts only while the error layout is visible.
		InputWatcher watcher = new InputWatcher(genderText.getId());
		watcher.setListener(this);
		genderText.addTextChangedListener(watcher);
		// The tag holds the Gender value that onClick reads back when saving.
		if (gender != null) {
			genderText.setTag(gender);
			if (gender == Gender.Male) genderText.setText(getString(R.string.prompt_male));
			else if (gender == Gender.Female) genderText.setText(getString(R.string.prompt_female));
			else if (gender == Gender.Unknow) genderText.setText("未知");
		}

		watcher = new InputWatcher(nameInput.getId());
		watcher.setListener(this);
		nameInput.addTextChangedListener(watcher);
		nameInput.setText(name);

		watcher = new InputWatcher(mobileInput.getId());
		watcher.setListener(this);
		mobileInput.addTextChangedListener(watcher);
		mobileInput.setText(mobile);

		watcher = new InputWatcher(ageInput.getId());
		watcher.setListener(this);
		ageInput.addTextChangedListener(watcher);
		// Concatenation turns an unknown age into "0", and this still passes the empty check on
		// save.
		ageInput.setText(age + "");
		
		initTitleBar();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_save:
			String name = nameInput.getText().toString();
			String mobile = mobileInput.getText().toString();
			// Without a tag the gender is sent as Unknow.
			String gender = ((Gender) (genderText.getTag() == null ? Gender.Unknow : genderText.getTag())).toString();
			String age = ageInput.getText().toString();
			// Only the first failing check shows. The mobile number format is tested only after
			// all fields are non-empty.
			if (InputValidator.isEmpty(name)) {
				showErrorText(getString(R.string.tips_input_truename), nameInput.getId());
			} else if (InputValidator.isEmpty(mobile)) {
				showErrorText(getString(R.string.tips_input_mobile), mobileInput.getId());
			} else if (InputValidator.isEmpty(gender)) {
				showErrorText(getString(R.string.tips_input_gender), genderText.getId());
			} else if (InputValidator.isEmpty(age)) {
				showErrorText(getString(R.string.tips_input_age), ageInput.getId());
			} else if (!InputValidator.isMobileNumber(mobile)) {
				showErrorText(getString(R.string.tips_input_right_mobile), mobileInput.getId());
			} else {
				// The values go to the server as strings, and the callback gets the same four
				// values.
				apiClient.joinActivity(activityId, name, mobile, gender, age, new JoinActivityCallback(this, name, mobile, gender, age));
			}
			break;
		case R.id.item_gender:
			GenderPicker picker = new GenderPicker(this);
			picker.setListener(this);
			picker.show();
			break;
		}
	}

	@Override
	public void onGenderSelected(Gender gender) {
		// Only Male and Female change the field. Any other value leaves the previous text and tag
		// in place.
		if (gender == Gender.Male) {
			genderText.setText(getString(R.string.prompt_male));
			genderText.setTag(gender);
		} else if (gender == Gender.Female) {
			genderText.setText(getString(R.string.prompt_female));
			genderText.setTag(gender);
		}
	}

	/** Title */
	private void initTitleBar() {
		setTitle(R.string.prompt_join_activity);

		ImageView actionBtn = (ImageView) findViewById(R.id.btn_action);
		actionBtn.setVisibility(View.GONE);
	}
	
	public void showTextError(int resId, int errorCode) {
		if (errorLayout.getVisibility() != View.VISIBLE) errorLayout.setVisibility(View.VISIBLE);
		errorLayout.setText(resId);
		errorLayout.setErrorCode(errorCode);
	}

	public void showErrorText(String text, int errorCode) {
		if (errorLayout.getVisibility() != View.VISIBLE) errorLayout.setVisibility(View.VISIBLE);
		errorLayout.setText(text);
		errorLayout.setErrorCode(errorCode);
	}

	@Override
	public void onInputChanged(int errorCode) {
		if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
			// Unlike a multi-field check, this compares against one stored code, so only the
			// tagged field clears the message. A stored code of 0 lets any edit clear it.
			if (errorCode == errorLayout.getErrorCode() || errorLayout.getErrorCode() == 0) {
				errorLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
}
