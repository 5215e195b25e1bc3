/*
 * Shows a three-page guide in a pager with auto-scrolling turned off, so pages change only by
 * swiping.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;

import org.zalbevik.suzhouculture.widget.AutoScrollPager;

public class ActivityUserGuide extends ActivityBase{
    public static final int START_FLAG = 1;
    /**
     * 当前启动的方式
     * */
    int startFrom;
	AutoScrollPager guidePager;
    int[] guideImages = new int[]{
    		R.drawable.icon_user_guide_0,R.drawable.icon_user_guide_1,R.drawable.icon_user_guide_2
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        // The launch mode from "start_from" defaults to 0 when absent. The page-change listener
        // and the adapter both receive this activity.
        this.startFrom = getIntent().getIntExtra("start_from", 0);
        guidePager = (AutoScrollPager) findViewById(R.id.asp_guide_page);
        guidePager.disableAutoScroll();
        guidePager.setOnPageChangeListener(new UserGuidePageChangeListener(this));
        guidePager.setAdapter(new UserGuidePagerAdapter(this));
    }
}
