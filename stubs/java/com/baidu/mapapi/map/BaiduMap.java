// Stand-in for the Baidu map SDK: map state (status, markers, info window, my location) and its listeners; no map is drawn.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;

    private final MapView view;
    private final Projection projection;
    /** Before any status is set the map looks at (0, 0). */
    private MapStatus status = new MapStatus(12, new LatLng(0, 0));
    private final List<Marker> markers = new ArrayList<Marker>();
    private View infoView;
    private MyLocationData locationData;
    private OnMapClickListener clickListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;

    BaiduMap(MapView view) {
        this.view = view;
        this.projection = new Projection(this);
    }

    MapView getView() {
        return view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        return projection;
    }

    /** Moves at once; the listener hears the start and the end of the move before this returns. */
    public void setMapStatus(MapStatusUpdate update) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
        }
        status = update.apply(status);
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /** Moves like setMapStatus, but the move ends (and the listener hears it) after this returns. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
        }
        status = update.apply(status);
        final MapStatus moved = status;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChange(moved);
                    statusListener.onMapStatusChangeFinish(moved);
                }
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** The location layer is not drawn; the data set below is kept either way. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** The location layer is not drawn, so its look is not kept. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.zIndex);
        markers.add(marker);
        return marker;
    }

    /** Removes all markers and the info window. */
    public void clear() {
        markers.clear();
        hideInfoWindow();
    }

    /** Shows the window's view over the map, its bottom centre at the position lifted by the window's offset. */
    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        Point p = projection.toScreenLocation(window.position);
        View v = window.view;
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        params.leftMargin = p.x - v.getMeasuredWidth() / 2;
        params.topMargin = p.y + window.yOffset - v.getMeasuredHeight();
        view.addView(v, params);
        infoView = v;
    }

    public void hideInfoWindow() {
        if (infoView != null) {
            view.removeView(infoView);
            infoView = null;
        }
    }

    /** Clicks the index-th marker added since the last clear, as a tap on it would; for tests. */
    public boolean performMarkerClick(int index) {
        return markerListener != null && markerListener.onMarkerClick(markers.get(index));
    }

    void click(float x, float y) {
        if (clickListener != null) {
            clickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void loaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }
}
