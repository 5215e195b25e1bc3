package org.zalbevik.suzhouculture;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.duowan.mobile.netroid.Listener;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.CultureActivity;

/**
 * Replaces the map's markers with the places of the reply, in the current kind's icon; each
 * marker's z-index is its place's index in mapResults. No places leaves mapResults null.
 */
class MapMarkersCallback extends Listener<ApiResult> {

    final ActivityCultureMap activity;

    MapMarkersCallback(ActivityCultureMap activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        ArrayList<CultureActivity> items = result.getData(ArrayList.class);
        BaiduMap map = activity.mapView.getMap();
        map.clear();
        activity.mapResults = items;
        for (int i = 0; items != null && i < items.size(); i++) {
            CultureActivity item = items.get(i);
            map.addOverlay(new MarkerOptions().position(new LatLng(item.getLatitude(), item.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(activity.normalIcons[activity.kind - 1]))
                    .zIndex(i));
        }
    }
}
