/*
 * Shows the user's favorites in five tabs: news, pictures, video, books and book stores. Each
 * CollectTab pairs a kind id string with a title. CollectPagerAdapter matches tab i to fragment i.
 * When a page is requested, the adapter hands that tab's kind id to the fragment as the "kind_id"
 * argument. The video and book tabs carry two kinds each, as the comma-joined strings "2,3" and
 * "4,5". One FragmentCollect is added per tab before the adapter is attached to the pager.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;
import org.zalbevik.suzhouculture.widget.TabPagerAdapter;

public class ActivityCollect extends ActivityTabs implements View.OnClickListener {
	
	private class CollectTab{		
		private String kindId;
		private String title;
		public String getKindId() {
			return kindId;
		}
		public void setKindId(String kindId) {
			this.kindId = kindId;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}
	
	protected static class CollectPagerAdapter extends TabPagerAdapter {
		
		public CollectPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		/**
		 * Only this constructor creates the fragments list. With the one-argument constructor
		 * alone, fragments stays null.
		 */
		public CollectPagerAdapter(FragmentManager fm, ArrayList<CollectTab> tabs){
			this(fm);
			this.tabs = tabs;
			fragments = new ArrayList<Fragment>();
		}
		
		public void addFragment(Fragment fragment){
			fragments.add(fragment);
		}
		
		public Fragment getFragment(int position){
			return fragments.get(position);
		}
		
		@Override
		public Fragment getPageFragment(int position){
			// Each request puts a new Bundle holding only "kind_id" on the fragment, replacing any
			// earlier arguments.
			Fragment fragment = fragments.get(position);
			Bundle args = new Bundle();
			args.putString("kind_id", tabs.get(position).getKindId());//kind id
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// The count comes from fragments, while titles and kind ids come from tabs by the same
			// index. Both lists must stay the same length and in the same order.
			return fragments.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return tabs.get(position).getTitle();
		}
		
		private ArrayList<CollectTab> tabs;
		private ArrayList<Fragment> fragments;
		
		
	}
	
	private CollectPagerAdapter pagerAdapter;
	
	public static final int REQUEST_CODE = 10000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs_info);
		viewPager = (ViewPager) findViewById(R.id.pager_info);
		// The capacity of 5 matches the five tabs added below.
		ArrayList<CollectTab> tabs = new ArrayList<CollectTab>(5);
		CollectTab newsTab = new CollectTab();
		newsTab.setKindId(String.valueOf(1));
		newsTab.setTitle("新闻");
		tabs.add(newsTab);
		CollectTab pictureTab = new CollectTab();
		pictureTab.setKindId(String.valueOf(7));
		pictureTab.setTitle("图片");
		tabs.add(pictureTab);
		CollectTab videoTab = new CollectTab();
		videoTab.setKindId("2,3");
		videoTab.setTitle("视频");
		tabs.add(videoTab);
		CollectTab bookTab = new CollectTab();
		bookTab.setKindId("4,5");
		bookTab.setTitle("书籍");
		tabs.add(bookTab);
		CollectTab bookStoreTab = new CollectTab();
		bookStoreTab.setKindId(String.valueOf(6));
		bookStoreTab.setTitle("书店");
		tabs.add(bookStoreTab);
		pagerAdapter = new CollectPagerAdapter(getSupportFragmentManager(), tabs);
		// One fragment per tab, in tab order, because the adapter pairs them by position.
		for(int i = 0; i < tabs.size(); i++){
			FragmentCollect fragment = new FragmentCollect();
			pagerAdapter.addFragment(fragment);
		}
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
	}
	
	private void initTitleBar(){
		setTitleWithFinish("我的收藏");
		ImageView btn = (ImageView)findViewById(R.id.btn_action);
		btn.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
