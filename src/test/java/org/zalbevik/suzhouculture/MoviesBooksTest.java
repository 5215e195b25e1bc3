/*
 * Robolectric tests of the cinema and book screens. Each test starts from a fresh install, the
 * launcher's first start and the home screen. Screens are opened with home buttons or row clicks,
 * and the activity each one starts is taken with AccountTest.next. Each test then waits for the
 * asynchronous load and compares the row texts gathered by texts with expected strings. The tests
 * cover cinema order by default city or location fix, a cinema's films and showtimes, pull to
 * refresh, book details and collecting, a book the server lacks, and a bookstore detail that leads
 * to its map.
 */
package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbevik.suzhouculture.TestSupport.list;
import static org.zalbevik.suzhouculture.TestSupport.row;
import static org.zalbevik.suzhouculture.TestSupport.settle;
import static org.zalbevik.suzhouculture.TestSupport.text;
import static org.zalbevik.suzhouculture.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.stubserver.StubServer;

/** Cinemas and their films; books, bookstores and the store map. */
@RunWith(RobolectricTestRunner.class)
public class MoviesBooksTest {
    private StubServer server;
    private ActivityMain main;

    /** A new user: the launcher's first start stores the kinds and cities, then home. */
    @Before
    public void setUp() throws Exception {
        TestSupport.newInstall();
        server = TestSupport.server();
        StartHomeTest.launch();
        main = Robolectric.setupActivity(ActivityMain.class);
    }

    /** The texts of the view with this id in the list's rows (or the chips in a row's view group). */
    private static String texts(View v, int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            View t = id == 0 ? c : c.findViewById(id);
            if (t instanceof TextView && ((TextView) t).length() > 0) s.append(((TextView) t).getText()).append(';');
            else if (id == 0) s.append(texts(c, 0));
        }
        return s.toString();
    }

    /**
     * Clicks the row view at this position and returns the activity that `from` started.
     */
    private static Activity click(Activity from, ListView list, int position) throws Exception {
        list.performItemClick(row(list, position), position, 0);
        return AccountTest.next(from);
    }

    @Test
    public void cinemasOfTheDefaultCityNearestFirstAndACinemasFilmsWithShowtimes() throws Exception {
        main.findViewById(R.id.btn_suzhou_movies).performClick();
        ActivitySuzhouMovies movies = (ActivitySuzhouMovies) AccountTest.next(main);
        Fragment f = movies.tabAdapter.getFragmentAt(0);
        // area 320500 (the Kunshan cinema stays out), nearest to the first city (苏州) first
        waitFor(() -> texts(list(f), R.id.txt_name).equals("观前影城;园区星光影院;"));

        // Position 1 opens the first cinema listed, 观前影城.
        ActivityCinemaDetail d = (ActivityCinemaDetail) click(movies, list(f), 1);
        waitFor(() -> d.cinema != null);
        assertEquals("观前影城", text(d, R.id.txt_name));
        assertEquals("电话：0512-65116666", text(d, R.id.txt_telephone));
        // each film row: name, duration, showtime chips (four to a line; the third film has none)
        StringBuilder films = new StringBuilder();
        for (int i = 0; i < d.movieAdapter.getCount(); i++) {
            // Each film row is built straight from the adapter with the list as parent, so rows
            // off screen are checked too.
            View r = d.movieAdapter.getView(i, null, (ViewGroup) d.findViewById(R.id.list));
            films.append(((TextView) r.findViewById(R.id.txt_movie_name)).getText()).append(' ')
                    .append(((TextView) r.findViewById(R.id.txt_movie_time)).getText()).append(' ')
                    .append(texts(r.findViewById(R.id.txt_movie_scene), 0)).append('|');
        }
        assertEquals("姑苏往事 时长：110分钟 10:00;14:30;19:30;|水乡奇遇 时长：95分钟 13:00;20:00;|小猫游园 时长：85分钟 |",
                films.toString());

        // a finger pulls the film list down and lets go: the cinema is loaded again
        d.cinema = null;
        TestSupport.pull(d.findViewById(R.id.list));
        waitFor(() -> d.cinema != null && d.cinema.getMovies().size() == 3);
    }

    @Test
    public void withALocationFixTheNearestCinemaComesFirst() throws Exception {
        // A fix near the park cinema puts it ahead of 观前影城, the reverse of the default-city order.
        ApiClient.lastLocation = new LatLng(31.32, 120.71); // what the map's location fix leaves
        main.findViewById(R.id.btn_suzhou_movies).performClick();
        ActivitySuzhouMovies movies = (ActivitySuzhouMovies) AccountTest.next(main);
        Fragment f = movies.tabAdapter.getFragmentAt(0);
        waitFor(() -> texts(list(f), R.id.txt_name).equals("园区星光影院;观前影城;"));
    }

    @Test
    public void aBookOfEachKindOpensItsDetailAndIsCollected() throws Exception {
        // newUser returns the mobile number, which the favourites check below uses to keep only
        // this user's records.
        String mobile = AccountTest.newUser("书友");
        main.findViewById(R.id.btn_suzhou_books).performClick();
        ActivitySuzhouBooks books = (ActivitySuzhouBooks) AccountTest.next(main);

        Fragment library = books.tabAdapter.getFragmentAt(0);
        waitFor(() -> texts(list(library), R.id.txt_name).equals("浮生六记;园冶;"));
        // Position 3 opens the second library book, 园冶.
        Activity tj = click(books, list(library), 3); // row 1 is the banner
        waitFor(() -> text(tj, R.id.txt_name).equals("园冶"));
        assertEquals("书主：计成", text(tj, R.id.txt_owner));
        assertEquals("价格：38.00", text(tj, R.id.txt_price));
        assertEquals("明代造园专著。", text(tj, R.id.txt_info));

        books.viewPager.setCurrentItem(1);
        Fragment exchange = books.tabAdapter.getFragmentAt(1);
        waitFor(() -> texts(list(exchange), R.id.txt_name).equals("苏州园林（二手）;评弹艺术;"));
        // In the exchange tab, position 2 opens 苏州园林（二手）, the first name listed.
        ActivityBookDetail xs = (ActivityBookDetail) click(books, list(exchange), 2);
        waitFor(() -> text(xs, R.id.txt_name).equals("苏州园林（二手）"));
        assertEquals("书主：书友小王", text(xs, R.id.txt_owner));
        settle(); // the favourite state (api.favis) answers before the tap
        // btn_action2 collects the book; collected turns true once the server has stored the
        // favourite.
        xs.findViewById(R.id.btn_action2).performClick();
        waitFor(() -> xs.collected);
        StringBuilder favs = new StringBuilder();
        // Exactly one favourite is expected for this user: kind 5, object id 1, with the book's
        // title.
        for (JSONObject fav : server.records("favourites")) {
            if (mobile.equals(fav.get("user"))) favs.append(fav.get("fav_kind")).append('/').append(fav.get("fav_oid"))
                    .append(' ').append(fav.get("fav_tit"));
        }
        assertEquals("5/1 苏州园林（二手）", favs.toString());
        // opened again, the book shows as collected (api.favis for its kind)
        ActivityBookDetail again = Robolectric.buildActivity(ActivityBookDetail.class, xs.getIntent()).setup().get();
        waitFor(() -> again.collected);
    }

    @Test
    public void aBookTheServerNoLongerHoldsLeavesTheDetailEmpty() throws Exception {
        Intent intent = new Intent().putExtra("id", 99).putExtra("kind_id", 5); // code 1, no entry
        Activity d = Robolectric.buildActivity(ActivityBookDetail.class, intent).setup().get();
        // settle lets the request for id 99 finish, after which the name field is still empty.
        TestSupport.settle();
        assertEquals("", text(d, R.id.txt_name));
    }

    @Test
    public void aBookstoresDetailOpensItsMapAtItsCoordinates() throws Exception {
        main.findViewById(R.id.btn_suzhou_books).performClick();
        ActivitySuzhouBooks books = (ActivitySuzhouBooks) AccountTest.next(main);
        books.viewPager.setCurrentItem(2);
        Fragment stores = books.tabAdapter.getFragmentAt(2);
        waitFor(() -> texts(list(stores), R.id.txt_bookstore_name).equals("平江书房;山塘书局;"));

        Activity d;
        // While this block holds the server's lock, the store detail has no data, so the taps on
        // location, share and collect start nothing.
        synchronized (server) { // the server holds its answer: the store's buttons wait for it
            d = click(books, list(stores), 1);
            d.findViewById(R.id.txt_location).performClick();
            d.findViewById(R.id.btn_action).performClick();
            d.findViewById(R.id.btn_action2).performClick();
        }
        assertNull(shadowOf(d).getNextStartedActivity());
        // Once the lock is released the answer arrives and fills the address and description.
        waitFor(() -> text(d, R.id.txt_location).equals("地址：姑苏区平江路"));
        assertEquals("老宅里的独立书店。", text(d, R.id.txt_info));
        d.findViewById(R.id.txt_telephone).performClick();
        assertEquals("tel:0512-65187777", shadowOf(d).getNextStartedActivity().getDataString());
        d.findViewById(R.id.btn_action).performClick(); // share: the store's name is the subject
        // Share starts a chooser, and the send intent it wraps carries the store's name as its
        // subject.
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("平江书房", send.getStringExtra(Intent.EXTRA_SUBJECT));
        d.findViewById(R.id.txt_location).performClick();
        // With the store loaded, the location tap opens the store map, which shows the address and
        // centres on the store's coordinates.
        ActivityStoreMap map = (ActivityStoreMap) AccountTest.next(d);
        assertEquals("姑苏区平江路", text(map, R.id.txt_location));
        LatLng at = map.mapView.getMap().getMapStatus().target;
        assertEquals(31.315, at.latitude, 1e-9);
        assertEquals(120.633, at.longitude, 1e-9);
    }
}
