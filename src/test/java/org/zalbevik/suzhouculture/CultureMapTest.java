/*
 * Robolectric tests of the culture map screen, run against StubServer. setUp clears the last
 * location, so the map centres on the first city, and waits for the first marker load. inView
 * works out from the server's "whdt" records which places of a kind fall inside the map's current
 * bounds. markers reads the ids the map actually holds, so the two are compared after tab switches
 * and zooms. The tests also cover a marker's popup, the place detail with its activity list and
 * photo, and a text search whose chosen result centres the map.
 */
package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.MapBounds;
import org.zalbevik.suzhouculture.model.CultureActivity;
import org.zalbevik.suzhouculture.stubserver.StubServer;

/** Map markers, popup and place detail; search on the map. */
@RunWith(RobolectricTestRunner.class)
public class CultureMapTest {
    /**
     * Kept so the tests can read the server's stored records and compare them with what the
     * screens show.
     */
    private StubServer server;
    private ActivityCultureMap map;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.storeKinds("1"); // the kinds and cities
        ApiClient.lastLocation = null; // no fix yet: the map centres on the first city
        map = Robolectric.buildActivity(ActivityCultureMap.class).setup().get();
        // mapResults stays null until the first marker load for the current view has answered.
        TestSupport.waitFor(() -> map.mapResults != null);
    }

    /** Ids of the server's places of the kind inside the bounds that the map's projection gives now. */
    private List<Integer> inView(int kind) throws Exception {
        // All four bound checks below are inclusive, and ids are added in the server's record
        // order, so comparing with markers also compares order.
        MapBounds b = map.getMapBounds();
        List<Integer> ids = new ArrayList<>();
        for (JSONObject o : server.records("whdt")) {
            double lat = o.getDouble("whdt_map_lat"), lng = o.getDouble("whdt_map_lng");
            if (o.getInt("whdt_kind") == kind && lat <= b.getTopLatitude() && lat >= b.getBottomLatitude()
                    && lng >= b.getLeftLongitude() && lng <= b.getRightLongitude()) {
                ids.add(o.getInt("whdt_id"));
            }
        }
        return ids;
    }

    private List<Integer> markers() {
        List<Integer> ids = new ArrayList<>();
        // A null mapResults, which the map holds when no place is in view, gives an empty list, so
        // it equals an empty inView.
        for (int i = 0; map.mapResults != null && i < map.mapResults.size(); i++) {
            ids.add(map.mapResults.get(i).getId());
        }
        return ids;
    }

    /**
     * Each performClick is one zoom step, so times=2 zooms two steps.
     */
    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            map.findViewById(id).performClick();
        }
    }

    @Test
    public void markersFollowTheViewAndAPopupOpensThePlace() throws Exception {
        // With the first kind selected, exactly one place lies in the starting view.
        assertEquals(inView(1), markers());
        assertEquals(1, markers().size());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) map.findViewById(R.id.tab_strip)).getChildAt(0);
        assertEquals("博物馆", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The second tab switches the markers to the second kind; only place 4 of that kind is in
        // view.
        tabs.getChildAt(1).performClick();
        TestSupport.waitFor(() -> markers().size() == 1 && markers().get(0) == 4);
        assertEquals(inView(2), markers());

        // After two zoom-in steps no museum lies in the bounds, and the map drops its markers to
        // null.
        click(R.id.btn_zoom_in, 2); // the museum leaves the view
        TestSupport.waitFor(() -> map.mapResults == null);
        assertTrue(inView(2).isEmpty());
        click(R.id.btn_zoom_out, 2);
        TestSupport.waitFor(() -> map.mapResults != null);
        tabs.getChildAt(0).performClick();
        TestSupport.waitFor(() -> markers().size() == 1 && markers().get(0) == 1);

        // a marker tap centres the map on it and opens its popup
        assertTrue(map.mapView.getMap().performMarkerClick(0));
        TestSupport.waitFor(() -> map.mapView.findViewById(R.id.txt_name) != null);
        LatLng centre = map.mapView.getMap().getMapStatus().target;
        // The map's target becomes the tapped place's coordinates, to within 1e-9.
        assertEquals(31.3056, centre.latitude, 1e-9);
        assertEquals(120.6195, centre.longitude, 1e-9);
        TextView name = (TextView) map.mapView.findViewById(R.id.txt_name);
        assertEquals("苏州市图书馆", name.getText().toString());
        // The telephone line in the popup starts an ACTION_CALL intent with a tel: URI built from
        // the place's number.
        map.mapView.findViewById(R.id.txt_telephone).performClick();
        Intent call = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0512-65227000", call.getDataString());

        // Tapping the name starts the place detail; it is then built from that queued intent.
        name.performClick();
        final ActivityCultureMapDetail detail = Robolectric.buildActivity(ActivityCultureMapDetail.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> detail.detail != null);
        assertEquals("苏州市图书馆", detail.nameView.getText().toString());
        assertEquals("开放时间：09:00-20:30", detail.timeView.getText().toString());
        // the list rows (after its header row) are the place's activities on the server
        ListView list = detail.listHolder.getListView();
        List<JSONObject> hd = new ArrayList<>();
        for (JSONObject o : server.records("hd")) {
            if (o.optInt("hd_whdt_id") == 1) {
                hd.add(o);
            }
        }
        assertEquals(2, hd.size());
        for (int i = 0; i < hd.size(); i++) {
            // Row 0 of the detail's list is a header, so activity i of the server's records is
            // adapter row i + 1.
            TextView row = (TextView) list.getAdapter().getView(i + 1, null, list);
            assertEquals(hd.get(i).getString("hd_name"), row.getText().toString());
        }
        // Position 2 is the second activity, so the detail it starts carries that record's hd_id.
        list.performItemClick(null, 2, 0);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityCultureActivityDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(hd.get(1).getInt("hd_id"), open.getIntExtra("id", 0));

        // the logo opens the place's picture in the photo view
        detail.logoImage.performClick();
        TestSupport.waitFor(() -> detail.photoView.getDrawable() != null);
        assertEquals(View.VISIBLE, detail.photoView.getVisibility());

        // back on the map, a move with the popup open loads the markers of the new view
        List<CultureActivity> shown = map.mapResults;
        click(R.id.btn_zoom_in, 1);
        // The check is on reference, so any reload after the zoom counts, even one with the same
        // places.
        TestSupport.waitFor(() -> map.mapResults != shown);
    }

    @Test
    public void aWordFindsPlacesAndAResultCentresTheMap() throws Exception {
        // Zooming in first shows that the search does not depend on markers being in view.
        click(R.id.btn_zoom_in, 2); // no place in view: the map holds no markers
        TestSupport.waitFor(() -> map.mapResults == null);
        EditText search = (EditText) map.findViewById(R.id.edt_map_search);
        View results = map.findViewById(R.id.list_container);
        search.setText("图书");
        // The results container appears as soon as the text changes, before the server answers.
        assertEquals(View.VISIBLE, results.getVisibility());
        TestSupport.waitFor(() -> map.resultAdapter.getCount() > 0);
        List<String> expected = new ArrayList<>();
        // A kind-1 place matches when its name, dizi and dz fields joined together contain the
        // word; the map must list these in server order.
        for (JSONObject o : server.records("whdt")) {
            if (o.getInt("whdt_kind") == 1 && (o.getString("whdt_name") + o.getString("whdt_dizi")
                    + o.getString("whdt_dz")).contains("图书")) {
                expected.add(o.getString("whdt_name"));
            }
        }
        List<String> found = new ArrayList<>();
        for (CultureActivity c : map.listResults) {
            found.add(c.getName());
        }
        assertEquals(expected, found);

        ListView list = map.listHolder.getListView();
        // Row 0 is not a result, so row 1 is listResults.get(0); picking it hides the list and
        // opens that place's popup.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertEquals(View.GONE, results.getVisibility());
        TestSupport.waitFor(() -> map.mapView.findViewById(R.id.txt_name) != null);
        CultureActivity place = map.listResults.get(0);
        LatLng centre = map.mapView.getMap().getMapStatus().target;
        assertEquals(place.getLatitude(), centre.latitude, 1e-9);
        assertEquals(place.getLongitude(), centre.longitude, 1e-9);
        TextView popup = (TextView) map.mapView.findViewById(R.id.txt_name);
        assertEquals(place.getName(), popup.getText().toString());

        // a word without a match empties the list and says so
        search.setText("没有这个场馆");
        // An unmatched word empties the adapter, and the list holder then shows an empty text.
        TestSupport.waitFor(() -> map.listHolder.getEmptyText() != null);
        assertEquals(0, map.resultAdapter.getCount());
        assertNotNull(map.listHolder.getEmptyText());
    }
}
