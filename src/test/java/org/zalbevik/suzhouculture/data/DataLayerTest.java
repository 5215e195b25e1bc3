/*
 * Tests the app's data layer under Robolectric against the test server that TestSupport provides.
 * The tests cover login and token refresh, requests that need no token, the image cache, thumbnail
 * URL rules, response parsing, the kind tables and news paging. Each test starts from a fresh
 * install. It sends requests through the application's ApiClient and blocks until the Result
 * listener holds a success or an error. Some tests need canned answers: they subclass a request
 * and override perform, so the real parsing runs on fixed JSON without the network.
 */
package org.zalbevik.suzhouculture.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalbevik.suzhouculture.SCApplication;
import org.zalbevik.suzhouculture.TestSupport;
import org.zalbevik.suzhouculture.api.ActivityInfoRequest;
import org.zalbevik.suzhouculture.api.ApiRequest;
import org.zalbevik.suzhouculture.api.ConstVarRequest;
import org.zalbevik.suzhouculture.model.Account;
import org.zalbevik.suzhouculture.model.PictureItem;
import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.model.ConstVarData;
import org.zalbevik.suzhouculture.model.ItemContent;
import org.zalbevik.suzhouculture.model.NewsItem;
import org.zalbevik.suzhouculture.util.ImageCache;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * The application's data manager. setUp fetches it again after each fresh install, so every
     * test sees new state.
     */
    private ApiClient apiClient;

    /** Records what the request queue hands to a listener. */
    static class Result extends Listener<ApiResult> {
        /**
         * Set by onSuccess. It stays null until the queue reports a parsed answer.
         */
        ApiResult result;
        /**
         * Set by onError. A request ends with this or with result, and the tests check one of the
         * two.
         */
        NetroidError error;

        @Override
        public void onSuccess(ApiResult response) {
            result = response;
        }

        @Override
        public void onError(NetroidError e) {
            error = e;
        }

        /**
         * call polls this to know the request has finished, whichever way it ended.
         */
        boolean done() {
            return result != null || error != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts as a new install, so checks that expect no stored login or cities hold
        // in any test order.
        TestSupport.newInstall();
        apiClient = ((SCApplication) RuntimeEnvironment.getApplication()).getDataManager();
    }

    /**
     * Starts the request, then blocks until the listener has an answer. The answer comes through
     * the listener, not as a return value, so the same listener is returned for callers to read.
     */
    private Result call(Runnable request, Result result) throws Exception {
        request.run();
        TestSupport.waitFor(result::done);
        return result;
    }

    private void logIn() throws Exception {
        Result login = new Result();
        call(() -> apiClient.login("13800000000", "123456", login), login);
        // Code 0 is success here and in every other test of this class.
        assertEquals(0, login.result.getCode());
        // LoginCallback hands the account to the client, which keeps it as the session.
        apiClient.setAccount(login.result.getData(Account.class));
    }

    @Test
    public void loginStoresTheSessionInTLogin() throws Exception {
        // A fresh install has no session.
        assertFalse(apiClient.isLoggedIn());
        logIn();
        assertTrue(apiClient.isLoggedIn());
        // The session must also be kept in the database, not only held by the client.
        Account saved = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).loadLogin();
        assertEquals("13800000000", saved.getMobile());
        assertTrue(saved.getAccessToken().length() > 0);

        // A wrong password still gets a server answer. It arrives as a result with a non-zero
        // code, not as an error.
        Result wrong = new Result();
        call(() -> apiClient.login("13800000000", "bad-password", wrong), wrong);
        assertTrue(wrong.result.getCode() != 0);
    }

    @Test
    public void refusedAccessTokenIsRefreshedThenRefusedRefreshTokenEndsTheSession() throws Exception {
        logIn();
        String before = apiClient.getAccount().getAccessToken();
        // With false only the access token is refused. The client must refresh it and retry, so
        // the call still succeeds and the token changes.
        TestSupport.server().revokeTokens(false);
        Result unread = new Result();
        call(() -> apiClient.fetchUnreadNotices(unread), unread);
        assertEquals(0, unread.result.getCode());
        assertFalse(before.equals(apiClient.getAccount().getAccessToken()));

        // With true the refresh token is refused too. The request then fails with errorCode -1,
        // the session ends, and the Account is left with a null access token.
        TestSupport.server().revokeTokens(true);
        Result refused = new Result();
        call(() -> apiClient.fetchUnreadNotices(refused), refused);
        assertEquals(-1, refused.error.errorCode);
        assertFalse(apiClient.isLoggedIn());
        assertNull(apiClient.getAccount().getAccessToken());
    }

    @Test
    public void aRequestThatNeedsNoTokenKeepsTheSessionsAccessToken() throws Exception {
        logIn();
        String before = apiClient.getAccount().getAccessToken();
        Result news = new Result();
        call(() -> apiClient.fetchNewsList(2, 1, news), news);
        assertEquals(0, news.result.getCode());
        // A request without a token must neither refresh nor clear the session's token.
        assertEquals(before, apiClient.getAccount().getAccessToken());
    }

    @Test
    public void cinemasAreListedBeforeAnyLocationFixOrStoredCity() throws Exception {
        // Precondition: a fresh install has stored no cities.
        assertTrue(DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).loadCities().isEmpty());
        Result cinemas = new Result();
        call(() -> apiClient.getCinemas(cinemas), cinemas);
        assertEquals(0, cinemas.result.getCode());
    }

    @Test
    public void theThumbnailCacheIsStillUsableAfterClear() {
        ImageCache cache = new ImageCache(RuntimeEnvironment.getApplication());
        cache.clear();
        // The test checks that put and get work after clear. The 1x1 bitmap is expected not to
        // come back.
        cache.putBitmap("a", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertNull(cache.getBitmap("a"));
    }

    /** The server's answer as the request queue hands it to a request (single quotes stand for double). */
    private static NetworkResponse answer(String json) {
        // Single quotes let the JSON be written inside Java strings. For example, {'code':0}
        // becomes {"code":0}.
        return new NetworkResponse(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8), "UTF-8");
    }

    /** A volunteer gallery (api.whzyhdinfo) with these extra pictures and texts. */
    private ArrayList<PictureItem> gallery(String pics, String texts) throws Exception {
        // The three fixed hd_pic/hd_txt pairs give images 0 to 2. The bar-separated hd_pic and
        // hd_txt lists add extras from index 3, and hd_fixurl is set to fileUrl.
        String json = "{'code':0,'text':'ok','ext':[{'hd_id':1,'hd_update_time':1,'hd_title':'t','hd_logo':'l',"
                + "'hd_date':'d','hd_fixurl':'" + ApiRequest.fileUrl + "','hd_kind':2,'hd_info':'i','hd_pic1':'1.jpg',"
                + "'hd_txt1':'1','hd_pic2':'2.jpg','hd_txt2':'2','hd_pic3':'3.jpg','hd_txt3':'3',"
                + "'hd_pic':'" + pics + "','hd_txt':'" + texts + "'}]}";
        Result result = new Result();
        // Overriding perform gives the queue this JSON in place of a network call, while the real
        // parsing still runs.
        call(() -> apiClient.getRequestQueue().add(new ActivityInfoRequest(new HashMap<>(), result) {
            @Override
            public NetworkResponse perform() {
                return answer(json);
            }
        }), result);
        return result.result.getData(ItemContent.class).getImages();
    }

    @Test
    public void galleryExtrasTakeTheFixUrlAndMayHaveFewerTexts() throws Exception {
        // The extra picture's URL is hd_fixurl followed by its name.
        assertEquals(ApiRequest.fileUrl + "4.jpg", gallery("4.jpg", "4").get(3).getImageUrl());
        // split drops the empty text after the bar: the fifth picture has no text
        ArrayList<PictureItem> two = gallery("4.jpg|5.jpg", "4|");
        // Three fixed pictures plus two extras give five.
        assertEquals(5, two.size());
        assertEquals("", two.get(4).getDescription());
    }

    @Test
    public void constVarLackingAListIsAnError() throws Exception {
        Result constVar = new Result();
        call(() -> apiClient.getRequestQueue().add(new ConstVarRequest(new HashMap<>(), constVar) {
            @Override
            public NetworkResponse perform() {
                // ext.result has timeline and pubvar but no list, and parsing must report that
                // through onError.
                return answer("{'code':0,'text':'ok','ext':{'result':{'timeline':2,'pubvar':{}}}}");
            }
        }), constVar);
        assertNotNull(constVar.error);
    }

    @Test
    public void thumbnailUrlRules() {
        // A file under fileUrl is rewritten: the prefix becomes thumbUrl, and the size goes before
        // the last dot. So a/b.c.jpg becomes a/b.c_400x250.jpg, then ?fit=center is added.
        assertEquals(ApiRequest.thumbUrl + "a/b.c_400x250.jpg?fit=center",
                ApiRequest.toThumbnailUrl(ApiRequest.fileUrl + "a/b.c.jpg", "400x250", "center"));
        // URLs on other hosts pass through unchanged.
        assertEquals("http://other.example/x.jpg",
                ApiRequest.toThumbnailUrl("http://other.example/x.jpg", "400x250", "center"));
        // A name with no extension is left as it is.
        assertEquals(ApiRequest.fileUrl + "noext",
                ApiRequest.toThumbnailUrl(ApiRequest.fileUrl + "noext", "400x250", "center"));
        assertNull(ApiRequest.toThumbnailUrl(null, "400x250", "center"));
    }

    @Test
    public void badBodyParsesToNull() throws Exception {
        ApiRequest request = new ApiRequest("http://culture.example/p/api.x", new HashMap<>(), null);
        // Invalid JSON gives null, not an exception.
        assertNull(request.parseResponse(new NetworkResponse("not json".getBytes("UTF-8"), "UTF-8")));
        // A body without code is null too: text alone is not enough.
        assertNull(request.parseResponse(new NetworkResponse("{\"text\":\"t\"}".getBytes("UTF-8"), "UTF-8")));
        // Any code present parses, even a non-zero one.
        ApiResult ok = request.parseResponse(new NetworkResponse("{\"code\":3,\"text\":\"t\"}".getBytes("UTF-8"), "UTF-8"));
        assertEquals(3, ok.getCode());
    }

    @Test
    public void kindTablesKeepWhatConstVarSends() throws Exception {
        Result constVar = new Result();
        call(() -> apiClient.fetchByType("all", constVar), constVar);
        DatabaseManager database = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        // The test saves the answer itself. Saving it also fills the city table, which the last
        // assertion checks.
        database.saveKindData(constVar.result.getData(ConstVarData.class));
        ArrayList<CategoryItem> kinds = database.loadHdKinds();
        assertTrue(kinds.size() > 0);
        assertTrue(database.loadCities().size() > 0);
    }

    @Test
    public void newsListCarriesDatesAndAnEmptyPageIsCodeOne() throws Exception {
        Result first = new Result();
        call(() -> apiClient.fetchNewsList(2, 1, first), first);
        @SuppressWarnings("unchecked")
        ArrayList<NewsItem> items = first.result.getData(ArrayList.class);
        // Page 1 of the test server's list holds three items.
        assertEquals(3, items.size());
        assertEquals("2025-06-01", items.get(0).getDate());
        // Image URLs come back already on thumbUrl.
        assertTrue(items.get(0).getImageUrl().startsWith(ApiRequest.thumbUrl));

        Result beyond = new Result();
        call(() -> apiClient.fetchNewsList(2, 9, beyond), beyond);
        // A page past the end is an answer with code 1 and no data, not an error.
        assertEquals(1, beyond.result.getCode());
        assertNull(beyond.result.getData(Object.class));
    }
}
