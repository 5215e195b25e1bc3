// Stand-in for the Baidu map SDK: maps the view's pixels linearly around the map centre (256 px tiles, zoom z = 2^z tiles around the world).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /** Degrees of longitude per pixel at the current zoom. */
    private double scale() {
        return 360 / (256 * Math.pow(2, map.getMapStatus().zoom));
    }

    /** Degrees of latitude per pixel near the centre. */
    private double latScale(LatLng target) {
        return scale() * Math.cos(Math.toRadians(target.latitude));
    }

    public LatLng fromScreenLocation(Point point) {
        MapView view = map.getView();
        LatLng target = map.getMapStatus().target;
        return new LatLng(target.latitude - (point.y - view.getHeight() / 2.0) * latScale(target),
                target.longitude + (point.x - view.getWidth() / 2.0) * scale());
    }

    Point toScreenLocation(LatLng position) {
        MapView view = map.getView();
        LatLng target = map.getMapStatus().target;
        return new Point((int) Math.round(view.getWidth() / 2.0 + (position.longitude - target.longitude) / scale()),
                (int) Math.round(view.getHeight() / 2.0 - (position.latitude - target.latitude) / latScale(target)));
    }
}
