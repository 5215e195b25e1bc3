// Stand-in for the Baidu map SDK: how the device location is shown (the stand-in draws no location layer, so it keeps nothing).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
