/*
 * Orders tab entries by ascending id; for ids 3 and 7, compare returns -4, so 3 sorts first.
 */
package org.zalbevik.suzhouculture.api;

import java.util.Comparator;

import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;

class CategoryComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareById((PagerSlidingTabStrip.TabInfo)o1, (PagerSlidingTabStrip.TabInfo)o2);
    }

    public int compareById(PagerSlidingTabStrip.TabInfo a1, PagerSlidingTabStrip.TabInfo a2) {
        return a1.id-a2.id;
    }
}
