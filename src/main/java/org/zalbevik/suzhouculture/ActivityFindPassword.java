/*
 * Runs the password reset screen, where a user asks for a verification code by mobile number and
 * then sets a new password with it. The gain button checks the number and requests a code, and the
 * register button checks every field before calling editPassword. All errors go to one shared
 * ErrorLayout, tagged with the view id of the field at fault. Each field has an InputWatcher keyed
 * by that same id, so editing a tagged field reaches onInputChanged and hides the message. A
 * logged-in session found in onResume closes the screen.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.zalbevik.suzhouculture.util.InputValidator;
import org.zalbevik.suzhouculture.widget.ErrorLayout;

public class ActivityFindPassword extends ActivityBase implements View.OnClickListener, InputWatcher.InputErrorListener {

		/**
		 * Shows the whole seconds left on gainButton at each tick, then restores the retry text
		 * and re-enables the button when time runs out.
		 */
		class GainCountdown extends CountDownTimer {

			public GainCountdown(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				gainButton.setText(R.string.prompt_gain_again);
				gainButton.setEnabled(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 4999 ms left shows "4" and 999 ms shows "0".
				gainButton.setText(millisUntilFinished / 1000 + "");
			}

		}

		TextView gainButton;
		/**
		 * onDestroy cancels this timer when it is set, so no tick tries to update gainButton after
		 * the activity is gone.
		 */
		GainCountdown countDown;
		EditText usernameInput;
		EditText passwordInput;
		private EditText passwordRepeatInput;
		private EditText regCodeInput;
		private Button registerButton;
		private ErrorLayout errorLayout;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_find_password);
			initTitleBar();
			initFields();
		}
		
		private void initTitleBar() {
			setTitle(R.string.prompt_forget_password);
			// The title bar's text action opens the login screen.
			TextView loginButton = (TextView) findViewById(R.id.txt_action);
			loginButton.setText(R.string.prompt_login);
			loginButton.setOnClickListener(this);
			loginButton.setVisibility(View.VISIBLE);
			ImageView actionBtn = (ImageView) findViewById(R.id.btn_action);
			actionBtn.setVisibility(View.GONE);
		}
		
		private void initFields() {
			gainButton = (TextView) findViewById(R.id.btn_gain);
			usernameInput = (EditText) findViewById(R.id.edt_username);
			regCodeInput = (EditText) findViewById(R.id.edt_regcode);
			passwordInput = (EditText) findViewById(R.id.edt_password);
			passwordRepeatInput = (EditText) findViewById(R.id.edt_password_repeat);
			registerButton = (Button) findViewById(R.id.btn_register);
			errorLayout = (ErrorLayout) findViewById(R.id.error_container);
			
			gainButton.setOnClickListener(this);
			registerButton.setOnClickListener(this);

			// Each watcher carries its field's view id, which is the same value later passed as
			// the error code, so onInputChanged can tell which field was edited.
			InputWatcher i = new InputWatcher(usernameInput.getId());
			i.setListener(this);
			usernameInput.addTextChangedListener(i);

			i = new InputWatcher(passwordInput.getId());
			i.setListener(this);
			passwordInput.addTextChangedListener(i);
			
			i = new InputWatcher(regCodeInput.getId());
			i.setListener(this);
			regCodeInput.addTextChangedListener(i);

			i = new InputWatcher(passwordRepeatInput.getId());
			i.setListener(this);
			passwordRepeatInput.addTextChangedListener(i);
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btn_gain:
				String mobile = usernameInput.getText().toString();
				// An empty or badly formed number puts the error on the username field, and no
				// request is sent.
				if (mobile == null || mobile.equals("") || !InputValidator.isMobileNumber(mobile)) {
					showErrorText("请输入正确的手机号码", usernameInput.getId());
				} else {
					apiClient.requestFindCode(mobile, new FindPasswordCallback(this));
				}
				break;
			case R.id.btn_register:
				mobile = usernameInput.getText().toString();
				String regCode = regCodeInput.getText().toString();
				String password = passwordInput.getText().toString();
				String passwordRepeat = passwordRepeatInput.getText().toString();

				// Checks run in a fixed order and only the first failure is shown: empty fields
				// first, then length, then the match. With "abc12" typed twice, the length check
				// fails before the match is tested.
				if (InputValidator.isEmpty(mobile)) {
					showErrorText(getString(R.string.tips_input_mobile), usernameInput.getId());
				} else if (InputValidator.isEmpty(regCode)) {
					showErrorText(getString(R.string.tips_input_regcode), regCodeInput.getId());
				} else if (InputValidator.isEmpty(password)) {
					showErrorText(getString(R.string.tips_input_password), passwordInput.getId());
				} else if (InputValidator.isEmpty(passwordRepeat)) {
					showErrorText(getString(R.string.tips_input_password), passwordRepeatInput.getId());
				} else if (password.length() < 6 || password.length() > 30) {
					showTextError(R.string.tips_password_too_short, passwordInput.getId());
				} else if (passwordRepeat.length() < 6 || passwordRepeat.length() > 30) {
					showTextError(R.string.tips_password_too_short, passwordRepeatInput.getId());
				} else if (!passwordRepeat.equals(password)) {
					// Both fields are tagged, so editing either one clears the mismatch message.
					showErrorCodes(R.string.tips_password_unmatch, new int[] { passwordInput.getId(), passwordRepeatInput.getId() });
				} else {
					apiClient.editPassword(mobile, password, regCode, new ResetPasswordCallback(this));
				}
				break;
			case R.id.txt_action:
				startActivity(new Intent(ActivityFindPassword.this, ActivityLogin.class));
				break;
			default: break;
			}
		}

		@Override
		protected void onResume() {
			super.onResume();
			if (apiClient.isLoggedIn()) finish();
		}
		
		@Override
		protected void onDestroy() {
			if (countDown != null) countDown.cancel();
			super.onDestroy();
		}

		/**
		 * Like showErrorText, but takes a string resource; both replace whatever error code was
		 * stored before.
		 */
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

		/**
		 * Tags the message with several fields at once; onInputChanged checks these with
		 * hasErrorCode.
		 */
		public void showErrorCodes(int resId, int[] errorCodes) {
			if (errorLayout.getVisibility() != View.VISIBLE) errorLayout.setVisibility(View.VISIBLE);
			errorLayout.setText(resId);
			errorLayout.setErrorCodes(errorCodes);
		}

		@Override
		public void onInputChanged(int errorCode) {
			// INVISIBLE keeps the layout's space, so the form does not shift when the message
			// hides. A stored code of 0 means no field is tagged, and then any edit clears the
			// message.
			if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
				if (errorLayout.hasErrorCode(errorCode) || errorLayout.getErrorCode() == 0) {
					errorLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
