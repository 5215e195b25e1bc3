// Stand-in for the Baidu map SDK: a marker on the map (not drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {

    private final LatLng position;
    private final int zIndex;

    Marker(LatLng position, int zIndex) {
        this.position = position;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getZIndex() {
        return zIndex;
    }

    /** The marker is not drawn, so its icon is not kept. */
    public void setIcon(BitmapDescriptor icon) {
    }

    /** The marker is not drawn, so its look is not kept. */
    public void setPerspective(boolean perspective) {
    }
}
