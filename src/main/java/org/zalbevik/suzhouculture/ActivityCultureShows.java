/*
 * Shows culture performances as tabs, one per category loaded from the local database, each backed
 * by its own FragmentShows in a TabFragmentAdapter wired to the ViewPager and tab strip. The
 * deliver button opens ActivityDeliver for the category of the visible tab, or asks the user to
 * log in first. Requests tagged "request_show_culture" are cancelled when the activity is
 * destroyed.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.DatabaseManager;
import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;

public class ActivityCultureShows extends ActivityTabs implements View.OnClickListener {

	/**
	 * Title-bar button that starts a new post for the current category; it is made visible here
	 * because the shared layout keeps it hidden by default.
	 */
	private ImageView deliverButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar();
		deliverButton = (ImageView) findViewById(R.id.btn_deliver);
		deliverButton.setVisibility(View.VISIBLE);
		deliverButton.setOnClickListener(this);

		tabStrip = (PagerSlidingTabStrip)this.findViewById(R.id.psts_tabs_info);
		viewPager = (ViewPager)findViewById(R.id.pager_info);

		ArrayList<CategoryItem> kinds = DatabaseManager.getInstance(this).loadWxCates();
		// With no categories the adapter is never created and the pager stays empty, so tabAdapter
		// is only usable when this branch ran.
		if (kinds != null && kinds.size() > 0) {
			tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), kinds);
			// One fragment is added per category in list order, so page i of the pager shows
			// category i of the adapter.
			for (int i=0; i<kinds.size(); i++) {

				FragmentShows fragment = new FragmentShows();
				tabAdapter.addFragment(fragment);
			}

			viewPager.setAdapter(tabAdapter);
			tabStrip.setViewPager(viewPager);
		}
	}

	private void setupTitleBar() {
		setTitle(R.string.prompt_item_show_culture);
		((ImageView) this.findViewById(R.id.btn_action)).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_deliver) {
			if (apiClient.isLoggedIn()) {
				tabStrip = (PagerSlidingTabStrip)this.findViewById(R.id.psts_tabs_info);
				Intent intent = new Intent(this, ActivityDeliver.class);
				// The category is looked up by the pager's current index; if none is found,
				// nothing is launched.
				CategoryItem item = tabAdapter.getCategory(viewPager.getCurrentItem());
				if (item != null) {
					// ActivityDeliver reads this "kind" extra as a CategoryItem and uses its name
					// for the title and its id when submitting.
					intent.putExtra("kind", item);
					this.startActivity(intent);
				}
			} else {
				// Not logged in: the login dialog is shown instead of opening the post screen.
				this.showLoginDialog(false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		apiClient.cancelRequests("request_show_culture");
	}

}
