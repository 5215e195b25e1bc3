/*
 * Hosts a FragmentMessage in the fragment container under a title bar that has a finish action and
 * no image button, and cancels requests tagged "request_notice" when destroyed.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ActivityMessage extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initTitleBar();

		FragmentMessage fragment = new FragmentMessage();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
				.commit();
	}

	private void initTitleBar() {
		setTitleWithFinish("我的消息");
		((ImageView) findViewById(R.id.btn_action)).setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		apiClient.cancelRequests("request_notice");
	}
}
