/*
 * Shows culture venues of one category as markers on a Baidu map, with a keyword search whose
 * paged results appear in a pull-to-refresh list below the map. Choosing a tab, the map finishing
 * its load and each finished pan or zoom all call loadMarkers, which requests points inside the
 * visible bounds and hands them to MapMarkersCallback. Text edits, the search button and pull
 * gestures call searchActivities, whose results go to MapSearchCallback. selectedMarker,
 * selectedPosition, markerIndex and pendingPopup work together so that a first marker click only
 * centres the map, and the info window opens when that move finishes. The location client keeps
 * ApiClient.lastLocation current, and initMap centres on it the next time this page opens.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.DatabaseManager;
import org.zalbevik.suzhouculture.data.MapBounds;
import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.model.CityInfo;
import org.zalbevik.suzhouculture.model.CultureActivity;
import org.zalbevik.suzhouculture.widget.PullRefreshListHolder;
import org.zalbevik.suzhouculture.widget.TabStrip;

/**
 * 文化地图页面
 */
public class ActivityCultureMap extends ActivityBase implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener, BDLocationListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, PullToRefreshBase.OnRefreshListener2, TabStrip.TabClickListener {

    // 当前选择的文化品种，从 1 开始
    int kind = 1;

    /* 百度地图控件 */
    MapView mapView;

    /* 列表 */
    private FrameLayout listContainer;
    /**
     * Wraps the pull-to-refresh list that shows search results inside listContainer.
     */
    PullRefreshListHolder listHolder;
    /**
     * Results behind the markers now on the map. A marker's z-index is its index here. While this
     * is null, marker clicks are not handled.
     */
    ArrayList<CultureActivity> mapResults;

    /* 搜索文本 */
    private EditText searchEdit;
    private TextView searchButton;


    private InfoWindow infoWindow;// 百度地图弹出窗口
    /**
     * Compared with the next chosen search result to decide whether its popup can open at once.
     */
    private LatLng selectedPosition;// 用户选中的气泡所在位置

    /* 缩放按钮 */
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    /**
     * Zoom level last recorded by updateZoomButtons. It starts at 0, so the first finished map
     * move always counts as a change.
     */
    private float currentZoom;
    /**
     * Read once in initMap; updateZoomButtons disables a zoom button when the level reaches this
     * bound.
     */
    private float minZoom;
    private float maxZoom;

    /**
     * Started in initMap and stopped in onDestroy; each fix arrives in onReceiveLocation.
     */
    LocationClient locationClient;

    /**
     * Rows in the search list. onItemClick reads row position minus one from this list.
     */
    ArrayList<CultureActivity> listResults;// 用于搜索
    ResultAdapter resultAdapter;// 用于搜索文化活动

    /**
     * The last clicked marker. It gets the normal icon back when another marker or empty map is
     * clicked, but it is not cleared.
     */
    private Marker selectedMarker;

    /**
     * Last map centre. Each finished move is compared with it, so moves under 1E-5 degrees with no
     * zoom change are ignored.
     */
    private LatLng centerLocation;

    /**
     * While true, the next real map move opens the popup instead of reloading markers.
     */
    private boolean pendingPopup = false;// 标记等待屏幕滚动好之后再显示气泡

    /**
     * Page of search results to request; a new search and pull-down reset it to 1, pull-up adds
     * one before searching again with the same text.
     */
    int pageIndex = 1;

    /* 各文化品种的普通图标和选中图标 */
    int[] normalIcons = {R.drawable.map_item_cultural,
            R.drawable.map_item_fame, R.drawable.map_item_library,
            R.drawable.map_item_gallery, R.drawable.map_item_museum,
            R.drawable.map_item_center, R.drawable.map_item_other};
    /**
     * Same order as normalIcons, indexed by kind - 1, so kind 1 uses index 0.
     */
    int[] selectedIcons = {R.drawable.map_item_cultural_selected,
            R.drawable.map_item_fame_selected,
            R.drawable.map_item_library_selected,
            R.drawable.map_item_gallery_selected,
            R.drawable.map_item_museum_selected,
            R.drawable.map_item_center_selected,
            R.drawable.map_item_other_selected};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture_map);
        initTitleBar();

        // If the database returns no categories, no tab strip is set up and kind stays at 1.
        ArrayList<CategoryItem> kinds = DatabaseManager.getInstance(
                ActivityCultureMap.this).loadWhdtKinds();
        if (kinds != null) {
            TabStrip tabStrip = (TabStrip) findViewById(R.id.tab_strip);
            tabStrip.setData(kinds);
            tabStrip.setOnTabClickedListener(this);
        }

        // The MapView is built in code with the SDK's scale and zoom controls hidden; the layout's
        // own zoom buttons take their place.
        BaiduMapOptions options = new BaiduMapOptions();
        options.scaleControlEnabled(false);
        options.zoomControlsEnabled(false);
        mapView = new MapView(this, options);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        ((LinearLayout) findViewById(R.id.map_container)).addView(mapView,
                params);

        // 地图下面的查询界面
        listContainer = (FrameLayout) findViewById(R.id.list_container);
        listHolder = new PullRefreshListHolder(listContainer, this);
        resultAdapter = new ResultAdapter();
        listHolder.getListView().setAdapter(resultAdapter);
        // Only search results are listed, so item clicks always refer to listResults.
        listHolder.getListView().setOnItemClickListener(this);// 只有搜索才用到

        // 搜索或者查看文化活动用到的控件
        searchEdit = (EditText) findViewById(R.id.edt_map_search);
        searchButton = (TextView) findViewById(R.id.btn_search);

        findViewById(R.id.btn_close).setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);

        findViewById(R.id.btn_location).setOnClickListener(this);

        zoomInButton = (ImageView) findViewById(R.id.btn_zoom_in);
        zoomOutButton = (ImageView) findViewById(R.id.btn_zoom_out);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);

        // Runs last because it needs mapView and configures the map listeners.
        initMap();
    }

    private void initTitleBar() {
        setTitle(R.string.prompt_item_culture_map);

        ImageView actionButton = (ImageView) findViewById(R.id.btn_action);
        actionButton.setVisibility(View.GONE);
    }

    private void initMap() {
        BaiduMapOptions options = new BaiduMapOptions();
        options.scaleControlEnabled(false);
        options.zoomControlsEnabled(false);

        final BaiduMap map = mapView.getMap();

        // The starting centre is the last location fix, or else the first stored city. If neither
        // exists, centerLocation stays null and the map keeps its default view.
        if (ApiClient.lastLocation != null) {
            centerLocation = ApiClient.lastLocation;
        } else {
            ArrayList<CityInfo> cities = DatabaseManager.getInstance(
                    ActivityCultureMap.this).loadCities();
            if (cities != null && cities.size() > 0) {
                CityInfo city = cities.get(0);
                centerLocation = new LatLng(city.getLatitude(), city.getLongitude());
            }
        }

        if (centerLocation != null) {
            // Opens at zoom level 12 on the chosen centre.
            map.setMapStatus(MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().zoom(12)
                            .target(centerLocation).build()));
        }

        map.setOnMarkerClickListener(this);
        map.setOnMapLoadedCallback(this);
        map.setOnMapClickListener(this);
        map.setOnMapStatusChangeListener(this);
        map.setMyLocationEnabled(true);

        // NORMAL mode with direction shown and a null custom marker, so the SDK's default location
        // icon is used.
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);
        map.setMyLocationConfigeration(configuration);

        // 定位初始化
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll is Baidu's latitude and longitude system, so fixes line up with the map's
        // coordinates.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix every 1000 ms, until onDestroy stops the client.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();

        minZoom = map.getMinZoomLevel();
        maxZoom = map.getMaxZoomLevel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map and the location client are released, and pending marker requests tagged
        // request_map are cancelled.
        mapView.onDestroy();
        locationClient.stop();
        apiClient.cancelRequests("request_map");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume and pause forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Fixes that arrive with no map view, or null fixes, are dropped.
        if (bdLocation == null || mapView == null)
            return;

        // The accuracy circle uses the fix radius. Direction is fixed at 100 and does not come
        // from the device.
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius()).direction(100)// 用户看的方向
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();

        mapView.getMap().setMyLocationData(data);
        // Shared through ApiClient so the next opening of this page starts at this position.
        ApiClient.lastLocation = new LatLng(bdLocation.getLatitude(),
                bdLocation.getLongitude());
    }

    /**
     * 选择的文化品种改变时调用
     */
    @Override
    public void onTabClicked(int kindId) {
        // The tab passes its category id, used directly as the kind, so kind ids must run from 1
        // to match the icon arrays.
        kind = kindId;
        // Markers are reloaded for the new kind inside the current visible bounds.
        loadMarkers(kind);
    }

    /**
     * TextWatcher 监听搜索文本变化
     */

    @Override
    public void afterTextChanged(Editable text) {
        String keyword = text.toString().trim();
        // Each edit starts a fresh search at page 1.
        pageIndex = 1;
        // Whitespace-only text counts as empty: it searches with "" and hides the list.
        if (keyword == null || keyword.equals("")) {
            searchActivities("");
            listContainer.setVisibility(View.GONE);
        } else {
            // Non-empty text is sent untrimmed. For example, " museum " is searched with its
            // spaces.
            searchActivities(text.toString());
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 取得地图当前可见区域左上角和右下角的经纬度
     */
    protected MapBounds getMapBounds() {
        // Screen pixel (0,0) gives the top-left corner. The map view's right and bottom
        // coordinates give the bottom-right corner.
        Projection projection = mapView.getMap().getProjection();
        LatLng topLeft = projection.fromScreenLocation(new Point(0, 0));
        LatLng bottomRight = projection.fromScreenLocation(new Point(mapView.getRight(),
                mapView.getBottom()));
        return new MapBounds(topLeft.latitude, bottomRight.latitude, topLeft.longitude,
                bottomRight.longitude);
    }

    public void loadMarkers(final int kind) {
        final MapBounds bounds = getMapBounds();
        // The current kind and the four edges go to the server. The two zeros are passed as they
        // stand.
        apiClient.fetchMapPoints(kind, 0, 0, bounds.getTopLatitude(), bounds.getLeftLongitude(),
                bounds.getBottomLatitude(), bounds.getRightLongitude(), new MapMarkersCallback(this));
    }

    /**
     * Index into mapResults of the result whose popup is shown or pending. It is taken from the
     * clicked marker's z-index.
     */
    private int markerIndex = 0;

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click to the map SDK.
        if (mapResults == null) {
            return false;
        }
        // Markers must be added with a z-index equal to their position in mapResults, as
        // onItemClick does.
        markerIndex = marker.getZIndex();
        marker.setIcon(BitmapDescriptorFactory
                .fromResource(selectedIcons[kind - 1]));
        marker.setPerspective(true);
        // 此处判断原因是不管用户单击哪个气泡，都有可能正好处于中心点，无法区分点击那个气泡，此处记录上一次被选中气泡，解决改问题。
        if (selectedMarker != null && selectedMarker != marker) {
            selectedMarker
                    .setIcon(BitmapDescriptorFactory.fromResource(normalIcons[kind - 1]));
        }
        mapView.getMap().hideInfoWindow();

        // 如果用户再次点击上一次选中的气泡，那么显示气泡窗口，否则将气泡位置作为中心点
        if (selectedMarker != null
                && selectedMarker.getPosition().latitude == marker.getPosition().latitude
                && selectedMarker.getPosition().longitude == marker.getPosition().longitude) {
            showInfoWindow(mapResults.get(markerIndex), marker.getPosition());
        } else {
            mapView.getMap().animateMapStatus(
                    MapStatusUpdateFactory.newLatLng((marker.getPosition())));
            // onMapStatusChangeFinish opens the popup when the move to this marker ends.
            pendingPopup = true;
        }
        this.selectedMarker = marker;
        selectedPosition = marker.getPosition();
        // Returning true consumes the click.
        return true;

    }

    /**
     * 显示气泡窗口
     */
    private void showInfoWindow(CultureActivity activity, LatLng position) {
        if (mapResults == null) {
            return;
        }
        View pop = getLayoutInflater().inflate(R.layout.layout_map_popup,
                mapView, false);
        TextView txt_nameTextView = (TextView) pop.findViewById(R.id.txt_name);
        TextView txt_locationTextView = (TextView) pop
                .findViewById(R.id.txt_location);
        TextView txt_telephoneTextView = (TextView) pop
                .findViewById(R.id.txt_telephone);
        txt_nameTextView.setText(activity.getName());
        // The address and telephone are appended to the label text already in the popup layout.
        txt_locationTextView.setText(txt_locationTextView.getText()
                + activity.getAddress());
        txt_telephoneTextView.setText(txt_telephoneTextView.getText()
                + activity.getTelephone());
        // The tags carry the venue id and the phone number to onClick.
        txt_nameTextView.setTag(activity.getId());
        txt_nameTextView.setOnClickListener(this);
        txt_telephoneTextView.setTag(activity.getTelephone());
        txt_telephoneTextView.setOnClickListener(this);
        // The phone row is hidden when there is no number. The empty row keeps its click listener.
        if (activity.getTelephone() == null || activity.getTelephone().equals("")) {
            txt_telephoneTextView.setVisibility(View.GONE);
        }

        // The y offset is the negative height of the selected icon, which places the window above
        // the marker. For example, an icon 60 px tall gives -60. This height is used for every
        // kind.
        infoWindow = new InfoWindow(pop, position, 0
                - getResources().getDrawable(R.drawable.map_item_center_selected).getMinimumHeight());
        mapView.getMap().showInfoWindow(infoWindow);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // A move counts when the zoom changed, or the centre moved more than 1E-5 degrees in
        // latitude or longitude. A pan of 0.00002 degrees counts; one of 0.000005 does not.
        if (currentZoom != status.zoom || Math
                .abs(centerLocation.latitude - status.target.latitude) > 1E-5
                || Math.abs(centerLocation.longitude - status.target.longitude) > 1E-5) {
            centerLocation = status.target;
            updateZoomButtons();
            // A pending popup opens once, at the end of the move to its marker; later moves reload
            // the markers.
            if (!pendingPopup) {
                MapBounds bounds = getMapBounds();
                Log.e("Sam Lee", bounds.getTopLatitude() + " " + bounds.getLeftLongitude() + " "
                        + bounds.getBottomLatitude() + " " + bounds.getRightLongitude());
                // Earlier request_map requests are cancelled before markers for the new bounds are
                // requested.
                apiClient.cancelRequests("request_map");
                loadMarkers(kind);
            } else {
                // The pending popup is consumed here, and this move does not reload the markers.
                showInfoWindow(mapResults.get(markerIndex), selectedPosition);
                pendingPopup = false;
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // The first marker load waits until the map reports that it is loaded.
        loadMarkers(kind);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A click on empty map closes the popup, unhighlights the marker and drops any pending
        // popup.
        mapView.getMap().hideInfoWindow();
        if (null != selectedMarker) {
            selectedMarker
                    .setIcon(BitmapDescriptorFactory.fromResource(normalIcons[kind - 1]));
        }
        pendingPopup = false;
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        // Base map points of interest are not handled.
        return false;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.txt_name) {
            // The tag is the Integer venue id set in showInfoWindow.
            int contentId = ((Integer) v.getTag()).intValue();
            Intent toDetail = new Intent(this,
                    ActivityCultureMapDetail.class);
            toDetail.putExtra("id", contentId);
            startActivity(toDetail);
        } else if (id == R.id.txt_telephone) {
            String tel =(String) v.getTag();
            // ACTION_CALL places the call directly instead of only opening the dialer.
            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
            startActivity(phoneIntent);
        } else if (id == R.id.edt_map_search) {
            String keyword = searchEdit.getText().toString();
            if (keyword == null || keyword.equals("")) {
                listContainer.setVisibility(View.GONE);
            } else {
                listContainer.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.btn_search) {
            String keyword = searchEdit.getText().toString();
            pageIndex = 1;
            if (keyword == null || keyword.equals("")) {
                searchActivities("");
                listContainer.setVisibility(View.GONE);
            } else {
                searchActivities(keyword);
                listContainer.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.btn_close) {
            listContainer.setVisibility(View.GONE);
            hideSoftInput();
        } else if (id == R.id.btn_location) {
            // Location data is null until the first fix, and then the button does nothing.
            MyLocationData data = mapView.getMap().getLocationData();
            if (data != null) {
                MapStatusUpdate statusUpdate = MapStatusUpdateFactory
                        .newLatLng(new LatLng(data.latitude, data.longitude));
                mapView.getMap().animateMapStatus(statusUpdate);
            }
        } else if (id == R.id.btn_zoom_in) {
            // Zooms one level from the current level. updateZoomButtons then records the new level
            // and updates both buttons.
            mapView.getMap().setMapStatus(
                    MapStatusUpdateFactory
                            .zoomTo(mapView.getMap().getMapStatus().zoom + 1));
            updateZoomButtons();
        } else if (id == R.id.btn_zoom_out) {
            mapView.getMap().setMapStatus(
                    MapStatusUpdateFactory
                            .zoomTo(mapView.getMap().getMapStatus().zoom - 1));
            updateZoomButtons();
        }
    }

    /**
     * 更新缩放按钮状态
     */
    private void updateZoomButtons() {
        // For example, if maxZoom is 21 and the map reaches 21, zoom-in is disabled while zoom-out
        // stays enabled.
        currentZoom = mapView.getMap().getMapStatus().zoom;
        if (currentZoom >= maxZoom) {
            zoomInButton.setEnabled(false);
        } else {
            zoomInButton.setEnabled(true);
        }

        if (currentZoom <= minZoom) {
            zoomOutButton.setEnabled(false);
        } else {
            zoomOutButton.setEnabled(true);
        }
    }

    /**
     * 搜索文化活动
     *
     * @param keyword 搜索关键字
     */
    private void searchActivities(String keyword) {
        // Uses the current kind and pageIndex. The keyword is also given to the callback.
        apiClient.fetchMapSearch(kind, pageIndex, keyword, new MapSearchCallback(
                this, keyword));
    }

    /**
     * 点击查询列表中的某一行，则地图选中该活动
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions are one ahead of listResults, so row 1 is listResults[0].
        CultureActivity item = listResults.get(position - 1);
        LatLng newLocation = new LatLng(item.getLatitude(), item.getLongitude());
        mapView.getMap().animateMapStatus(
                MapStatusUpdateFactory.newLatLng(newLocation));

        // Every marker is removed, and only the chosen result is shown, highlighted, with its list
        // index as z-index.
        mapView.getMap().clear();
        MarkerOptions option = new MarkerOptions().position(newLocation)
                .icon(BitmapDescriptorFactory.fromResource(selectedIcons[kind - 1]))
                .zIndex(position - 1);
        mapView.getMap().addOverlay(option);
        // The single marker's z-index points into the results, and so does the pending popup.
        mapResults = listResults;
        markerIndex = position - 1;
        // If the result is where the last selection was, the popup opens now. Otherwise it waits
        // for the map move to finish.
        if (selectedPosition != null
                && newLocation.latitude == selectedPosition.latitude
                && newLocation.longitude == selectedPosition.longitude) {
            showInfoWindow(item, option.getPosition());
            pendingPopup = false;
        } else {
            pendingPopup = true;
            selectedPosition = option.getPosition();
        }
        listContainer.setVisibility(View.GONE);
        hideSoftInput();
    }

    /**
     * Each row's root view must be a TextView. It shows the result's name.
     */
    class ResultAdapter extends ItemListAdapter<CultureActivity> {

        private ResultAdapter() {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(
                        R.layout.layout_map_recent_activity, parent, false);
            }

            CultureActivity item = getItem(position);
            ((TextView) view).setText(item.getName());

            return view;
        }
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        // Pull-down reloads page 1 for the current text, untrimmed and even when it is empty.
        pageIndex = 1;
        searchActivities(searchEdit.getText().toString());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up requests the next page with the same text.
        pageIndex = pageIndex + 1;
        searchActivities(searchEdit.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open result list, and leaves the page only when the list is hidden.
        if (listContainer.getVisibility() == View.VISIBLE) {
            listContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

}
