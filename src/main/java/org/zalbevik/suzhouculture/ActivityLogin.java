/*
 * Shows the login form. The button handler requires a non-empty username and password and a
 * username that is a mobile number, then passes both to apiClient.login with a LoginCallback. The
 * two links open the registration protocol and password recovery screens. Errors appear in an
 * ErrorLayout tagged with the id of the field at fault, and the text watchers call onInputChanged
 * so that editing that field hides the error.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.zalbevik.suzhouculture.util.InputValidator;
import org.zalbevik.suzhouculture.widget.ErrorLayout;

public class ActivityLogin extends ActivityBase implements View.OnClickListener,
		EditTextWatcher.EditTextListener {

	EditText usernameInput;
	EditText passwordInput;

	private Button loginButton;
	private TextView registerLink;
	private TextView forgetPasswordLink;
	private ErrorLayout errorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		setTitle(R.string.prompt_title_login);
		((ImageView) findViewById(R.id.btn_action)).setVisibility(View.GONE);
	}

	private void initViews() {
		usernameInput = (EditText) findViewById(R.id.edt_username);
		passwordInput = (EditText) findViewById(R.id.edt_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerLink = (TextView) findViewById(R.id.btn_register_now);
		forgetPasswordLink = (TextView) findViewById(R.id.btn_forget_password);
		errorLayout = (ErrorLayout) findViewById(R.id.error_container);
		
		loginButton.setOnClickListener(this);
		registerLink.setOnClickListener(this);
		forgetPasswordLink.setOnClickListener(this);

		// Both watchers are keyed by view id, so that onInputChanged can hide only the error
		// tied to the edited field.
		EditTextWatcher usernameWatcher = new EditTextWatcher(usernameInput.getId());
		usernameWatcher.setListener(this);
		usernameInput.addTextChangedListener(usernameWatcher);
		EditTextWatcher passwordWatcher = new EditTextWatcher(passwordInput.getId());
		passwordWatcher.setListener(this);
		passwordInput.addTextChangedListener(passwordWatcher);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
		case R.id.btn_login:
			String username = usernameInput.getText().toString();
			String password = passwordInput.getText().toString();

			if (InputValidator.isEmpty(username)) {
				// The username field takes a mobile number, which is why the mobile prompt is
				// shown here.
				showError(getString(R.string.tips_input_mobile), usernameInput.getId());
			} else if (InputValidator.isEmpty(password)) {
				showError(getString(R.string.tips_input_password), passwordInput.getId());
			} else {
				if (username != null && !username.equals("") && InputValidator.isMobileNumber(username)) {
					apiClient.login(username, password, new LoginCallback(
							ActivityLogin.this));
				} else {
					// Target 0 ties this error to no field, so onInputChanged hides it on the next
					// edit to either input.
					showError("请输入正确的手机号码", 0);
				}
			}

			break;
		
		case R.id.btn_register_now:
			startActivity(new Intent(this, ActivityRegisterProtocol.class));
			break;
			
		case R.id.btn_forget_password:
			intent = new Intent(this, ActivityFindPassword.class);
            startActivity(intent);
			break;
		}
	}

	/**
	 * Makes the error visible and stores targetId as its error code; onInputChanged compares the
	 * ids of edited fields against that code.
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
			// For example, an empty-password error, whose code is the password field's id, stays
			// while the username is edited and clears once the password changes.
			if (targetId == errorLayout.getErrorCode() || errorLayout.getErrorCode() == 0) {
				errorLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
}
