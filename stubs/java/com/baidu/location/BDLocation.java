// Stand-in for the Baidu location SDK: one location fix.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    /**
     * Raw Android coordinates, where Baidu's SDK returns the set coordinate type.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }
}
