/*
 * Shows a volunteer application form that opens read-only, filled from the "join_info" shared
 * preferences, with any blanks taken from the logged-in user's cached profile. The first tap on
 * the title-bar action text unlocks every field and relabels the action. Later taps check the
 * fields in a fixed order and, if all pass, submit them with the volunteer id from the launching
 * intent. Gender and service time keep their real values in view tags, which the picker callbacks
 * update. Each field's EditTextWatcher is keyed by its view id, so editing the field named by the
 * current error hides that error.
 */
package org.zalbevik.suzhouculture;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import org.zalbevik.suzhouculture.model.UserInfo;
import org.zalbevik.suzhouculture.model.UserInfo.Gender;
import org.zalbevik.suzhouculture.util.InputValidator;
import org.zalbevik.suzhouculture.widget.ErrorLayout;
import org.zalbevik.suzhouculture.widget.GenderPicker;
import org.zalbevik.suzhouculture.widget.ServiceTimeDialog;

public class ActivityJoinVolunteer extends ActivityBase implements View.OnClickListener,
		EditTextWatcher.EditTextListener, GenderPicker.GenderPickerListener,
		ServiceTimeDialog.ServiceTimeListener {

	/**
	 * Request code for the service-content screen; onActivityResult matches on it before taking
	 * the returned "content" extra.
	 */
	private static final int REQUEST_SERVICE_CONTENT = 10000;

	EditText usernameInput;
	EditText mobileInput;
	EditText ageInput;
	CheckBox registerCheck;

	private TextView genderText;
	TextView serviceTimeText;
	TextView serviceContentText;
	TextView actionText;

	View genderItem;
	View serviceTimeItem;
	View serviceContentItem;

	private ErrorLayout errorLayout;

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * False while the form is read-only; the first action tap sets it, and in this class nothing
	 * clears it, so every later tap submits.
	 */
	boolean editing = false;
	private int volunteerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_join_volunteer);

		prefs = getSharedPreferences("join_info", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		String savedUserName = prefs.getString("truename", null);
		String savedMobile = prefs.getString("mobile", null);
		String genderString = prefs.getString("gender", null);
		// A missing gender preference becomes Unknow's name, so fromString is never handed null.
		Gender savedGender = Gender.fromString(genderString == null ? Gender.Unknow.toString()
				: genderString);
		// 0 means no saved age, which is what lets the profile birthday fill it in below.
		long savedAge = prefs.getLong("age", 0);
		String savedServiceContent = prefs.getString("service_content", null);
		String savedServiceTimeTag = prefs.getString("service_time_value", null);
		String savedServiceTime = prefs.getString("service_time", null);
		boolean registered = prefs.getBoolean("is_registered", false);

		// Profile values only fill gaps: any value already present in the preferences wins over
		// the profile.
		if (apiClient.isLoggedIn()) {
			UserInfo userInfo = apiClient.loadUserInfo(apiClient.getAccount().getMobile());

			if (userInfo != null) {
				if (savedUserName == null) {
					savedUserName = userInfo.getRealName();
				}

				if (savedMobile == null) {
					savedMobile = apiClient.getAccount().getMobile();
				}

				if (savedGender == Gender.Unknow) {
					savedGender = userInfo.getGender();
				}

				if (savedAge == 0) {
					String birthday = userInfo.getBirthday();

					if (birthday != null) {
						// age in whole years, counting 365 days a year
						long dataBirth =parseDateToMillis(birthday);
						Date now = new Date();
						long diff = now.getTime() - dataBirth;
						// For example, a birthday 7,300 days ago gives 7300 / 365 = 20; integer
						// division drops any partial year, and a birthday in the future gives a
						// negative age.
						savedAge = diff / DateUtils.DAY_IN_MILLIS / 365;
					}
				}
			}
		}

		Intent arguments = getIntent();
		// Falls back to 0 when the extra is absent, and 0 is then passed to
		// submitVolunteerApplication as is.
		volunteerId = arguments.getIntExtra("id", 0);
		genderText = (TextView) findViewById(R.id.txt_gender);
		serviceTimeText = (TextView) findViewById(R.id.txt_service_time);
		serviceContentText = (TextView) findViewById(R.id.txt_service_content);
		genderItem = findViewById(R.id.item_gender);
		genderItem.setOnClickListener(this);
		serviceTimeItem = findViewById(R.id.item_service_time);
		serviceTimeItem.setOnClickListener(this);
		serviceContentItem = findViewById(R.id.item_service_content);
		serviceContentItem.setOnClickListener(this);
		usernameInput = (EditText) findViewById(R.id.edt_username);
		mobileInput = (EditText) findViewById(R.id.edt_mobile);
		ageInput = (EditText) findViewById(R.id.edt_age);
		errorLayout = (ErrorLayout) findViewById(R.id.error_container);
		registerCheck = (CheckBox) findViewById(R.id.cb_register);
		registerCheck.setChecked(registered);

		EditTextWatcher genderWatcher = new EditTextWatcher(genderText.getId());
		genderWatcher.setListener(this);
		genderText.addTextChangedListener(genderWatcher);
		// The tag holds the Gender enum itself; submission reads the gender from this tag, not
		// from the label, and treats a null tag as Unknow.
		genderText.setTag(savedGender);

		if (savedGender == Gender.Male) {
			genderText.setText(getString(R.string.prompt_male));
		} else if (savedGender == Gender.Female) {
			genderText.setText(getString(R.string.prompt_female));
		} else if (savedGender == Gender.Unknow) {
			genderText.setText("未知");
		}

		EditTextWatcher usernameWatcher = new EditTextWatcher(usernameInput.getId());
		usernameWatcher.setListener(this);
		usernameInput.addTextChangedListener(usernameWatcher);
		usernameInput.setText(savedUserName);

		EditTextWatcher mobileWatcher = new EditTextWatcher(mobileInput.getId());
		mobileWatcher.setListener(this);
		mobileInput.addTextChangedListener(mobileWatcher);
		mobileInput.setText(savedMobile);

		EditTextWatcher ageWatcher = new EditTextWatcher(ageInput.getId());
		ageWatcher.setListener(this);
		ageInput.addTextChangedListener(ageWatcher);
		// Prints "0" when neither the preferences nor a birthday gave an age, so the age field is
		// never empty when the screen opens.
		ageInput.setText(savedAge + "");

		EditTextWatcher serviceContentWatcher = new EditTextWatcher(serviceContentText.getId());
		serviceContentWatcher.setListener(this);
		serviceContentText.addTextChangedListener(serviceContentWatcher);
		serviceContentText.setText(savedServiceContent);

		EditTextWatcher serviceTimeWatcher = new EditTextWatcher(serviceTimeText.getId());
		serviceTimeWatcher.setListener(this);
		serviceTimeText.addTextChangedListener(serviceTimeWatcher);
		serviceTimeText.setText(savedServiceTime);

		if (savedServiceTimeTag != null) {
			// Saved tags are a comma-separated list of integers, so "1,3" becomes [1, 3]; a piece
			// that is not a number makes Integer.valueOf throw.
			String[] tags = savedServiceTimeTag.split(",");
			ArrayList<Integer> tagList = null;

			if (tags != null) {
				tagList = new ArrayList<Integer>(tags.length);

				for (String tag : tags) {
					tagList.add(Integer.valueOf(tag));
				}
			}

			if (tagList != null) {
				// The tag list is what the service-time dialog preselects and what
				// submitVolunteerApplication receives. The visible text is only its name string.
				serviceTimeText.setTag(tagList);
			}
		}

		usernameInput.setEnabled(false);
		mobileInput.setEnabled(false);
		ageInput.setEnabled(false);
		genderItem.setEnabled(false);
		serviceTimeItem.setEnabled(false);
		serviceContentItem.setEnabled(false);
		registerCheck.setEnabled(false);

		// Assigns actionText and registers this activity as its click listener; the edit toggle in
		// onClick writes to actionText.
		initTitleBar();
	}

	@Override
	public void onClick(View v) {
		// Handles the three picker items and the title-bar action text; the picker items respond
		// only after the first action tap, because they start disabled.
		switch (v.getId()) {
		case R.id.item_gender: {
			GenderPicker genderPicker = new GenderPicker(ActivityJoinVolunteer.this);
			genderPicker.setListener(ActivityJoinVolunteer.this);
			genderPicker.show();
		}
			break;
		case R.id.item_service_time: {
			@SuppressWarnings("unchecked")
			ArrayList<Integer> savedTags = (ArrayList<Integer>) serviceTimeText.getTag();
			ServiceTimeDialog serviceTimePicker = new ServiceTimeDialog(this);
			serviceTimePicker.setListener(this);
			serviceTimePicker.show();
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = serviceTimePicker.getWindow().getAttributes();
			// Width is set after show() and taken from the display, so the dialog spans the full
			// screen width.
			lp.width = display.getWidth();
			serviceTimePicker.getWindow().setAttributes(lp);
			serviceTimePicker.setSelectedTimes(savedTags);
		}
			break;
		case R.id.item_service_content:
			startActivityForResult(new Intent(this, ActivityServiceContent.class),
					REQUEST_SERVICE_CONTENT);
			break;
		case R.id.txt_action:
			// First tap: enable every input and change the action label to the submit text.
			if (!editing) {
				usernameInput.setEnabled(true);
				mobileInput.setEnabled(true);
				ageInput.setEnabled(true);
				genderItem.setEnabled(true);
				serviceTimeItem.setEnabled(true);
				serviceContentItem.setEnabled(true);
				registerCheck.setEnabled(true);
				editing = true;
				actionText.setText("提交");
			} else {
				String username = usernameInput.getText().toString();
				String mobile = mobileInput.getText().toString();
				// Gender is sent as the enum's string form; substituting Unknow for a null tag
				// keeps this string non-null.
				String gender = (genderText.getTag() == null ? Gender.Unknow : (Gender) genderText.getTag()).toString();
				String age = ageInput.getText().toString();
				String serviceContent = serviceContentText.getText().toString();
				String serviceTime = serviceTimeText.getText().toString();

				// Checks stop at the first failure, so only one error shows at a time. The mobile
				// number is checked for emptiness before its format, and age is checked only for
				// emptiness.
				if (InputValidator.isEmpty(username)) {
					showError(getString(R.string.tips_input_truename), usernameInput.getId());
				} else if (InputValidator.isEmpty(mobile)) {
					showError(getString(R.string.tips_input_mobile), mobileInput.getId());
				} else if (InputValidator.isEmpty(gender)) {
					showError(getString(R.string.tips_input_gender), genderText.getId());
				} else if (InputValidator.isEmpty(age)) {
					showError(getString(R.string.tips_input_age), ageInput.getId());
				} else if (!InputValidator.isMobileNumber(mobile)) {
					showError(getString(R.string.tips_input_right_mobile), mobileInput.getId());
				} else if (InputValidator.isEmpty(serviceContent)) {
					showError(getString(R.string.tips_input_right_service_content),
							serviceContentText.getId());
				} else if (InputValidator.isEmpty(serviceTime)) {
					showError(getString(R.string.tips_input_right_service_time),
							serviceTimeText.getId());
				} else {
					// The service time goes out as the tag list, not the displayed names;
					// VolunteerCallback is given the submitted name, mobile, gender and age.
					apiClient.submitVolunteerApplication(volunteerId, username, mobile, gender, age, registerCheck.isChecked(),
							(ArrayList<Integer>) serviceTimeText.getTag(), serviceContentText
									.getText().toString(), new VolunteerCallback(
									ActivityJoinVolunteer.this, username, mobile, gender, age));
				}
			}
			break;
		}
	}

	@Override
	public void onGenderSelected(UserInfo.Gender gender) {
		if (gender == Gender.Male) {
			genderText.setText(getString(R.string.prompt_male));
			genderText.setTag(gender);
		} else if (gender == Gender.Female) {
			genderText.setText(getString(R.string.prompt_female));
			genderText.setTag(gender);
		}
	}

	@Override
	public void onServiceTimeSelected(ArrayList<Integer> tags, String tagsName) {
		serviceTimeText.setText(tagsName);
		serviceTimeText.setTag(tags);
	}

	private void initTitleBar() {
		setTitle(R.string.prompt_join_volunteer);
		((ImageView) findViewById(R.id.btn_action)).setVisibility(View.GONE);
		actionText = (TextView) findViewById(R.id.txt_action);
		actionText.setText("编辑");
		actionText.setVisibility(View.VISIBLE);
		actionText.setOnClickListener(this);
	}

	/**
	 * Records targetId, so that onInputChanged hides the message once that field changes.
	 */
	public void showError(int resourceId, int targetId) {
		if (errorLayout.getVisibility() != View.VISIBLE) {
			errorLayout.setVisibility(View.VISIBLE);
		}

		errorLayout.setText(resourceId);
		errorLayout.setErrorCode(targetId);
	}

	public void showError(String errorMsg, int targetId) {
		if (errorLayout.getVisibility() != View.VISIBLE) {
			errorLayout.setVisibility(View.VISIBLE);
		}

		errorLayout.setText(errorMsg);
		errorLayout.setErrorCode(targetId);
	}

	@Override
	public void onInputChanged(int targetId) {
		if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
			if (targetId == errorLayout.getErrorCode() || errorLayout.getErrorCode() == 0) {
				errorLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_SERVICE_CONTENT) {
			if (resultCode == RESULT_OK && data != null) {
				String serviceContent = data.getStringExtra("content");
				serviceContentText.setText(serviceContent);
			}
		}
	}
}
