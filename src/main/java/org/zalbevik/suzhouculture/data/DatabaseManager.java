/*
 * Stores the saved login, user profiles, cities, areas and several id/name category tables in a
 * local SQLite database opened through the nested SQLiteOpenHelper. Every public method takes its
 * own handle from the helper and closes it in a finally block, so no connection stays open between
 * calls. saveKindData replaces all reference tables in one pass and stamps the save time into a
 * reserved city row with _id 0, which getKindDataSaveTime reads and loadCities skips. getInstance
 * hands out one shared manager, and the lock from getLock is not acquired by any method here.
 */
package org.zalbevik.suzhouculture.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.zalbevik.suzhouculture.model.AreaInfo;
import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.model.CityInfo;
import org.zalbevik.suzhouculture.model.ConstVarData;
import org.zalbevik.suzhouculture.model.Account;
import org.zalbevik.suzhouculture.model.UserInfo;

/**
 * 数据库管理类
 */
public class DatabaseManager {
    public static final int SUCCESS = 0;
    private static final int LIMIT_SMALL = 100;
    private static final int LIMIT_LARGE = 300;

    private static final String DATABASE_NAME = "ClientDatabase";
    private static final String TABLE_LOGIN = "tLogin";
    private static final String TABLE_USERS = "tUsers";
    private static final String TABLE_CITY = "tCity";
    private static final String TABLE_AREA = "tArea";
    private static final String TABLE_WHDT_KIND = "tWhdtKind";
    private static final String TABLE_HD_KIND = "tHdKind";
    private static final String TABLE_HD_TAGS = "tHdTags";
    private static final String TABLE_CM_KIND = "tCmKind";
    private static final String TABLE_ZM_KIND = "tZmKind";
    private static final String TABLE_YX_KIND = "tYxKind";
    private static final String TABLE_WX_CATE = "tWxCate";
    private static final String TABLE_WX_KIND = "tWxKind";
    private static final String TABLE_YY_KIND = "tYyKind";

    /**
     * Creates the schema on first use and rebuilds it on a version change; each method asks it for
     * a fresh handle.
     */
    private DatabaseHelper helper;

    /**
     * Built on the first getInstance call with that call's context; contexts passed later are
     * ignored.
     */
    private static DatabaseManager instance;

    /**
     * Handed out through getLock only; no method in this class acquires it.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * A manager built directly gets its own helper, separate from the shared instance.
     */
    public DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
    }

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public ReentrantLock getLock() {
        return lock;
    }

    public void saveLogin(Account account) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Clearing the table first keeps at most one login row; with a null account or mobile
            // the table is simply left empty.
            db.delete(TABLE_LOGIN, null, null);

            if (account != null && account.getMobile() != null) {

                ContentValues values = new ContentValues();
                values.put("account", account.getMobile());
                values.put("password", account.getPassword());
                // update only changes an existing tUsers row for this mobile and inserts none, so
                // with no saved profile it affects 0 rows.
                int users = db.update(TABLE_USERS, values, "account=?",
                        new String[]{account.getMobile()});
                System.out.println("users replace effect:" + users);
                // The token and openId columns are added only after the tUsers update, because
                // tUsers has none of those columns and the update would fail on them.
                values.put("accessToken", account.getAccessToken());
                values.put("refreshToken", account.getRefreshToken());

                values.put("openId", account.getOpenId());
                // tLogin has no unique key, so after the delete above this replace simply inserts
                // the single login row.
                long result = db.replace(TABLE_LOGIN, null, values);
                System.out.println("login insert effect:" + result);
            }
        } finally {
            db.close();
        }
    }

    public Account loadLogin() {
        Account account = new Account();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tLogin", null);
        try {
            if (cursor.moveToFirst()) {
                // SELECT * returns columns in CREATE order (account, password, openId,
                // accessToken, refreshToken), so these positional reads depend on that order. With
                // no row, an empty Account is returned, never null.
                account.setMobile(cursor.getString(0));
                account.setPassword(cursor.getString(1));
                account.setOpenId(cursor.getString(2));
                account.setAccessToken(cursor.getString(3));
                account.setRefreshToken(cursor.getString(4));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return account;
    }

    public boolean saveUser(String account, UserInfo info) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            // account is the tUsers primary key, so the replace below deletes any existing row for
            // it and inserts a new one. Columns not put here, such as password, end up NULL in the
            // new row.
            values.put("account", account);
            values.put("nickName", info.getNickname());
            values.put("rank", info.getRank());
            // A null gender is stored as the string of Gender.Unknow, so the column is never null
            // from this path.
            values.put(
                    "gender",
                    info.getGender() == null ? UserInfo.Gender.Unknow.toString()
                            : info.getGender().toString());
            values.put("head", info.getAvatarUrl());
            values.put("upTime", info.getUpdateTime());
            values.put("trueName", info.getRealName());
            values.put("birthday", info.getBirthday());
            values.put("tips", info.getTips());
            db.replace(TABLE_USERS, null, values);
        } finally {
            db.close();
        }
        // Always returns true; a failure shows up only as an exception.
        return true;
    }

    public UserInfo loadUser(String account) {
        UserInfo info = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "SELECT nickName,rank,gender,head,upTime,trueName,birthday,tips FROM "
                                + TABLE_USERS + " WHERE account=?",
                        new String[]{String.valueOf(account)});
        try {
            if (cursor.moveToNext()) {
                info = new UserInfo();
                info.setNickname(cursor.getString(0));
                // Indices follow the SELECT list above, not the table's column order.
                info.setRank(cursor.getInt(1));
                info.setGender(UserInfo.Gender.fromString(cursor.getString(2)));
                info.setAvatarUrl(cursor.getString(3));
                info.setUpdateTime(cursor.getLong(4));
                info.setRealName(cursor.getString(5));
                info.setBirthday(cursor.getString(6));
                info.setTips(cursor.getString(7));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return info;
    }
    // the row with _id=0 holds the time (in seconds) the kind data was last saved
    public String getKindDataSaveTime() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery("SELECT sname FROM " + TABLE_CITY + " WHERE _id=0 LIMIT 1",
                        null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        // With no stamp row, the text "1" is returned rather than null.
        return "1";
    }
    private void replaceCities(SQLiteDatabase db, ArrayList<CityInfo> list) {
        // This also deletes the _id 0 time stamp row, so saveKindData must write the stamp after
        // this call.
        db.delete(TABLE_CITY, null, null);

        ContentValues values = new ContentValues();
        for (int i = 0; i < list.size(); i++) {
            CityInfo city = list.get(i);
            // One ContentValues is reused for every row; clear() keeps columns from the previous
            // row out of the next insert.
            values.clear();
            values.put("_id", city.getId());
            values.put("sname", city.getName());
            values.put("centerLng", city.getLongitude());
            values.put("centerLat", city.getLatitude());
            // insert does not throw on a constraint clash but returns -1, so a duplicate id in the
            // list keeps the first row and drops the rest.
            db.insert(TABLE_CITY, null, values);
        }
    }

    private void replaceAreas(SQLiteDatabase db, ArrayList<AreaInfo> list) {
        db.delete(TABLE_AREA, null, null);

        ContentValues values = new ContentValues();
        for (int i = 0; i < list.size(); i++) {
            AreaInfo area = list.get(i);
            values.clear();
            values.put("_id", area.getId());
            values.put("sname", area.getName());
            // inCity holds the city _id and is the column loadAreas filters on.
            values.put("inCity", area.getCityId());
            db.insert(TABLE_AREA, null, values);
        }
    }

    /**
     * Rebuilds any of the two-column id/name tables in the same delete-then-insert way as the
     * cities and areas.
     */
    private void replaceKinds(SQLiteDatabase db, String table,
                              ArrayList<CategoryItem> list) {
        db.delete(table, null, null);

        ContentValues values = new ContentValues();
        for (int i = 0; i < list.size(); i++) {
            CategoryItem item = list.get(i);
            values.clear();
            values.put("_id", item.getId());
            values.put("sname", item.getName());
            db.insert(table, null, values);
        }
    }

    public void saveKindData(ConstVarData kindData) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // No transaction wraps these steps, so each delete and insert commits on its own. An
        // exception partway through leaves the earlier tables already replaced.
        try {

            replaceCities(db, kindData.getCities());
            replaceAreas(db, kindData.getAreas());

            replaceKinds(db, TABLE_CM_KIND, kindData.getCmKinds());
            replaceKinds(db, TABLE_HD_KIND, kindData.getHdKinds());
            replaceKinds(db, TABLE_HD_TAGS, kindData.getHdTags());
            replaceKinds(db, TABLE_WHDT_KIND, kindData.getWhdtKinds());
            replaceKinds(db, TABLE_ZM_KIND, kindData.getZmKinds());
            replaceKinds(db, TABLE_YX_KIND, kindData.getYxKinds());
            replaceKinds(db, TABLE_WX_CATE, kindData.getWxCates());
            replaceKinds(db, TABLE_WX_KIND, kindData.getWxKinds());
            replaceKinds(db, TABLE_YY_KIND, kindData.getYyKinds());

            ContentValues values = new ContentValues();
            values.put("_id", 0);
            // Milliseconds divided by 1000 give whole seconds; for example, 1700000000123 ms
            // becomes the text "1700000000".
            long cur = System.currentTimeMillis() / 1000;
            values.put("sname", String.valueOf(cur));
            // replace on _id 0 overwrites the whole row, so a city with id 0 in the list would be
            // replaced by the stamp with null coordinates.
            db.replace(TABLE_CITY, null, values);

        } finally {
            db.close();
        }
    }

    public CityInfo loadCity(String name) {
        CityInfo city = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Matches the exact name and takes the first row; the method returns null when none
            // matches.
            cursor = db
                    .rawQuery(
                            "SELECT _id,sname,centerLng,centerLat FROM "
                                    + TABLE_CITY + " WHERE sname=? LIMIT 1",
                            new String[]{name});
            if (cursor.moveToNext()) {
                city = new CityInfo();
                city.setId(cursor.getInt(0));
                city.setName(cursor.getString(1));
                city.setLongitude(cursor.getDouble(2));
                city.setLatitude(cursor.getDouble(3));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return city;
    }

    public ArrayList<CityInfo> loadCities() {
        Cursor cursor = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            cursor = db
                    .rawQuery(
                            "SELECT _id,sname,centerLng,centerLat FROM "
                                    + TABLE_CITY
                                    + " WHERE _id>0 ORDER BY _id ASC", null);
            ArrayList<CityInfo> list = new ArrayList<CityInfo>(
                    cursor.getCount());
            while (cursor.moveToNext()) {
                CityInfo city = new CityInfo();
                city.setId(cursor.getInt(0));
                city.setName(cursor.getString(1));
                city.setLongitude(cursor.getDouble(2));
                city.setLatitude(cursor.getDouble(3));
                list.add(city);
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * The table name is appended into the SQL because names can't be bound as parameters. The only
     * callers pass the class's own table constants.
     */
    private ArrayList<CategoryItem> loadKinds(String table) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT _id,sname FROM ").append(table)
                .append(" ORDER BY _id ASC");

        Cursor cursor = null;
        ArrayList<CategoryItem> list = null;
        SQLiteDatabase db = helper.getReadableDatabase();

        try {
            cursor = db.rawQuery(sb.toString(), null);

            list = new ArrayList<CategoryItem>(cursor.getCount());

            // Calling moveToNext once per counted row walks the cursor exactly once, the same as a
            // while(moveToNext) loop.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                CategoryItem item = new CategoryItem();
                item.setId(cursor.getInt(0));
                item.setName(cursor.getString(1));
                list.add(item);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return list;
    }

    public ArrayList<AreaInfo> loadAreas(int city) {
        Cursor cursor = null;
        ArrayList<AreaInfo> list = null;

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT _id,sname FROM ").append(TABLE_AREA);
        // A city of 0 or below skips the filter and returns areas of every city.
        if (city > 0) {
            sb.append(" WHERE " + "inCity" + "=" + city);
        }
        sb.append(" ORDER BY _id ASC");

        SQLiteDatabase db = helper.getReadableDatabase();

        try {
            cursor = db.rawQuery(sb.toString(), null);

            // The extra slot holds the leading id-0 entry. For example, city 5 with 3 stored areas
            // gives a list of 4, with the id-0 entry first.
            list = new ArrayList<AreaInfo>(cursor.getCount() + 1);

            // first entry means "no restriction"
            AreaInfo item0 = new AreaInfo();
            item0.setId(0);
            item0.setName("不限");
            list.add(item0);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                AreaInfo area = new AreaInfo();
                area.setId(cursor.getInt(0));
                area.setName(cursor.getString(1));
                list.add(area);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return list;
    }

    /**
     * Each of these wrappers reads one category table, ordered by id, through loadKinds.
     */
    public ArrayList<CategoryItem> loadCmKinds() {
        return loadKinds(TABLE_CM_KIND);
    }

    public ArrayList<CategoryItem> loadHdKinds() {
        return loadKinds(TABLE_HD_KIND);
    }

    public ArrayList<CategoryItem> loadWhdtKinds() {
        return loadKinds(TABLE_WHDT_KIND);
    }

    public ArrayList<CategoryItem> loadHdTags() {
        return loadKinds(TABLE_HD_TAGS);
    }

    public ArrayList<CategoryItem> loadZmKinds() {
        return loadKinds(TABLE_ZM_KIND);
    }

    public ArrayList<CategoryItem> loadYxKinds() {
        return loadKinds(TABLE_YX_KIND);
    }

    public ArrayList<CategoryItem> loadWxCates() {
        return loadKinds(TABLE_WX_CATE);
    }

    public ArrayList<CategoryItem> loadWxKinds() {
        return loadKinds(TABLE_WX_KIND);
    }

    public ArrayList<CategoryItem> loadYyKinds() {
        return loadKinds(TABLE_YY_KIND);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context ctx) {
            // The schema version is 2. Raising it makes SQLiteOpenHelper call onUpgrade on
            // existing databases, which drops and recreates every table.
            super(ctx, DATABASE_NAME, null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            /*
             * 用户登录信息表
			 */
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
            // tLogin has no primary key, unlike tUsers, so replace on it never finds a conflicting
            // row.
            sb.append(TABLE_LOGIN + "("
                    +
                    "account VARCHAR(11) NOT NULL," +
                    "password VARCHAR(32)," +
                    "openId VARCHAR(36)," +
                    "accessToken VARCHAR(100)," +
                    "refreshToken VARCHAR(100)" +
                    ");");
            db.execSQL(sb.toString());
			/*
			 * 用户数据表
			 */
            sb.replace(0, sb.length(), "CREATE TABLE IF NOT EXISTS ");
            sb.append(TABLE_USERS + "(" +
                    "account VARCHAR(11) NOT NULL PRIMARY KEY," +
                    "password VARCHAR(32)," +
                    "nickName VARCHAR(20)," +
                    "rank INTEGER," +
                    "gender VARCHAR(7)," +
                    "head VARCHAR(100)," +
                    "upTime INTEGER," +
                    "trueName VARCHAR(20)," +
                    "birthday VARCHAR(20)," +
                    "tips VARCHAR(256)" +
                    ");");
            db.execSQL(sb.toString());

			/*
			 * 城市
			 */
            sb.replace(0, sb.length(), "CREATE TABLE IF NOT EXISTS ");
            // _id is the primary key, so the save-time stamp can be rewritten in place at _id 0
            // with replace.
            sb.append(TABLE_CITY + "(" +
                    "_id int NOT NULL PRIMARY KEY, " +
                    "sname TEXT," +
                    "centerLng float, " +
                    "centerLat float" +
                    ");");
            db.execSQL(sb.toString());
			/*
			 * 区县
			 */
            sb.replace(0, sb.length(), "CREATE TABLE IF NOT EXISTS ");
            sb.append(TABLE_AREA + "(" +
                    "_id int NOT NULL PRIMARY KEY, " +
                    "sname TEXT," +
                    "inCity int" +
                    ");");
            db.execSQL(sb.toString());

            createKindTables(sb, db);

        }

        /**
         * Every category table gets the same two columns, which replaceKinds and loadKinds rely
         * on.
         */
        private void createKindTables(StringBuilder sb, SQLiteDatabase db) {
            String[] tables = new String[]{
                    TABLE_WHDT_KIND, TABLE_HD_KIND, TABLE_HD_TAGS,
                    TABLE_CM_KIND,
                    TABLE_ZM_KIND, TABLE_YX_KIND, TABLE_WX_CATE,
                    TABLE_WX_KIND, TABLE_YY_KIND
            };

            for (int i = 0; i < tables.length; i++) {
                // The shared builder is reset on each pass so the statements don't pile up.
                sb.replace(0, sb.length(), "CREATE TABLE IF NOT EXISTS ");
                sb.append(tables[i] + "(" + "_id int NOT NULL PRIMARY KEY, "
                        + "sname TEXT);");
                db.execSQL(sb.toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // This list has to name every table onCreate makes. A table left out would survive the
            // upgrade, and CREATE TABLE IF NOT EXISTS would keep its old schema.
            String[] tables = new String[]{
                    TABLE_LOGIN,
                    TABLE_USERS,
                    TABLE_WHDT_KIND, TABLE_HD_KIND, TABLE_HD_TAGS,
                    TABLE_CM_KIND,
                    TABLE_ZM_KIND, TABLE_YX_KIND, TABLE_WX_CATE,
                    TABLE_WX_KIND, TABLE_YY_KIND,
                    TABLE_CITY, TABLE_AREA
            };

            for (int i = 0; i < tables.length; i++) {
                // Dropping ignores oldVersion and newVersion, so any upgrade discards the stored
                // login, profiles and cached category data.
                db.execSQL("DROP TABLE IF EXISTS " + tables[i]);
            }
            onCreate(db);
        }

    }

}
