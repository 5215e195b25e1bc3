/*
 * Shows an about screen. Its back arrow finishes the activity, the shared action button is hidden,
 * the installed version name is printed after a prompt string, and tapping the dial button calls a
 * fixed number.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityAbout extends ActivityBase implements
		View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		setTitleWithFinish("关于我们");
		ImageView action = (ImageView) findViewById(R.id.btn_action);
		action.setVisibility(View.GONE);
	}

	private void initViews() {
		TextView info = (TextView) findViewById(R.id.txt_version);
		// getVersionName yields null when the package lookup fails, and string concatenation then
		// shows the text null after the prompt.
		info.setText(getString(R.string.prompt_about_us_current_version) + getVersionName());
		Button phoneButton = (Button) findViewById(R.id.btn_dial);
		phoneButton.setOnClickListener(this);
	}

	public String getVersionName() {
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dial:
			String phoneNumber = "555-0100";
			// The CALL action places the call directly rather than opening the dialer, which
			// Android allows only with the CALL_PHONE permission.
			startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:"+phoneNumber)));
			break;
		}
	}

}
