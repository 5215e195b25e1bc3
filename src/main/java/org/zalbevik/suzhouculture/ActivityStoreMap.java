/*
 * Builds the map in code, centres it on the store with a marker, and passes the activity's resume,
 * pause and destroy on to the map view. The location text serves both as the title and as the
 * label under the map.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * Shows a bookstore on the map: the "lng", "lat" and "location" extras that ActivityBookStoreDetail
 * hands over.
 */
public class ActivityStoreMap extends ActivityBase {

    MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_map);
        Intent intent = getIntent();
        String location = intent.getStringExtra("location");
        setTitleWithFinish(location);
        ((TextView) findViewById(R.id.txt_location)).setText(location);

        // Missing extras default to 0, which puts the point at latitude 0, longitude 0.
        LatLng point = new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0));
        // Created here instead of in the layout, and added to map_container, filling it in both
        // directions.
        mapView = new MapView(this, new BaiduMapOptions());
        ((LinearLayout) findViewById(R.id.map_container)).addView(mapView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Centres on the point at zoom level 16 before the marker is added.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(point).zoom(16).build()));
        mapView.getMap().addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_item_other_selected)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view is paused and destroyed before the activity's own step, the reverse of the
        // order used on resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
