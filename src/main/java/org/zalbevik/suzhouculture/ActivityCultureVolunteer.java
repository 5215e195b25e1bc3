/*
 * Builds the culture volunteer section from three fixed, locally made categories, each paired in
 * order with its own fragment for event highlights, teams and recruiting. A text action in the
 * title bar opens ActivityJoinVolunteer. Requests tagged "request_volunteer" are cancelled when
 * the activity is destroyed.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;

public class ActivityCultureVolunteer extends ActivityTabs implements View.OnClickListener {

    /**
     * Title-bar text action reused as the join button on this screen.
     */
    TextView joinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();

        tabStrip = (PagerSlidingTabStrip)this.findViewById(R.id.psts_tabs_info);
        viewPager = (ViewPager)findViewById(R.id.pager_info);

        // Categories are built here instead of loaded, with ids 0, 1 and 2 in tab order.
        ArrayList<CategoryItem> kinds = new ArrayList<CategoryItem>(2);
        CategoryItem item = new CategoryItem();
        item.setId(0);
        item.setName("活动花絮");
        kinds.add(item);

        item = new CategoryItem();
        item.setId(1);
        item.setName("志愿团队");
        kinds.add(item);

        item = new CategoryItem();
        item.setId(2);
        item.setName("活动招募");
        kinds.add(item);

        // The adapter pairs category i with the i-th added fragment, so the fragment order below
        // must match the category order above.
        tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), kinds);
        tabAdapter.addFragment(new FragmentActivityTidbits());
        tabAdapter.addFragment(new FragmentTeams());
        tabAdapter.addFragment(new FragmentRecruit());
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
    }

    private void setupViews() {
        // The image action button is hidden because the text action takes its place here.
        this.setTitle(R.string.prompt_item_culture_volunteer);
        ((ImageView) this.findViewById(R.id.btn_action)).setVisibility(View.GONE);

        joinButton = (TextView) this.findViewById(R.id.txt_action);
        // Made visible here because the shared layout hides the text action by default.
        joinButton.setVisibility(View.VISIBLE);
        joinButton.setOnClickListener(this);
        joinButton.setText("申请加入");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_action) {
            this.startActivity(new Intent(this, ActivityJoinVolunteer.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        apiClient.cancelRequests("request_volunteer");
    }

}
