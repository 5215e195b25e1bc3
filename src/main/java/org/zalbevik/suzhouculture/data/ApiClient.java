/*
 * ApiClient builds one shared request queue over a token-carrying HTTP stack, with a 50 MB disk
 * cache and a 5 MB bitmap cache, and exposes one method per server call. Each call method fills a
 * string-to-string parameter map, wraps it in a request type, optionally tags it, and adds it to
 * the queue; the result arrives later through the caller's Listener and is never returned
 * directly. The constructor must finish before any call method, because it creates the queue, the
 * stack and the image loader that those methods use without null checks. Login status and the
 * current account live in the TokenHttpStack, so isLoggedIn and setAccount only forward to it. A
 * few static fields (last location, download paths, font level) are shared with the rest of the
 * app and are filled here as a side effect of construction or of getCinemas.
 */
package org.zalbevik.suzhouculture.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.cache.BitmapImageCache;
import com.duowan.mobile.netroid.cache.DiskCache;
import com.duowan.mobile.netroid.stack.HttpClientStack;
import com.duowan.mobile.netroid.stack.HttpStack;
import com.duowan.mobile.netroid.stack.HurlStack;
import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.duowan.mobile.netroid.toolbox.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.zalbevik.suzhouculture.api.ActivityDetailRequest;
import org.zalbevik.suzhouculture.api.ActivityInfoRequest;
import org.zalbevik.suzhouculture.api.ActivityListRequest;
import org.zalbevik.suzhouculture.api.ArtListRequest;
import org.zalbevik.suzhouculture.api.ApiRequest;
import org.zalbevik.suzhouculture.api.AppAdvListRequest;
import org.zalbevik.suzhouculture.api.CategoryRequest;
import org.zalbevik.suzhouculture.api.CinemaDetailRequest;
import org.zalbevik.suzhouculture.api.CinemaListRequest;
import org.zalbevik.suzhouculture.api.ConstVarRequest;
import org.zalbevik.suzhouculture.api.ExhibitionInfoRequest;
import org.zalbevik.suzhouculture.api.ExhibitionListRequest;
import org.zalbevik.suzhouculture.api.FavoriteListRequest;
import org.zalbevik.suzhouculture.api.HdInfoRequest;
import org.zalbevik.suzhouculture.api.HdListRequest;
import org.zalbevik.suzhouculture.api.LoginRequest;
import org.zalbevik.suzhouculture.api.MineListRequest;
import org.zalbevik.suzhouculture.api.MultipartParams;
import org.zalbevik.suzhouculture.api.MultipartRequest;
import org.zalbevik.suzhouculture.api.NewsInfoRequest;
import org.zalbevik.suzhouculture.api.NewsListRequest;
import org.zalbevik.suzhouculture.api.NoticeListRequest;
import org.zalbevik.suzhouculture.api.RecommendDetailRequest;
import org.zalbevik.suzhouculture.api.RecommendListRequest;
import org.zalbevik.suzhouculture.api.ScenicDetailRequest;
import org.zalbevik.suzhouculture.api.ScenicListRequest;
import org.zalbevik.suzhouculture.api.ShowInfoRequest;
import org.zalbevik.suzhouculture.api.VideoInfoRequest;
import org.zalbevik.suzhouculture.api.ShowListRequest;
import org.zalbevik.suzhouculture.api.VideoListRequest;
import org.zalbevik.suzhouculture.api.TopicInfoRequest;
import org.zalbevik.suzhouculture.api.TopicListRequest;
import org.zalbevik.suzhouculture.api.UserInfoRequest;
import org.zalbevik.suzhouculture.api.WeixinListRequest;
import org.zalbevik.suzhouculture.api.WeixinTagsRequest;
import org.zalbevik.suzhouculture.api.WhdtByMapRequest;
import org.zalbevik.suzhouculture.api.WhdtInfoRequest;
import org.zalbevik.suzhouculture.api.WhdtListRequest;
import org.zalbevik.suzhouculture.model.Account;
import org.zalbevik.suzhouculture.model.CityInfo;
import org.zalbevik.suzhouculture.model.UserInfo;
import org.zalbevik.suzhouculture.net.TokenHttpStack;
import org.zalbevik.suzhouculture.util.InputValidator;

/**
 * API客户端
 */
public class ApiClient {

    /**
     * Form field names for sign-up and login: login uses only the three LOGIN_* keys, while
     * quickRegister, requestRegCode and requestFindCode use the user_* keys and regcode.
     */
    public final static String NICKNAME_KEY = "user_nickname";
    public final static String MOBILE_KEY = "user_mobile";
    public final static String PASSWORD_KEY = "user_password";
    public final static String REGCODE_KEY = "regcode";
    public final static String LOGIN_MODE_KEY = "login_mode";
    public final static String LOGIN_USERNAME_KEY = "login_username";
    public final static String LOGIN_PASSWORD_KEY = "login_password";

    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;
    public final static int TYPE_THREE = 3;
    public final static int TYPE_FOUR = 4;
    public final static int TYPE_FIVE = 5;
    public final static int TYPE_SIX = 6;
    public final static int TYPE_SEVEN = 7;

    /**
     * Kept as a String because it goes straight into parameter maps as the rows value; every paged
     * list here asks for 20 rows, except fetchMapPoints, which sends its own row count of 100.
     */
    public final static String PAGE_SIZE = "20";

    /**
     * Tags are attached with setTag so cancelRequests can drop a whole group at once; several
     * methods share one tag, for example TAG_VOLUNTEER covers tidbits, teams and recruits, so
     * cancelling it drops all three list requests together.
     */
    public final static String TAG_AD = "request_ad";

    public final static String TAG_MAP = "request_map";

    public final static String TAG_ACTIVITY = "request_activity";
    public final static String TAG_ACTIVITY_DETAIL = "request_activity_detail";

    public final static String TAG_SHOW_CULTURE = "request_show_culture";

    public final static String TAG_NEWS = "request_news";
    public final static String TAG_NEWS_DETAIL = "request_news_detail";

    public final static String TAG_ART = "request_art";
    public final static String TAG_ART_DETAIL = "request_art_detail";

    public final static String TAG_VOLUNTEER = "request_volunteer";
    public final static String TAG_VOLUNTEER_DETAIL = "request_volunteer_detail";
    public final static String TAG_BOOK = "request_book";
    public final static String TAG_BOOK_DETAIL = "request_book_detail";

    public final static String TAG_MOVIE = "request_movie";
    public final static String TAG_MOVIE_DETAIL = "request_movie_detail";

    public final static String TAG_VIDEO = "request_video";
    public final static String TAG_VIDEO_DETAIL = "request_video_detail";

    public final static String TAG_NOTICE = "request_notice";

    public final static String TAG_DOWNLOAD = "request_download";

    /**
     * Parameter names repeated across most list and detail requests; moreInfoKey carries
     * comma-joined values such as "count" for map points or "tag,whdt" for activities.
     */
    private final String KIND_KEY = "kind";
    private final String PAGE_KEY = "page";
    private final String ROWS_KEY = "rows";
    private final String moreInfoKey = "moreinfo";

    /**
     * Static state read outside this class: apkPath and cacheDirPath stay null until the first
     * ApiClient is constructed, and lastLocation is filled by getCinemas from the first stored
     * city when nothing has set it yet.
     */
    public static LatLng lastLocation;
    public static String apkPath;
    public static String cacheDirPath;
    /**
     * Font level comes from the "config" preferences key "level" in the constructor, defaulting to
     * 0 when absent.
     */
    public static int fontLevel = 0;
    public static int unreadCount = 0;
    public static int totalCount = 0;

    private Context context;
    private File cacheDir;
    private RequestQueue requestQueue;
    private DiskCache diskCache;
    private Account userProfile;
    private ReentrantLock lock;
    private ImageLoader imageLoader;
    /**
     * Set by createRequestQueue, not by the constructor directly; every request sent through the
     * queue passes through this stack, and isLoggedIn, setAccount and releaseClient all forward to
     * it.
     */
    private TokenHttpStack httpClient;
    private DatabaseManager database;

    public RequestQueue createRequestQueue(Context context, DiskCache diskCache) {
        // Builds the user agent as package name plus "/" plus versionCode, for example version 12
        // gives "org.zalbevik.suzhouculture/12"; if the package lookup throws
        // NameNotFoundException the fallback "netroid/0" is kept.
        String userAgent = "netroid/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        HttpStack httpStack;
        // HurlStack is used from API level 9 upward and the older HttpClientStack below that; both
        // receive the same user agent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            httpStack = new HurlStack(userAgent, null);
        } else {
            httpStack = new HttpClientStack(userAgent);
        }

        // Calling this method overwrites the httpClient field, so login state then follows the
        // newest stack, while the requestQueue field keeps pointing at whatever the caller
        // assigned.
        httpClient = new TokenHttpStack(context, httpStack, "UTF-8");
        // Four network threads serve the queue, and responses may be served from the given disk
        // cache.
        RequestQueue queue = new RequestQueue(httpClient, 4, diskCache);
        // The queue dispatches nothing until start is called, so it is started here before being
        // handed back.
        queue.start();
        return queue;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void clearCache() {
        // The null check covers calls made before the disk cache exists; the constructor creates
        // it before the queue, so after construction this always clears the 50 MB cache.
        if (diskCache != null) {
            diskCache.clearCache();
        }
    }

    public long getCacheSize() {
        // No null guard: relies on the constructor having created diskCache.
        return diskCache.getCacheSize();
    }

    /**
     * One line on the cache and the session, for the log.
     */
    public String getDebugInfo() {
        // Joins the static cache path, the disk cache size and the stack's login flag into one
        // string, so it needs both the disk cache and httpClient to be set.
        return "cache " + cacheDirPath + ": " + getCacheSize() + " bytes, logged in: " + isLoggedIn();
    }

    public void cancelRequests(String tag) {
        // Cancels every pending request whose tag equals the argument; requests added without
        // setTag, such as login, favorites, uploads and user info, match no tag and cannot be
        // cancelled this way.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public ApiClient(Context context) {
        // Order matters: the database comes first because loadLogin needs it, the cache directory
        // and its two static paths come next, then the disk cache, then the queue that uses that
        // cache, and last the image loader that uses the queue.
        this.context = context;
        database = new DatabaseManager(context);
        fontLevel = context.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("level", 0);
        userProfile = database.loadLogin();
        lock = new ReentrantLock();
        // Places the cache in a "whsz" subfolder of the app's external cache directory; if
        // getExternalCacheDir returns null, the File constructor with a null parent resolves just
        // the child name.
        cacheDir = new File(context.getExternalCacheDir(), "whsz");
        // Every APK download goes to this one fixed file inside the cache directory, and
        // downloadApk deletes it before each new download.
        apkPath = cacheDir.getAbsolutePath() + "/" + "SuzhouCulture.apk";
        cacheDirPath = cacheDir.getAbsolutePath();
        // The disk cache limit is 50 * 1024 * 1024 = 52,428,800 bytes.
        diskCache = new DiskCache(cacheDir, 50 * 1024 * 1024);
        requestQueue = createRequestQueue(context, diskCache);
        // Bitmaps are kept in a 5 * 1024 * 1024 = 5,242,880-byte memory cache; the loader also
        // gets this client and shares the same request queue as all API calls.
        imageLoader = new CachingImageLoader(this, requestQueue,
                new BitmapImageCache(5 * 1024 * 1024));
    }

    public File getCacheDir() {
        return cacheDir != null ? cacheDir : null;
    }

    private boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public File getStorageDir() {
        // Picks the public external storage root plus "/whsz" when external storage reports
        // MEDIA_MOUNTED, otherwise the app's internal cache directory plus "/whsz"; it only builds
        // the File object and creates no directory.
        String path = isExternalStorageMounted() ?
                Environment
                        .getExternalStorageDirectory().getAbsolutePath() + "/whsz" :
                context.getCacheDir().getAbsolutePath() + "/whsz";
        return new File(path);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when an active network exists, reports isConnected, and its state is
        // CONNECTED; a missing ConnectivityManager, no active network, or any exception (logged at
        // verbose level) gives false.
        ConnectivityManager cm;
        try {
            cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.v("error", e.toString());
            return false;
        }
        return false;
    }

    public void setAccount(Account account) {
        // Passes the account to the token stack; it does nothing only if httpClient is still null,
        // which after construction does not happen.
        if (httpClient != null) {
            httpClient.setAccount(account);
        }
    }

    public ImageLoader getImageLoader() {
        // Throws IllegalStateException when the loader is null; the constructor assigns it as its
        // final step.
        if (imageLoader == null) {
            throw new IllegalStateException("Not initialized");
        }

        return imageLoader;
    }

    // -------------------- const var request
    public void fetchByType(String type, final Listener<ApiResult> listener) {
        // Sends the type string under the single key "t"; the request has no tag, so
        // cancelRequests cannot cancel it.
        Map<String, String> params = new HashMap<>();
        params.put("t", type);
        requestQueue.add(new ConstVarRequest(params, listener));
    }

    // -------------------- login
    public void login(final String username, String password, final Listener<ApiResult> listener) {
        // The password is passed through InputValidator.encode and lowercased before it enters the
        // map, so the raw password is never sent; nothing here stores the result or calls
        // setAccount, and the outcome reaches only the listener.
        final Map<String, String> params = new HashMap<>();
        params.put(LOGIN_MODE_KEY, "android");
        params.put(LOGIN_USERNAME_KEY, username);
        params.put(LOGIN_PASSWORD_KEY, InputValidator.encode(password).toLowerCase());
        requestQueue.add(new LoginRequest(params, listener));
    }

    public Account getAccount() {
        // Reads the stored login from the database on each call rather than returning the
        // userProfile field loaded at construction, so it reflects saves made later.
        return database.loadLogin();
    }

    public boolean isLoggedIn() {
        // Forwards to the token stack, which createRequestQueue set during construction.
        return httpClient.isLoggedIn();
    }

    /**
     * 快速注册
     */
    public void quickRegister(String nickname, String mobile, String password, String regcode,
            final Listener<ApiResult> listener) {
        // Sends all four fields under the user_* and regcode keys; the password is put into the
        // map as given, with no encoding step here, and the request carries no tag.
        Map<String, String> params = new HashMap<>();
        params.put(NICKNAME_KEY, nickname);
        params.put(MOBILE_KEY, mobile);
        params.put(PASSWORD_KEY, password);
        params.put(REGCODE_KEY, regcode);
        requestQueue.add(new ApiRequest("http://api.example/p/api.quickreg", params, listener));
    }

    /**
     * 请求注册码
     */
    public void requestRegCode(String mobile, final Listener<ApiResult> listener) {
        // Only the mobile number is sent, under the same user_mobile key that quickRegister uses.
        Map<String, String> params = new HashMap<>();
        params.put(MOBILE_KEY, mobile);
        requestQueue.add(new ApiRequest("http://api.example/p/api.regcode", params, listener));
    }

    /**
     * 发送验证码
     */
    public void requestFindCode(String mobile, final Listener<ApiResult> listener) {
        // Same single-field shape as requestRegCode but to a different endpoint.
        Map<String, String> params = new HashMap<>();
        params.put(MOBILE_KEY, mobile);
        requestQueue.add(new ApiRequest("http://api.example/p/api.findcode", params, listener));
    }

    /**
     * 修改新密码
     */
    public void editPassword(String mobile, String newPassword, String findCode,
            final Listener<ApiResult> listener) {
        // Uses literal keys "mobile", "newpwd" and "findcode" rather than the *_KEY constants; the
        // new password goes into the map as given.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("newpwd", newPassword);
        params.put("findcode", findCode);
        requestQueue.add(new ApiRequest("http://api.example/p/api.editpwd", params, listener));
    }

    public void releaseClient() {
        if (httpClient != null) {
            httpClient.getSavedCredentials();
        }
    }

    // -------------------- 地图
    public void fetchMapPoints(int poiKind, int newerThan, int olderThan, double topLeftLat,
            double topLeftLng, double bottomRightLat, double bottomRightLng,
            Listener<ApiResult> listener) {
        // Sends the visible area as two corners (top-left and bottom-right latitude and longitude)
        // plus a time window, with doubles written by String.valueOf, for example 31.3 becomes
        // "31.3"; asks for 100 rows and sets moreinfo to "count".
        Map<String, String> params = new HashMap<>();
        params.put(KIND_KEY, String.valueOf(poiKind));
        params.put("newer_than", String.valueOf(newerThan));
        params.put("older_than", String.valueOf(olderThan));
        params.put("rowsofpage", "100");
        params.put("top_left_lat", String.valueOf(topLeftLat));
        params.put("top_left_lng", String.valueOf(topLeftLng));
        params.put("bottom_right_lat", String.valueOf(bottomRightLat));
        params.put("bottom_right_lng", String.valueOf(bottomRightLng));
        params.put(moreInfoKey, "count");
        WhdtByMapRequest request = new WhdtByMapRequest(params, listener);
        // Shares TAG_MAP with fetchMapItem and fetchMapSearch, so cancelRequests(TAG_MAP) drops
        // all three kinds of pending map request together.
        request.setTag(TAG_MAP);
        requestQueue.add(request);
    }

    public void fetchMapItem(int id, Listener<ApiResult> listener) {
        // Fetches one map point by id with no other parameters.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        WhdtInfoRequest request = new WhdtInfoRequest(params, listener);
        request.setTag(TAG_MAP);
        requestQueue.add(request);
    }

    public void fetchMapSearch(int kind, int page, String sokey,
            Listener<ApiResult> listener) {
        // Unlike fetchArts and fetchVideos, sokey is put without a null check, so a null search
        // key goes into the HashMap as a null value.
        Map<String, String> params = new HashMap<>();
        params.put(KIND_KEY, String.valueOf(kind));
        params.put(PAGE_KEY, String.valueOf(page));
        params.put(ROWS_KEY, PAGE_SIZE);
        params.put("sokey", sokey);
        WhdtListRequest request = new WhdtListRequest(params, listener);
        request.setTag(TAG_MAP);
        requestQueue.add(request);
    }

    // -------------------- 文化活动
    public void fetchActivities(int kind, int page, Listener<ApiResult> listener) {
        // Paged activity list by kind; moreinfo is "tag,whdt", matching fetchActivityDetail.
        Map<String, String> params = new HashMap<>();
        params.put(KIND_KEY, String.valueOf(kind));
        params.put(PAGE_KEY, String.valueOf(page));
        params.put(ROWS_KEY, PAGE_SIZE);
        params.put(moreInfoKey, "tag,whdt");
        HdListRequest request = new HdListRequest(params, listener);
        request.setTag(TAG_ACTIVITY);
        requestQueue.add(request);
    }

    public void fetchMyActivities(int kind, int page, Listener<ApiResult> listener) {
        // Same parameters as fetchActivities except moreinfo "tag,mine", and it passes true as the
        // extra second argument to HdListRequest, which fetchActivities does not.
        Map<String, String> params = new HashMap<>();
        params.put(KIND_KEY, String.valueOf(kind));
        params.put(PAGE_KEY, String.valueOf(page));
        params.put(ROWS_KEY, PAGE_SIZE);
        params.put(moreInfoKey, "tag,mine");
        HdListRequest request = new HdListRequest(params, true, listener);
        request.setTag(TAG_ACTIVITY);
        requestQueue.add(request);
    }

    public void fetchActivityDetail(int id, Listener<ApiResult> listener) {
        // Detail request uses the same "tag,whdt" moreinfo as the list, under its own detail tag.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put(moreInfoKey, "tag,whdt");
        HdInfoRequest request = new HdInfoRequest(params, listener);
        request.setTag(TAG_ACTIVITY_DETAIL);
        requestQueue.add(request);
    }

    // -------------------- 文化资讯
    public void fetchNewsList(int caid, int page, final Listener<ApiResult> listener) {
        // News is paged by category id sent as "caid" rather than "kind".
        Map<String, String> params = new HashMap<>();
        params.put("caid", String.valueOf(caid));
        params.put(PAGE_KEY, String.valueOf(page));
        params.put(ROWS_KEY, PAGE_SIZE);
        NewsListRequest request = new NewsListRequest(params, listener);
        request.setTag(TAG_NEWS);
        requestQueue.add(request);
    }

    public void fetchNewsDetail(int id, final Listener<ApiResult> listener) {
        // Single news item by id under TAG_NEWS_DETAIL.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        NewsInfoRequest request = new NewsInfoRequest(params, listener);
        request.setTag(TAG_NEWS_DETAIL);
        requestQueue.add(request);
    }

    // -------------------- movie
    public void getCinemas(final Listener<ApiResult> listener) {
        // When no location has been set yet, it seeds the static lastLocation from the first
        // stored city, read through DatabaseManager.getInstance rather than the database field;
        // for stored cities [A, B] it uses A's latitude and longitude, and later calls reuse that
        // value.
        Map<String, String> params = new HashMap<>();
        if (lastLocation == null) {
            ArrayList<CityInfo> listCity = DatabaseManager.getInstance(context).loadCities();
            if (listCity != null && listCity.size() > 0) {
                CityInfo city = listCity.get(0);
                lastLocation = new LatLng(city.getLatitude(), city.getLongitude());
            }
        }
        // If there is still no location, for example with an empty city list, lat and lng are left
        // out and only the fixed area value is sent.
        if (lastLocation != null) {
            params.put("lat", String.valueOf(lastLocation.latitude));
            params.put("lng", String.valueOf(lastLocation.longitude));
        }
        params.put("area", "320500");
        CinemaListRequest request = new CinemaListRequest(params, listener);
        request.setTag(TAG_MOVIE);
        requestQueue.add(request);
    }

    public void getCinemaDetail(int id, final Listener<ApiResult> listener) {
        // Cinema detail by id under TAG_MOVIE_DETAIL.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        CinemaDetailRequest request = new CinemaDetailRequest(params, listener);
        request.setTag(TAG_MOVIE_DETAIL);
        requestQueue.add(request);
    }

    // -------------------- 艺术
    public void fetchArts(int kind, int page, String sokey,
            Listener<ApiResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put(KIND_KEY, String.valueOf(kind));
        params.put(PAGE_KEY, String.valueOf(page));
        // The search key is optional: a null sokey leaves the key out, while an empty string is
        // still sent.
        if (sokey != null) {
            params.put("sokey", sokey);
        }
        params.put(ROWS_KEY, PAGE_SIZE);
        ArtListRequest request = new ArtListRequest(params, listener);
        request.setTag(TAG_ART);
        requestQueue.add(request);
    }

    public void fetchArtDetail(int id, final Listener<ApiResult> listener) {
        // Art details use ActivityDetailRequest under TAG_ART_DETAIL, separate from the
        // TAG_ACTIVITY_DETAIL that fetchActivityDetail uses.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        ActivityDetailRequest request = new ActivityDetailRequest(params, listener);
        request.setTag(TAG_ART_DETAIL);
        requestQueue.add(request);
    }

    // -------------------- 志愿
    public void getTidbits(int page, final Listener<ApiResult> listener) {
        // The three volunteer list calls (tidbits, teams, recruits) all send only page and rows
        // and share TAG_VOLUNTEER; their three detail calls share TAG_VOLUNTEER_DETAIL.
        Map<String, String> params = new HashMap<>();
        params.put(PAGE_KEY, String.valueOf(page));
        params.put(ROWS_KEY, PAGE_SIZE);
        ActivityListRequest request = new ActivityListRequest(params, listener);
        request.setTag(TAG_VOLUNTEER);
        requestQueue.add(request);
    }

    public void getTidbitDetail(int id, final Listener<ApiResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        ActivityInfoRequest request = new ActivityInfoRequest(params, listener);
        request.setTag(TAG_VOLUNTEER_DETAIL);
        requestQueue.add(request);
    }

    public void getTeams(int page, final Listener<ApiResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put(PAGE_KEY, String.valueOf(page));
        params.put(ROWS_KEY, PAGE_SIZE);
        TopicListRequest request = new TopicListRequest(params, listener);
        request.setTag(TAG_VOLUNTEER);
        requestQueue.add(request);
    }

    public void getTeamDetail(int id, final Listener<ApiResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        TopicInfoRequest request = new TopicInfoRequest(params, listener);
        request.setTag(TAG_VOLUNTEER_DETAIL);
        requestQueue.add(request);
    }

    public void getRecruits(int page, final Listener<ApiResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put(PAGE_KEY, String.valueOf(page));
        params.put(ROWS_KEY, PAGE_SIZE);
        ExhibitionListRequest request = new ExhibitionListRequest(params, listener);
        request.setTag(TAG_VOLUNTEER);
        requestQueue.add(request);
    }

    public void requestRecruitDetail(int id, final Listener<ApiResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        ExhibitionInfoRequest request = new ExhibitionInfoRequest(params, listener);
        request.setTag(TAG_VOLUNTEER_DETAIL);
        requestQueue.add(request);
    }

    // -------------------- book
    public void getLibraryBooks(int page, final Listener<ApiResult> listener) {
        // The three book list calls (library, community, stores) send only page and rows and share
        // TAG_BOOK; their detail calls share TAG_BOOK_DETAIL.
        Map<String, String> params = new HashMap<>();
        params.put(PAGE_KEY, String.valueOf(page));
        params.put(ROWS_KEY, PAGE_SIZE);
        RecommendListRequest request = new RecommendListRequest(params, listener);
        request.setTag(TAG_BOOK);
        requestQueue.add(request);
    }

    public void getLibraryBookDetail(int id, final Listener<ApiResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        RecommendDetailRequest request = new RecommendDetailRequest(params, listener);
        request.setTag(TAG_BOOK_DETAIL);
        requestQueue.add(request);
    }

    public void getCommunityBooks(int page, final Listener<ApiResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put(PAGE_KEY, String.valueOf(page));
        params.put(ROWS_KEY, PAGE_SIZE);
        ShowListRequest request = new ShowListRequest(params, listener);
        request.setTag(TAG_BOOK);
        requestQueue.add(request);
    }

    public void getCommunityBookDetail(int id, final Listener<ApiResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        ShowInfoRequest request = new ShowInfoRequest(params, listener);
        request.setTag(TAG_BOOK_DETAIL);
        requestQueue.add(request);
    }

    public void getBookStores(int page, final Listener<ApiResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put(PAGE_KEY, String.valueOf(page));
        params.put(ROWS_KEY, PAGE_SIZE);
        ScenicListRequest request = new ScenicListRequest(params, listener);
        request.setTag(TAG_BOOK);
        requestQueue.add(request);
    }

    public void getBookStoreDetail(int id, final Listener<ApiResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        ScenicDetailRequest request = new ScenicDetailRequest(params, listener);
        request.setTag(TAG_BOOK_DETAIL);
        requestQueue.add(request);
    }

    // -------------------- 文化展出
    public void fetchShowCulture(int cate, int status, int page, String sokey,
            final Listener<ApiResult> listener) {
        // The status argument is sent under "kind" and the category under "cate"; sokey is left
        // out when null.
        Map<String, String> params = new HashMap<>();
        params.put("cate", String.valueOf(cate));
        params.put(KIND_KEY, String.valueOf(status));
        params.put(PAGE_KEY, String.valueOf(page));
        if (sokey != null) {
            params.put("sokey", sokey);
        }
        params.put(ROWS_KEY, PAGE_SIZE);
        WeixinListRequest request = new WeixinListRequest(params, listener);
        request.setTag(TAG_SHOW_CULTURE);
        requestQueue.add(request);
    }

    // -------------------- video
    public void loadVideoTabs(final Listener<ApiResult> listener) {
        // Sends an empty parameter map; the tab list comes back through the listener under
        // TAG_VIDEO.
        HashMap<String, String> params = new HashMap<>();
        CategoryRequest request = new CategoryRequest(params, listener);
        request.setTag(TAG_VIDEO);
        requestQueue.add(request);
    }

    public void fetchVideos(int cate, int type, int page, String sokey,
            final Listener<ApiResult> listener) {
        // A value of -1 means leave that filter out: for cate -1 and type 3 the map holds only pid
        // "3", page, rows and, if non-null, sokey.
        Map<String, String> params = new HashMap<>();
        if (cate != -1) {
            params.put(KIND_KEY, String.valueOf(cate));
        }
        if (type != -1) {
            params.put("pid", String.valueOf(type));
        }
        params.put(PAGE_KEY, String.valueOf(page));
        if (sokey != null) {
            params.put("sokey", sokey);
        }
        params.put(ROWS_KEY, PAGE_SIZE);
        VideoListRequest request = new VideoListRequest(params, listener);
        request.setTag(TAG_VIDEO);
        requestQueue.add(request);
    }

    public void fetchVideoDetail(int id, final Listener<ApiResult> listener) {
        // Video detail by id under TAG_VIDEO_DETAIL.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        VideoInfoRequest request = new VideoInfoRequest(params, listener);
        request.setTag(TAG_VIDEO_DETAIL);
        requestQueue.add(request);
    }

    // -------------------- ad
    public void fetchAdList(final int group, int page, final Listener<ApiResult> listener) {
        // The group is sent as "ag" together with the standard page and rows.
        Map<String, String> params = new HashMap<>();
        params.put("ag", String.valueOf(group));
        params.put(PAGE_KEY, String.valueOf(page));
        params.put(ROWS_KEY, PAGE_SIZE);
        AppAdvListRequest request = new AppAdvListRequest(params, listener);
        request.setTag(TAG_AD);
        requestQueue.add(request);
    }

    // -------------------- message
    public void fetchNotices(int page, final Listener<ApiResult> listener) {
        // Always sends hasread "N" along with page and rows.
        Map<String, String> params = new HashMap<>();
        params.put(PAGE_KEY, String.valueOf(page));
        params.put(ROWS_KEY, PAGE_SIZE);
        params.put("hasread", "N");
        NoticeListRequest request = new NoticeListRequest(params, listener);
        request.setTag(TAG_NOTICE);
        requestQueue.add(request);
    }

    public void fetchUnreadNotices(final Listener<ApiResult> listener) {
        // Sends an empty map and passes true as the extra ApiRequest argument, like the other
        // account-bound calls here; it has no tag.
        HashMap<String, String> params = new HashMap<>();
        requestQueue.add(new ApiRequest("http://api.example/p/api.noticeunread", params, true, listener));
    }

    public void markNoticeRead(int id, final Listener<ApiResult> listener) {
        // Marks one notice by id; it uses the same true flag as fetchUnreadNotices.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        requestQueue.add(new ApiRequest("http://api.example/p/api.noticehasread", params,true, listener));
    }

    // -------------------- upgrade
    public void checkUpgrade(String version, final Listener<ApiResult> listener) {
        // Sends the caller's version string with client fixed to "android".
        Map<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("client", "android");
        requestQueue.add(new ApiRequest("http://api.example/p/api.upgrade", params, listener));
    }

    public FileDownloader.DownloadController downloadApk(String url, Listener<Void> listener) {
        // Each call creates a new FileDownloader limited to one parallel task on the shared queue;
        // any existing file at apkPath is deleted first, so the download always starts from an
        // empty file, and the returned controller lets the caller manage the transfer.
        FileDownloader downloader = new FileDownloader(requestQueue, 1);
        File tmpFile = new File(apkPath);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        return downloader.add(apkPath, url, listener);
    }

    public FileDownloader.DownloadController downloadFileTo(String url, String fileName, Listener<Void> listener) {
        // The target path is cacheDirPath, then "/", then fileName, for example "a.pdf" becomes
        // cacheDirPath + "/a.pdf"; an existing file with that name is deleted before the download
        // starts.
        FileDownloader downloader = new FileDownloader(requestQueue, 1);
        File tmpFile = new File(cacheDirPath + "/" + fileName);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        return downloader.add(cacheDirPath + "/" + fileName, url, listener);
    }

    public DatabaseManager getDatabase() {
        return database;
    }

    public UserInfo loadUserInfo(String key) {
        // Looks up a stored user record by key in the local database and makes no network call.
        return database.loadUser(key);
    }

    public void saveUserInfo(String key, UserInfo info) {
        // Stores the record under the key in the local database, the counterpart of loadUserInfo.
        database.saveUser(key, info);
    }

    public void destroy() {
    }

    // //////////////////////////////////////////////////////////
    // UserInfo API
    // //////////////////////////////////////////////////////////
    /**
     * 基本信息
     */
    public void fetchBaseInfo(String openid, final Listener<ApiResult> listener) {
        // Shorthand for fetchUserInfo with tab "baseinfo".
        fetchUserInfo(openid, "baseinfo", listener);
    }

    /**
     * 个人信息
     */
    public void fetchUserInfo(String openid, String tab, final Listener<ApiResult> listener) {
        // The openid is passed both to the UserInfoRequest constructor and in the parameter map
        // alongside the tab name.
        Map<String, String> params = new HashMap<>();
        params.put("openid", openid);
        params.put("tab", tab);
        requestQueue.add(new UserInfoRequest(openid, params, listener));
    }

    /**
     * 更新个人信息
     */
    public void updateUserInfo(String realname, String nickname, String birthday, String tips, String gender, String headpic, Listener<ApiResult> listener) {
        // A null tips becomes an empty string, so the "tips" key is always sent, while a null
        // headpic leaves "headpic" out; the other fields are put as given, nulls included.
        Map<String, String> params = new HashMap<>();
        params.put("tab", "editinfo");
        params.put("realname", realname);
        params.put("nickname", nickname);
        params.put("birthday", birthday);
        if (tips != null) {
            params.put("tips", tips);
        } else {
            params.put("tips", "");
        }
        params.put("gender", gender);
        if (headpic != null) {
            params.put("headpic", headpic);
        }
        requestQueue.add(new ApiRequest("http://api.example/p/api.users", params, true, listener));
    }

    /**
     * 活动报名
     */
    public void joinActivity(int hdId, String realname, String mobile, String gender, String age, Listener<ApiResult> listener) {
        // Sign-up for activity hdId; age and gender are sent as the caller's strings, and the tab
        // is set to "editinfo".
        Map<String, String> params = new HashMap<>();
        params.put("tab", "editinfo");
        params.put("hdid", String.valueOf(hdId));
        params.put("realname", realname);
        params.put("mobile", mobile);
        params.put("age", age);
        params.put("gender", gender);
        requestQueue.add(new ApiRequest("http://api.example/p/api.hdbm", params, listener));
    }


    /**
     * 志愿申请
     */
    public void submitVolunteerApplication(int hdId, String realname, String mobile,
            String gender, String age, boolean hasreg, ArrayList<Integer> worktime, String cot,
            Listener<ApiResult> listener) {
        // hasreg becomes "Y" or "N", and worktime is joined with commas and no trailing comma: [3,
        // 5, 7] gives "3,5,7", [4] gives "4", an empty list gives "", and a null list leaves
        // "worktime" out.
        Map<String, String> params = new HashMap<>();
        params.put("tab", "editinfo");
        params.put("hdid", String.valueOf(hdId));
        params.put("realname", realname);
        params.put("mobile", mobile);
        params.put("age", age);
        params.put("gender", gender);
        params.put("hasreg", hasreg ? "Y" : "N");
        params.put("cot", cot);
        if (worktime != null) {
            String temp = "";
            for (int i = 0; i < worktime.size(); i++) {
                if (i == worktime.size() - 1) {
                    temp = temp + String.valueOf(worktime.get(i));
                } else {
                    temp = temp + String.valueOf(worktime.get(i)) + ",";
                }
            }
            params.put("worktime", temp);
        }
        requestQueue.add(new ApiRequest("http://api.example/p/api.whzysq", params, listener));
    }

    /**
     * 添加足迹
     */
    public void addFavorite(int oid, int kind, String tit, String cot, Listener<ApiResult> listener) {
        // Sends the object id and kind plus title and content as given, with the true flag.
        Map<String, String> params = new HashMap<>();
        params.put("oid", String.valueOf(oid));
        params.put(KIND_KEY, String.valueOf(kind));
        params.put("tit", tit);
        params.put("cot", cot);
        requestQueue.add(new ApiRequest("http://api.example/p/api.favadd", params, true, listener));
    }

    public void fetchFavoriteList(int page, String kind, String sokey,
            Listener<ApiResult> listener) {
        // kind is a String here and is left out when null, as is sokey; page and rows are always
        // sent.
        Map<String, String> params = new HashMap<>();
        params.put(PAGE_KEY, String.valueOf(page));
        if (kind != null) {
            params.put(KIND_KEY, kind);
        }
        params.put(ROWS_KEY, PAGE_SIZE);
        if (sokey != null) {
            params.put("sokey", sokey);
        }
        requestQueue.add(new FavoriteListRequest(params, listener));
    }

    /**
     * 查询足迹
     */
    public void checkFavorite(int kind, int oid, Listener<ApiResult> listener) {
        // Takes kind before oid, but the map holds the same "oid" and "kind" keys as addFavorite.
        Map<String, String> params = new HashMap<>();
        params.put("oid", String.valueOf(oid));
        params.put(KIND_KEY, String.valueOf(kind));
        requestQueue.add(new ApiRequest("http://api.example/p/api.favis", params, true, listener));
    }

    public void deleteFavorite(String kind, int oid, Listener<ApiResult> listener) {
        // kind is an optional String, left out when null; oid is always sent.
        Map<String, String> params = new HashMap<>();
        params.put("oid", String.valueOf(oid));
        if (kind != null) {
            params.put(KIND_KEY, kind);
        }
        requestQueue.add(new ApiRequest("http://api.example/p/api.favdel", params, true, listener));
    }

    // //////////////////////////////////////////////////////////
    // Feedback API
    // //////////////////////////////////////////////////////////
    /**
     * 建议与意见
     */
    public void sendFeedback(String cot, Listener<ApiResult> listener) {
        // The contact number comes from getAccount, so it reads the stored login from the database
        // on each call.
        Map<String, String> params = new HashMap<>();
        params.put("tel", getAccount().getMobile());
        params.put("msg", cot);
        requestQueue.add(new ApiRequest("http://api.example/p/api.feedback", params, true, listener));
    }

    // //////////////////////////////////////////////////////////
    // Upload API
    // //////////////////////////////////////////////////////////
    /**
     * 上传头像
     *
     * @param file 上传文件
     */
    public void uploadHeadPic(File file, Listener<ApiResult> listener) {
        // The form map stays empty; both the tab "headpic" and the file under "Filedata" travel in
        // the multipart body, to the same endpoint that updateUserInfo posts to.
        HashMap<String, String> params = new HashMap<>();
        MultipartParams multipartParams = new MultipartParams();
        multipartParams.addParam("tab", "headpic");
        multipartParams.addFile("Filedata", file);
        requestQueue.add(new MultipartRequest("http://api.example/p/api.users", params, listener, multipartParams));
    }

    /**
     * 上传图片
     */
    public void uploadImage(File file, Listener<ApiResult> listener) {
        HashMap<String, String> params = new HashMap<>();
        // The file goes under the same "Filedata" field name that uploadHeadPic uses, but with no
        // tab field.
        MultipartParams multipartParams = new MultipartParams();
        multipartParams.addFile("Filedata", file);
        requestQueue.add(new MultipartRequest("http://api.example/p/upload.image", params, listener, multipartParams));
    }

    public void deleteTempFiles(String fileid, Listener<ApiResult> listener) {
        // Sends one fileid to remove temporary uploads, with the true flag.
        Map<String, String> params = new HashMap<>();
        params.put("fileid", fileid);
        requestQueue.add(new ApiRequest("http://api.example/p/upload.deltempfiles/", params, true, listener));
    }

    /**
     * 上传语音
     */
    public void uploadVoice(File file, Listener<ApiResult> listener) {
        // Same multipart shape as uploadImage but to the voice endpoint.
        HashMap<String, String> params = new HashMap<>();
        MultipartParams multipartParams = new MultipartParams();
        multipartParams.addFile("Filedata", file);
        requestQueue.add(new MultipartRequest("http://api.example/p/upload.voice", params, listener, multipartParams));
    }

    /**
     * 微信有关标记
     */
    public void loadTags(int cate, Listener<ApiResult> listener) {
        // Always asks for the first page of 20 tags for the given category.
        Map<String, String> params = new HashMap<>();
        params.put(KIND_KEY, String.valueOf(cate));
        params.put(ROWS_KEY, PAGE_SIZE);
        params.put(PAGE_KEY, "1");
        requestQueue.add(new WeixinTagsRequest(params, listener));
    }

    /**
     * 微信提交
     */
    public void submitWxCulture(int cate, int kind, String name, String date, String logo,
            String logo2, String logo3, String logo4, String time, String url, String info,
            Listener<ApiResult> listener) {
        // Each of the four logo fields is left out when null; the remaining fields are put as
        // given, nulls included.
        Map<String, String> params = new HashMap<>();
        params.put("wx_cate", String.valueOf(cate));
        params.put("wx_kind", String.valueOf(kind));
        params.put("wx_name", name);
        params.put("wx_date", date);
        if (logo != null) {
            params.put("wx_logo", logo);
        }
        if (logo2 != null) {
            params.put("wx_logo2", logo2);
        }
        if (logo3 != null) {
            params.put("wx_logo3", logo3);
        }
        if (logo4 != null) {
            params.put("wx_logo4", logo4);
        }
        params.put("wx_time", time);
        params.put("wx_url", url);
        params.put("wx_info", info);
        requestQueue.add(new ApiRequest("http://api.example/p/api.wxwhsc", params, true, listener));
    }

    /**
     * 按状态获取文化展出列表
     */
    public void fetchShowCultureByStatus(int page, boolean status, Listener<ApiResult> listener) {
        // Fixes kind and cate to "0" and turns status into "Y" or "N"; it shares TAG_SHOW_CULTURE
        // with fetchShowCulture, so one cancel drops both.
        Map<String, String> params = new HashMap<>();
        params.put(KIND_KEY, "0");
        params.put("cate", "0");
        params.put("status", status ? "Y" : "N");
        params.put(ROWS_KEY, PAGE_SIZE);
        params.put(PAGE_KEY, String.valueOf(page));
        MineListRequest request = new MineListRequest(params, listener);
        request.setTag(TAG_SHOW_CULTURE);
        requestQueue.add(request);
    }
}
