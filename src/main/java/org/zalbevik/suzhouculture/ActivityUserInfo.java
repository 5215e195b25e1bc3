/*
 * Edits the logged-in user's profile (nickname, real name, birthday, gender, tips, avatar) and
 * shows the mobile number read-only. onCreate binds the views and calls loadUserInfo, which fills
 * the form from the cached record or fetches base info through UserInfoCallback. Text watchers are
 * bound only after the form is filled, so the initial fill does not enable saving. Save checks the
 * fields in a fixed order and stops at the first failure before calling updateUserInfo. A cropped
 * avatar is written to storage on a new thread by AvatarSaveTask.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.zalbevik.suzhouculture.model.Account;
import org.zalbevik.suzhouculture.model.UserInfo;
import org.zalbevik.suzhouculture.util.InputValidator;
import org.zalbevik.suzhouculture.widget.DateSelectDialog;
import org.zalbevik.suzhouculture.widget.ErrorLayout;
import org.zalbevik.suzhouculture.widget.GenderPicker;
import org.zalbevik.suzhouculture.widget.HeadPickerDialog;

public class ActivityUserInfo extends ActivityBase implements View.OnClickListener,
		View.OnKeyListener, EditTextWatcher.EditTextListener {
	EditText nicknameEdit;
	EditText usernameEdit;
	private EditText mobileEdit;
	TextView birthdayText;
	TextView genderText;
	private EditText tipsEdit;
	NetworkImageView avatarView;
	com.zalbevik.cropimagelib.CropImageHelper imageCropper;

	UserInfo userInfo;
	private Account account;
	Button saveButton;

	/**
	 * Taken from the account in onCreate; fillUserInfo shows this value rather than one from
	 * UserInfo.
	 */
	String mobile;

	private ErrorLayout errorLayout;
	/**
	 * Starts null and is passed as the icon argument to submitUserInfo on save.
	 */
	String avatarPath = null;
	Handler handler = new AvatarUploadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);

		initActionBar();

		// A logged-in account is required, since getMobile is called at once without a null check.
		account = apiClient.getAccount();
		mobile = account.getMobile();

		nicknameEdit = (EditText) findViewById(R.id.edt_nickname);
		usernameEdit = (EditText) findViewById(R.id.edt_username);
		mobileEdit = (EditText) findViewById(R.id.edt_mobile);
		birthdayText = (TextView) findViewById(R.id.txt_birthday);
		genderText = (TextView) findViewById(R.id.txt_gender);
		tipsEdit = (EditText) findViewById(R.id.edt_tips);

		nicknameEdit.setOnKeyListener(this);
		usernameEdit.setOnKeyListener(this);
		tipsEdit.setOnKeyListener(this);

		findViewById(R.id.img_avatar).setOnClickListener(this);
		findViewById(R.id.item_gender).setOnClickListener(this);
		findViewById(R.id.item_birthday).setOnClickListener(this);

		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		// Enabled only from onInputChanged, i.e. after the user changes a watched field.
		saveButton.setEnabled(false);

		errorLayout = (ErrorLayout) findViewById(R.id.error_container);

		avatarView = (NetworkImageView) findViewById(R.id.img_avatar);
		Bitmap inBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.icon_avatar_default)).getBitmap();
		Bitmap bitmap = InputValidator.toRoundBitmap(inBitmap);
		avatarView.setDefaultImageBitmap(bitmap);
		avatarView.setErrorImageBitmap(bitmap);
		
		imageCropper = new com.zalbevik.cropimagelib.CropImageHelper(this);

		loadUserInfo(false, true);
	}

	/**
	 * Each watcher carries its view's id, so onInputChanged can compare the id with the error
	 * code. Calling this again on the same view adds another watcher.
	 */
	private void bindWatcher(TextView v) {
		EditTextWatcher textWatcher = new EditTextWatcher(v.getId());
		textWatcher.setListener(this);

		v.addTextChangedListener(textWatcher);
	}

	private void initActionBar() {
		setTitleWithFinish("个人资料");

		ImageView actionButton = (ImageView) findViewById(R.id.btn_action);
		actionButton.setVisibility(View.GONE);
	}

	/**
	 * forceRefresh bypasses the cache. Example: a cached record with a nickname and forceRefresh
	 * false fills the form with no request, while forceRefresh true always fetches. fillUi is
	 * passed on to UserInfoCallback; on the cache path, false only stores the record.
	 */
	final void loadUserInfo(boolean forceRefresh, boolean fillUi) {
		// The field is overwritten on both paths, so on the fetch path it may hold null until the
		// callback runs.
		this.userInfo = this.apiClient.loadUserInfo(this.account.getMobile());
		if (!forceRefresh && (userInfo != null) && userInfo.getNickname() != null) {
			if (fillUi) {
				fillUserInfo(this.userInfo);
			}
		} else {
			this.apiClient.fetchBaseInfo(this.account.getOpenId(),
					new UserInfoCallback(this, fillUi));
		}
	}

	void fillUserInfo(UserInfo userInfo) {
		nicknameEdit.setText(userInfo.getNickname());
		usernameEdit.setText(userInfo.getRealName());
		mobileEdit.setText(mobile);
		birthdayText.setText(userInfo.getBirthday());
		// A null gender matches no branch and leaves the text unchanged, but null is still stored
		// as the tag.
		UserInfo.Gender gender = userInfo.getGender();
		if (gender == UserInfo.Gender.Male) {
			genderText.setText(this.getString(R.string.prompt_male));
		} else if (gender == UserInfo.Gender.Female) {
			genderText.setText(this.getString(R.string.prompt_female));
		} else if (gender == UserInfo.Gender.Unknow) {
			genderText.setText("未知");
		}
		// Save reads the gender from this tag, not the visible text, so the enum's name is what
		// gets sent.
		genderText.setTag(gender);
		String tips = userInfo.getTips();
		// Tips equal to the literal text "null" are treated as absent.
		if (tips != null && !tips.equals("") && !tips.equals("null")) {
			tipsEdit.setText(tips);
		}

		if (userInfo.getAvatarUrl() != null && !userInfo.getAvatarUrl().equals("")&& !userInfo.getAvatarUrl().equals("null")) {
			avatarView.loadImage(userInfo.getAvatarUrl(),
					true, this.apiClient.getImageLoader());
		}

		this.bindWatcher(nicknameEdit);
		this.bindWatcher(usernameEdit);
		this.bindWatcher(birthdayText);
		this.bindWatcher(genderText);
		this.bindWatcher(tipsEdit);

		// The mobile field stays read-only, yet save still validates it.
		mobileEdit.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			String nickname = nicknameEdit.getText().toString();
			String username = usernameEdit.getText().toString();
			// Only the mobile number is trimmed; nickname, real name and tips keep any surrounding
			// spaces.
			String mobile = mobileEdit.getText().toString().trim();
			Object gender = genderText.getTag();
			String genderString = null;
			if (gender != null)
				genderString = ((UserInfo.Gender) gender).toString();

			String birthday = birthdayText.getText().toString();
			String tips = tipsEdit.getText().toString();

			// Only the first failing field is reported, with that field's view id as the error
			// code. Tips and avatar are not validated.
			if (InputValidator.isEmpty(nickname)) {
				showError(R.string.tips_input_nickname, nicknameEdit.getId());
				return;
			}

			if (InputValidator.isEmpty(username)) {
				showError(R.string.tips_input_truename, usernameEdit.getId());
				return;
			}

			if (InputValidator.isEmpty(mobile)) {
				showError(R.string.tips_input_mobile, mobileEdit.getId());
				return;
			} else if (!InputValidator.isMobileNumber(mobile)) {
				showError(R.string.tips_input_right_mobile, mobileEdit.getId());
				return;
			}

			if (InputValidator.isEmpty(genderString)) {
				showError(R.string.tips_input_gender, genderText.getId());
				return;
			}

			if (InputValidator.isEmpty(birthday)) {
				showError(R.string.tips_input_birthday, birthdayText.getId());
				return;
			}

			submitUserInfo(username, nickname, birthday, tips, genderString,
					avatarPath);
			break;

		case R.id.item_gender:
			GenderPicker genderPicker = new GenderPicker(this);
			genderPicker.setListener(new GenderPickListener(this));
			genderPicker.show();

			break;
		case R.id.img_avatar:
			// The avatar picker opens only for a logged-in user; otherwise the tap does nothing.
			if (this.apiClient.isLoggedIn()) {
				HeadPickerDialog headPickerDialog = new HeadPickerDialog(this,
						getString(R.string.prompt_head_change));
				headPickerDialog.setOnHeadPickListener(new PhotoPickListener(
						this));
				headPickerDialog.show();

				// The attributes are read after show() and written back with setAttributes, so the
				// open dialog is stretched to the display width.
				Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
				android.view.WindowManager.LayoutParams params = headPickerDialog
						.getWindow().getAttributes(); // 获取对话框当前的参数值
				params.width = d.getWidth(); // 宽度设置为全屏
				headPickerDialog.getWindow().setAttributes(
						params);

			}
			break;
		case R.id.item_birthday:
			// The date dialog starts from the birthday text currently shown.
			DateSelectDialog dateDialog = new DateSelectDialog(this,
					birthdayText.getText().toString());
			dateDialog.setOnDateSelectListener(new BirthdaySelectListener(this));
			dateDialog.show();
			Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			android.view.WindowManager.LayoutParams params = dateDialog
					.getWindow().getAttributes(); // 获取对话框当前的参数值
			params.width = d.getWidth(); // 宽度设置为全屏
			dateDialog.getWindow().setAttributes(
					params);
			break;
		default:
			break;
		}
	}

	final void submitUserInfo(String username, String nickname, String birthday, String tips,
			String gender, String icon) {
		this.apiClient.updateUserInfo(username,
				nickname, birthday, tips, gender, icon,
				new UserInfoSaveCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null cropped bitmap is saved on a new thread so the file write stays off the
		// main thread; a null result is ignored.
		Bitmap b = imageCropper.getCroppedBitmap(requestCode, resultCode, data);
		if (b != null) {
			new Thread(new AvatarSaveTask(this, b)).start();
		}
	}

	/**
	 * The file is always headpic.png in the storage directory, replacing the previous one. Write
	 * errors are only printed and the File is returned anyway, so the caller may get a missing or
	 * partial file. The quality value 90 is ignored for PNG, which is lossless.
	 */
	public File saveAvatar(Bitmap bitmap) {
		File dir = apiClient.getStorageDir();
		dir.mkdirs();
		File file = new File(dir, "headpic.png");
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * errCode holds the id of the offending view so onInputChanged can tell which field the error
	 * belongs to.
	 */
	public void showError(int msgId, int errCode) {
		if (errorLayout.getVisibility() != View.VISIBLE)
			errorLayout.setVisibility(View.VISIBLE);

		errorLayout.setText(msgId);
		errorLayout.setErrorCode(errCode);
	}

	/**
	 * Same as the resource-id variant, but takes a literal message.
	 */
	public void showError(String msg, int errCode) {
		if (errorLayout.getVisibility() != View.VISIBLE)
			errorLayout.setVisibility(View.VISIBLE);

		errorLayout.setText(msg);
		errorLayout.setErrorCode(errCode);
	}

	@Override
	public void onInputChanged(int viewId) {
		if ((errorLayout != null) && (errorLayout.getVisibility() == View.VISIBLE)
				&& ((viewId == errorLayout.getErrorCode()) || (errorLayout
						.getErrorCode() == 0))) {
			errorLayout.setVisibility(View.GONE);
		}

		saveButton.setEnabled(true);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			this.hideSoftInput();
			handled = true;
		}
		return handled;
	}
}
