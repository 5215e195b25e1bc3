/*
 * Registration screen that collects a nickname, mobile number, verification code and password,
 * checks them locally, and passes them to apiClient either to request a code or to register, with
 * callback objects handling each reply. Each input gets its own EditTextWatcher built with that
 * field's view id. showError stores the id of the offending field in the shared ErrorLayout, and
 * onInputChanged compares against that id to hide the banner once that field is edited. A
 * countdown timer relabels the code button and is cancelled in onDestroy. onResume closes the
 * screen as soon as the client reports a logged-in session.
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

/**
* 注册
*/

public class ActivityRegister extends ActivityBase implements View.OnClickListener, EditTextWatcher.EditTextListener{
    /**
     * Relabelled and re-enabled by CodeCountdownTimer while a code request is cooling down.
     */
    TextView gainButton;//获取验证码
    EditText usernameInput;//手机号
    EditText passwordInput;//密码
    private EditText nicknameInput;//昵称
    private EditText regCodeInput;//验证码
    private Button registerButton;//注册按钮

    /**
     * Single banner shared by all four fields; its error code holds the view id of the field the
     * current message refers to.
     */
    private ErrorLayout errorLayout;
    /**
     * Stays null unless a timer is assigned; onDestroy checks for null before cancelling.
     */
    CodeCountdownTimer countdownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setupTitleBar();//活动标题
        // Must follow setContentView, since findViewById only finds views in the inflated layout.
        bindViews();//绑定控件
    }

    //活动标题
    private void setupTitleBar() {
        setTitle(R.string.prompt_title_register);

        TextView actionTV = (TextView) findViewById(R.id.txt_action);
        actionTV.setText(R.string.prompt_login);
        // The text action leads to the login screen through the txt_action case in onClick.
        actionTV.setOnClickListener(this);
        actionTV.setVisibility(View.VISIBLE);

        ImageView actionIV = (ImageView) findViewById(R.id.btn_action);
        actionIV.setVisibility(View.GONE);
    }

    //绑定控件
    private void bindViews() {
        gainButton = (TextView) findViewById(R.id.btn_gain);
        nicknameInput = (EditText) findViewById(R.id.edt_nickname);
        usernameInput = (EditText) findViewById(R.id.edt_username);
        regCodeInput = (EditText) findViewById(R.id.edt_regcode);
        passwordInput = (EditText) findViewById(R.id.edt_password);
        registerButton = (Button) findViewById(R.id.btn_register);

        errorLayout = (ErrorLayout) findViewById(R.id.error_container);

        gainButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // A separate watcher per field, each created with that field's id, lets onInputChanged
        // tell which input changed.
        EditTextWatcher watcher;

        watcher = new EditTextWatcher(usernameInput.getId());
        watcher.setListener(this);
        usernameInput.addTextChangedListener(watcher);

        watcher = new EditTextWatcher(passwordInput.getId());
        watcher.setListener(this);
        passwordInput.addTextChangedListener(watcher);

        watcher = new EditTextWatcher(regCodeInput.getId());
        watcher.setListener(this);
        regCodeInput.addTextChangedListener(watcher);

        watcher = new EditTextWatcher(nicknameInput.getId());
        watcher.setListener(this);
        nicknameInput.addTextChangedListener(watcher);
    }

    //事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gain://获取验证码
                String mUsernameStr = usernameInput.getText().toString();
                // Rejects empty text or text that InputValidator.isMobileNumber refuses; the error
                // is tagged with the mobile field's id, so editing that field clears it.
                if (mUsernameStr == null || mUsernameStr.equals("") || !InputValidator.isMobileNumber(mUsernameStr)) {
                    showError("请输入正确的手机号码", usernameInput.getId());
                    return;
                }

                // The typed number is sent as is; RegisterCodeCallback receives this activity to
                // report the outcome.
                apiClient.requestRegCode(mUsernameStr, new RegisterCodeCallback(this));

                break;

            case R.id.btn_register://注册
                String password = passwordInput.getText().toString();
                String nickname = nicknameInput.getText().toString();
                String username=usernameInput.getText().toString();
                String regCode=regCodeInput.getText().toString();
                // Checks run nickname, mobile, code, password, then length; each returns on
                // failure, so only the first problem is shown at a time.
                if (InputValidator.isEmpty(nickname)) {
                    showError(getString(R.string.tips_input_nickname), nicknameInput.getId());
                    return;
                }

                if (InputValidator.isEmpty(username)) {
                    showError(getString(R.string.tips_input_mobile), usernameInput.getId());
                    return;
                }

                if (InputValidator.isEmpty(regCode)) {
                    showError(getString(R.string.tips_input_regcode), regCodeInput.getId());
                    return;
                }

                if (InputValidator.isEmpty(password)) {
                    showError(getString(R.string.tips_input_password), passwordInput.getId());
                    return;
                }
                // Accepts lengths 6 to 30 inclusive; both a 5-character and a 31-character
                // password get the same message.
                if(password.length() < 6 || password.length()>30){
                    showError(R.string.tips_password_too_short, passwordInput.getId());
                    return;
                }


                //register
                apiClient.quickRegister(nickname,username,password,regCode,
                        new RegisterResultCallback(this));

                break;

            case R.id.txt_action: //登录
                // This screen stays in the back stack; if login succeeds and the user returns
                // here, onResume finishes it.
                startActivity(new Intent(this, ActivityLogin.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so a login made on another screen closes registration.
        if (apiClient.isLoggedIn()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps onTick and onFinish from touching gainButton after the activity
        // is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    //验证码重新获取倒计时
    class CodeCountdownTimer extends CountDownTimer {

        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button so another code can be requested.
            gainButton.setText(R.string.prompt_gain_again);
            gainButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left, e.g. 59400 ms displays "59".
            gainButton.setText(millisUntilFinished / 1000 + "");
        }
    }

    /**
     * Shows the banner with a string resource and records key as the field id; a key of 0 lets an
     * edit in any field clear it.
     */
    public void showError(int resid, int key) {
        if (errorLayout.getVisibility() != View.VISIBLE) {
            errorLayout.setVisibility(View.VISIBLE);
        }

        errorLayout.setText(resid);
        errorLayout.setErrorCode(key);
    }

    public void showError(String text, int key) {
        if (errorLayout.getVisibility() != View.VISIBLE) {
            errorLayout.setVisibility(View.VISIBLE);
        }

        errorLayout.setText(text);
        errorLayout.setErrorCode(key);
    }

    @Override
    public void onInputChanged(int id) {
        if (errorLayout != null) {
            if (errorLayout.getVisibility() == View.VISIBLE) {
                if (id == errorLayout.getErrorCode() || errorLayout.getErrorCode() == 0) {
                    errorLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
