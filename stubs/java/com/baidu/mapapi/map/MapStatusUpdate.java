// Stand-in for the Baidu map SDK: a change of centre and/or zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final float zoom;
    private final LatLng target;

    MapStatusUpdate(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }

    /** The status after this change; the zoom stays within the map's levels. */
    MapStatus apply(MapStatus status) {
        float z = Float.isNaN(zoom) ? status.zoom : Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom));
        return new MapStatus(z, target != null ? target : status.target);
    }
}
