/*
 * Lists the current user's activities by hosting FragmentCultureActivity with kind_id 0 and
 * is_mine set, inside the news layout's fragment container, and cancels requests tagged
 * "request_activity" on destroy.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

public class ActivityMyActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		initTitleBar();

		Fragment fragment = new FragmentCultureActivity();
		Bundle arguments = new Bundle();
		// Arguments are attached before the transaction commits, so the fragment has them when it
		// is created.
		arguments.putInt("kind_id", 0);
		arguments.putBoolean("is_mine", true);
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
				.commit();
	}

	private void initTitleBar() {
		setTitleWithFinish("我的活动");
		((ImageView) findViewById(R.id.btn_action)).setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		apiClient.cancelRequests("request_activity");
	}
}
