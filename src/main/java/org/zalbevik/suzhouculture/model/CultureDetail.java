/*
 * Extends CultureActivity with a list of ActivityItem entries, inheriting every venue field and
 * accessor; the list is null until setActivities.
 */
package org.zalbevik.suzhouculture.model;

import java.util.ArrayList;

public class CultureDetail extends CultureActivity {
    private ArrayList<ActivityItem> activities;

    public ArrayList<ActivityItem> getActivities() {
        return activities;
    }

    public void setActivities(ArrayList<ActivityItem> activities) {
        this.activities = activities;
    }
}
