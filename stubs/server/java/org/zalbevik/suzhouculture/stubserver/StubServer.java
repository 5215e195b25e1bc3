// Stand-in for the app's HTTP servers (culture.example, culture-api.example, portal.example, api.example and the
// SDK host www.update-host.example): one com.sun.net.httpserver on 127.0.0.1 reached through the http.proxyHost/
// http.proxyPort JVM properties, answering any host by path. Content comes from /stubdata/seed.json; users, tokens,
// favourites, sign-ups, shows, notices, feedback and uploads are kept in memory. Stdout stands in for the SMS gateway.
package org.zalbevik.suzhouculture.stubserver;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
    static final String F = "http://culture.example/f/";
    private static final Charset U = Charset.forName("UTF-8");
    private static final Set<String> TOKEN = new HashSet<>(Arrays.asList("fav", "favadd", "favis", "favdel",
            "feedback", "notice", "noticeunread", "noticehasread", "users", "upload.image", "upload.voice",
            "upload.deltempfiles", "wxwhsc", "wxwhmine"));
    private static final Set<String> CONTENT = new HashSet<>(Arrays.asList("whdt", "hd", "news", "cinema", "gsyy",
            "yxsz", "whzyhd", "whzytd", "whzyzm", "sxsztj", "sxszxs", "sxszsd"));

    private final HttpServer http;
    private final ExecutorService pool;
    private final Random random = new Random();
    private final JSONObject seed;
    private final Map<String, JSONObject> users = new LinkedHashMap<>(); // mobile -> user
    private final Map<String, String[]> codes = new HashMap<>();       // "reg:"/"find:" + mobile -> {code, time}
    private final Map<String, String> sms = new HashMap<>();           // mobile -> last code sent
    private final Map<String, String> access = new HashMap<>();        // access token -> mobile
    private final Map<String, String> refresh = new HashMap<>();       // refresh token -> mobile
    private final Map<String, List<JSONObject>> db = new HashMap<>();  // seed lists and records, by name
    private final Map<String, Long> reads = new HashMap<>();           // mobile + ":" + notice id -> time read
    private final Map<String, byte[]> files = new HashMap<>();         // uploads, by path under /f/
    private int nextId = 100;

    /** Starts on a free port of 127.0.0.1 and points this JVM's HTTP proxy at it. */
    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            // The JDK applies these properties only to plain http URLs it opens itself. So https
            // requests, clients that ignore system properties, and hosts matched by
            // http.nonProxyHosts never reach this stub.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private StubServer() throws Exception {
        // file paths in the seed ("/f/...") are served here as http://culture.example/f/...
        seed = new JSONObject(new String(readAll(StubServer.class.getResourceAsStream("/stubdata/seed.json")), U)
                .replace("\"/f/", "\"" + F));
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONArray a = seed.optJSONArray(key);
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; a != null && i < a.length(); i++) list.add(a.getJSONObject(i));
            if (a != null) db.put(key, list);
        }
        for (String key : new String[]{"favourites", "signups", "applications", "feedback", "uploads"}) {
            db.put(key, new ArrayList<JSONObject>());
        }
        for (JSONObject u : db.remove("users")) addUser(u.put("password", md5(u.getString("password"))));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** The last code "sent by SMS" to this mobile (registration or password reset), or null. */
    public synchronized String smsCode(String mobile) {
        return sms.get(mobile);
    }

    /** A copy of the user with this mobile (openid, nickname, realname, gender, birthday, tips, headpic, ...), or null. */
    public synchronized JSONObject user(String mobile) {
        JSONObject u = users.containsKey(mobile) ? copy(users.get(mobile)) : null;
        if (u != null) u.remove("password");
        return u;
    }

    /**
     * Copies of what the server holds under a name: "favourites", "signups", "applications", "feedback", "uploads",
     * "shows", "notices" (records carry the "user" mobile they belong to), or a seed list such as "hd" or "news".
     */
    public synchronized List<JSONObject> records(String name) {
        List<JSONObject> out = new ArrayList<>();
        if (db.containsKey(name)) for (JSONObject o : db.get(name)) out.add(copy(o));
        return out;
    }

    /** Forgets every access token (the next token request answers -955), and the refresh tokens too (-954). */
    public synchronized void revokeTokens(boolean refreshToo) {
        access.clear();
        if (refreshToo) refresh.clear();
    }

    /** The review step: a submitted show passes and is listed publicly and under "已审核". */
    public synchronized void approveShow(int wxId) throws JSONException {
        for (JSONObject s : db.get("shows")) if (s.optInt("wx_id") == wxId) s.put("status", "Y");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/f/")) {
                serveFile(ex, path.substring(3));
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> up = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type, p, up);
            else form(new String(body, U), p);
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null) token = p.containsKey("token") ? p.get("token") : p.get("oauth_token");
            // /p/api.login -> login, /p/upload.deltempfiles/ -> upload.deltempfiles, /sdk/feedback -> sdk.feedback
            String name = path.replaceAll("^/(p/)?(api\\.)?|/$", "").replace('/', '.');
            JSONObject r;
            synchronized (this) {
                r = api(name, p, up, token);
            }
            send(ex, 200, "application/json; charset=UTF-8", (r != null ? r : say(-1, "接口不存在")).toString().getBytes(U));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(U));
        }
    }

    private JSONObject api(String n, Map<String, String> p, Map<String, byte[]> up, String token) throws Exception {
        String m = token == null ? null : access.get(token);
        JSONObject u = m == null ? null : users.get(m);
        boolean mine = n.equals("hd") && String.valueOf(p.get("moreinfo")).contains("mine");
        if (u == null && (mine || TOKEN.contains(n))) return say(-955, "access token无效");
        String mobile = p.containsKey("user_mobile") ? p.get("user_mobile") : p.get("mobile");
        String pwd = p.containsKey("newpwd") ? p.get("newpwd") : p.get("user_password");
        switch (n) {
            // ---------------- accounts and tokens
            case "regcode":
            case "findcode": {
                boolean reg = n.equals("regcode");
                if (!isMobile(mobile)) return say(-1, "请输入正确的手机号码");
                if (reg == users.containsKey(mobile)) return reg ? say(-1, "该手机号已注册") : say(-1003, "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put((reg ? "reg:" : "find:") + mobile, new String[]{code, String.valueOf(now())});
                sms.put(mobile, code);
                System.out.println("[SMS to " + mobile + "] 您的" + (reg ? "注册" : "找回密码") + "验证码是 " + code);
                return say(0, "验证码已发送");
            }
            case "quickreg":
            case "editpwd": {
                boolean reg = n.equals("quickreg");
                if (reg && blank(p.get("user_nickname"))) return say(-1, "请输入昵称");
                if (!isMobile(mobile)) return say(-1, "请输入正确的手机号码");
                if (reg == users.containsKey(mobile)) return reg ? say(-1, "该手机号已注册") : say(-1003, "该手机号未注册");
                if (pwd == null || pwd.length() < 6 || pwd.length() > 30) return say(-1004, "密码长度应为6-30位");
                if (!codeOk(reg ? "reg:" + mobile : "find:" + mobile, reg ? p.get("regcode") : p.get("findcode"))) {
                    return say(-1, "验证码错误或已过期");
                }
                if (!reg) {
                    users.get(mobile).put("password", md5(pwd));
                    return say(0, "密码修改成功");
                }
                addUser(obj("mobile", mobile, "password", md5(pwd), "nickname", p.get("user_nickname")));
                db.get("notices").add(obj("notice_id", ++nextId, "user", mobile, "notice_tit", "欢迎加入",
                        "notice_cot", p.get("user_nickname") + "，欢迎注册苏州文化！",
                        "notice_from", "苏州文化", "notice_time", String.format("%tF %<tR", System.currentTimeMillis())));
                return say(0, "注册成功");
            }
            case "login": {
                JSONObject o = users.get(p.get("login_username"));
                if (o == null) return say(-1003, "账号不存在");
                if (!o.getString("password").equalsIgnoreCase(String.valueOf(p.get("login_password")))) return say(-1004, "密码错误");
                String at = newToken(), rt = newToken();
                access.put(at, o.getString("mobile"));
                refresh.put(rt, o.getString("mobile"));
                return env(0, "登录成功", obj("result", obj("access_token", at, "refresh_token", rt, "open_id", o.get("openid"))));
            }
            case "refreshtoken": {
                String rt = p.get("refresh_token"), who = rt == null ? null : refresh.get(rt), at = newToken();
                if (who == null) return say(-954, "refresh token无效");
                access.put(at, who);
                return env(0, "ok", obj("result", obj("access_token", at, "refresh_token", rt)));
            }
            case "users": {
                String tab = String.valueOf(p.get("tab"));
                if (tab.equals("baseinfo")) {
                    String id = p.containsKey("openid") ? p.get("openid") : u.getString("openid");
                    for (JSONObject o : users.values()) {
                        if (o.getString("openid").equals(id)) return env(0, "ok", obj("result", obj(id, profile(o))));
                    }
                    return say(-1003, "用户不存在");
                }
                if (tab.equals("headpic")) {
                    JSONObject r = upload(m, p, up, "head", ".png", false);
                    if (r.getInt("code") == 0) u.put("headpic", fileName(r)).put("updatetime", now());
                    return r;
                }
                String nick = String.valueOf(p.get("nickname")), real = String.valueOf(p.get("realname"));
                if (nick.trim().isEmpty() || nick.length() > 20) return say(-1012, "昵称长度必须保持在1-20个字符以内！");
                boolean unsetAgain = real.isEmpty() && u.getString("realname").isEmpty();
                if (!unsetAgain && (real.length() < 2 || real.length() > 6)) return say(-1013, "真实姓名长度必须保持在2-6个汉字以内！");
                for (String k : new String[]{"nickname", "realname", "birthday", "tips", "gender"}) {
                    if (p.containsKey(k)) u.put(k, p.get(k));
                }
                if (p.get("headpic") != null) u.put("headpic", use(p.get("headpic")));
                u.put("updatetime", now());
                return say(0, "保存成功");
            }
            case "feedback":
            case "sdk.feedback": {
                boolean sdk = n.startsWith("sdk");
                String msg = sdk ? p.get("content") : p.get("msg");
                if (sdk && !signed(p)) return say(-1, "apikey或签名错误");
                if (blank(msg)) return say(-1, "反馈内容不能为空");
                JSONObject f = obj("id", ++nextId, "user", m, "tel", p.get("tel"), "msg", msg,
                        "source", sdk ? "shake:" + p.get("apikey") : "app", "time", now());
                if (sdk && up.containsKey("screenshot")) {
                    JSONObject r = upload(null, p, up, "shake", ".png", false);
                    if (r.getInt("code") == 0) f.put("screenshot", fileName(r));
                }
                db.get("feedback").add(f);
                return say(0, sdk ? "谢谢你的反馈" : "发送成功");
            }
            case "upgrade":
            case "sdk.checkupdate": {
                JSONObject g = seed.getJSONObject("upgrade");
                boolean sdk = n.startsWith("sdk");
                if (sdk && !signed(p)) return say(-1, "apikey或签名错误");
                if (sdk && !g.getString("package").equals(p.get("package"))) return say(-1, "未知的应用");
                String v = String.valueOf(p.get("version")).trim();
                if (!v.matches("\\d+(\\.\\d+)*")) return say(-1, "版本号错误");
                JSONObject info = obj("version", g.get("version_name"), "version_code", g.get("version_code"),
                        "url", g.get("url"), "info", g.get("info"));
                // a version code, or a version name such as 1.3
                boolean newer = v.contains(".") ? compare(v, g.getString("version_name")) < 0
                        : Long.parseLong(v) < g.getInt("version_code");
                return newer ? env(0, "发现新版本" + g.get("version_name") + "\n" + g.get("info"), info)
                        : env(1, "已是最新版本", info);
            }
            // ---------------- uploads
            case "upload.image":
                return upload(m, p, up, "img", ".png", true);
            case "upload.voice":
                return upload(m, p, up, "video", ".mp4", true);
            case "upload.deltempfiles": {
                JSONObject f = uploadOf(p.get("fileid"));
                if (f == null || !m.equals(f.optString("user")) || !f.optBoolean("temp")) return say(-1, "文件不存在");
                db.get("uploads").remove(f);
                files.remove(f.getString("path"));
                return say(0, "删除成功");
            }
            // ---------------- lookup data and lists
            case "constvar": {
                JSONObject c = seed.getJSONObject("constvar");
                return num(p, "t", 0) < c.getLong("timeline") ? env(0, "ok", obj("result", c)) : say(1, "已是最新");
            }
            case "category":
                return env(0, "ok", seed.getJSONObject("category"));
            case "appadv":
                return page(filter(db.get("appadv"), "aa_group", p.get("ag")), p, n, u);
            case "whdtbymap": {
                double a = dbl(p, "top_left_lat"), b = dbl(p, "bottom_right_lat");
                double c = dbl(p, "top_left_lng"), d = dbl(p, "bottom_right_lng");
                long newer = num(p, "newer_than", 0), older = num(p, "older_than", 0), max = num(p, "rowsofpage", 100);
                JSONArray res = new JSONArray();
                for (JSONObject o : filter(db.get("whdt"), "whdt_kind", p.get("kind"))) {
                    double lat = o.getDouble("whdt_map_lat"), lng = o.getDouble("whdt_map_lng");
                    long t = o.getLong("whdt_update_time");
                    if (lat >= Math.min(a, b) && lat <= Math.max(a, b) && lng >= Math.min(c, d) && lng <= Math.max(c, d)
                            && (newer == 0 || t > newer) && (older == 0 || t < older) && res.length() < max) {
                        res.put(deco("whdt", copy(o), u, false));
                    }
                }
                return env(res.length() == 0 ? 1 : 0, res.length() == 0 ? "暂无数据" : "ok", obj("result", res, "count", res.length()));
            }
            case "whdt":
                return page(search(filter(db.get(n), "whdt_kind", p.get("kind")), p, "whdt_name", "whdt_dizi", "whdt_dz"), p, n, u);
            case "hd": {
                List<JSONObject> l = filter(db.get(n), "hd_kind", p.get("kind"));
                for (Iterator<JSONObject> it = l.iterator(); mine && it.hasNext(); ) {
                    if (!signedUp(u, it.next().getInt("hd_id"))) it.remove();
                }
                return page(l, p, n, u);
            }
            case "news":
                return page(filter(db.get(n), "caid", p.get("caid")), p, n, u);
            case "cinema": {
                List<JSONObject> l = filter(db.get(n), "cinema_area", p.get("area"));
                final double lat = dbl(p, "lat"), lng = dbl(p, "lng");
                Collections.sort(l, (x, y) -> Double.compare(dist(x, lat, lng), dist(y, lat, lng)));
                return page(l, p, n, u);
            }
            case "gsyy":
                return page(search(filter(db.get(n), "yy_kind", p.get("kind")), p, "yy_name", "yy_info", "yy_from"), p, n, u);
            case "yxsz": {
                // kind: a child category; pid: a top category, its children included
                List<JSONObject> l = filter(db.get(n), "yx_kind", p.get("kind"));
                JSONObject cat = seed.getJSONObject("category").optJSONObject(String.valueOf(p.get("pid")));
                for (Iterator<JSONObject> it = l.iterator(); p.containsKey("pid") && it.hasNext(); ) {
                    String kind = it.next().getString("yx_kind");
                    boolean child = cat != null && cat.optString("child").contains("\"id\":" + kind + ",");
                    if (!kind.equals(p.get("pid")) && !child) it.remove();
                }
                return page(search(l, p, "yx_name", "yx_info"), p, n, u);
            }
            case "wxwhtags":
                return page(filter(db.get(n), "kind", p.get("kind")), p, n, u);
            // ---------------- shows
            case "wxwh":
            case "wxwhmine": {
                List<JSONObject> l = new ArrayList<>();
                String status = n.equals("wxwh") ? "Y" : p.get("status");
                for (JSONObject s : filter(filter(db.get("shows"), "wx_cate", p.get("cate")), "wx_kind", p.get("kind"))) {
                    if ((status == null || status.equals(s.get("status"))) && (n.equals("wxwh") || m.equals(s.get("user")))) l.add(0, s);
                }
                return page(search(l, p, "wx_name", "wx_info", "wx_tags"), p, "wxwh", u);
            }
            case "wxwhsc": {
                if (blank(p.get("wx_name"))) return say(-1, "请输入内容");
                if (blank(p.get("wx_logo"))) return say(-1, "请至少上传一张图片");
                if (blank(p.get("wx_url"))) return say(-1, "请上传视频");
                int id = ++nextId;
                JSONObject s = obj("wx_id", id, "user", m, "status", "N", "wx_update_time", now(),
                        "wx_cate", num(p, "wx_cate", 0), "wx_kind", num(p, "wx_kind", 0), "wx_name", p.get("wx_name"),
                        "wx_logo", use(p.get("wx_logo")), "wx_date", blank(p.get("wx_date"))
                                ? String.format("%tF %<tR", System.currentTimeMillis()) : p.get("wx_date"),
                        "wx_time", String.valueOf(p.get("wx_time")), "wx_tags", "", "wx_url", use(p.get("wx_url")),
                        "wx_info", String.valueOf(p.get("wx_info")));
                for (String k : new String[]{"wx_logo2", "wx_logo3", "wx_logo4"}) {
                    // the client prefixes wx_logo2..4 with http://portal.example/f
                    if (!blank(p.get(k))) s.put(k, use(p.get(k)).replaceFirst("^http://[^/]+/f/", "/"));
                }
                db.get("shows").add(s);
                return env(0, "提交成功，请等待审核", obj("result", obj("wx_id", id)));
            }
            // ---------------- sign-ups and volunteering
            case "hdbm":
            case "whzysq": {
                boolean bm = n.equals("hdbm");
                JSONObject hd = find("hd", p.get("hdid"));
                if (bm && hd == null) return say(-1, "活动不存在");
                if (bm && !"Y".equals(hd.optString("hd_bm"))) return say(-1, "该活动暂不接受报名");
                if (blank(p.get("realname")) || !isMobile(mobile) || (!bm && blank(p.get("cot")))) {
                    return say(-1, "请完整填写姓名和正确的手机号码");
                }
                // sign-ups are not token requests: the token header names the user when one is logged in
                String who = u != null ? m : mobile, hdid = String.valueOf(p.get("hdid"));
                for (JSONObject s : db.get(bm ? "signups" : "applications")) {
                    if (hdid.equals(s.getString("hdid")) && who.equals(s.getString("user"))) {
                        return say(-1, bm ? "您已报名该活动" : "您已提交过申请");
                    }
                }
                JSONObject a = obj("user", who, "time", now());
                for (String k : new String[]{"hdid", "realname", "mobile", "age", "gender", "hasreg", "cot", "worktime"}) {
                    a.put(k, p.get(k));
                }
                db.get(bm ? "signups" : "applications").add(a);
                return say(0, bm ? "报名成功" : "申请已提交");
            }
            // ---------------- favourites
            case "favadd": {
                long kind = num(p, "kind", 0), oid = num(p, "oid", 0);
                if (kind < 1 || kind > 7 || oid < 1) return say(-1, "参数错误");
                JSONObject f = fav(m, p.get("oid"), p.get("kind"));
                if (f == null) db.get("favourites").add(f = obj("fav_id", ++nextId, "user", m, "fav_oid", oid, "fav_kind", kind));
                f.put("fav_tit", String.valueOf(p.get("tit"))).put("fav_cot", String.valueOf(p.get("cot"))).put("fav_update_time", now());
                return say(0, "收藏成功");
            }
            case "favis":
                return env(0, "ok", obj("result", fav(m, p.get("oid"), p.get("kind")) != null));
            case "favdel":
                return db.get("favourites").remove(fav(m, p.get("oid"), p.get("kind"))) ? say(0, "取消收藏成功")
                        : say(-1, "该收藏不存在");
            case "fav": {
                List<String> kinds = p.containsKey("kind") ? Arrays.asList(p.get("kind").split(",")) : null;
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject f : db.get("favourites")) {
                    if (m.equals(f.get("user")) && (kinds == null || kinds.contains(f.getString("fav_kind")))) l.add(0, f);
                }
                return page(search(l, p, "fav_tit", "fav_cot"), p, n, u);
            }
            // ---------------- notices (to all, or to one user)
            case "notice":
            case "noticeunread":
            case "noticehasread": {
                List<JSONObject> l = new ArrayList<>();
                int unread = 0;
                for (JSONObject o : db.get("notices")) {
                    if (!o.has("user") || m.equals(o.get("user"))) {
                        l.add(0, o);
                        if (!reads.containsKey(m + ":" + o.get("notice_id"))) unread++;
                    }
                }
                if (n.equals("notice")) return page(l, p, n, u);
                if (n.equals("noticeunread")) return env(0, "ok", obj("new", unread, "all", l.size()));
                JSONObject o = find("notices", p.get("id"));
                if (o == null || !l.contains(o)) return say(-1, "消息不存在");
                if (!reads.containsKey(m + ":" + p.get("id"))) reads.put(m + ":" + p.get("id"), now());
                return say(0, "ok");
            }
            default:
                // details (<list>info by id) and plain lists
                String k = n.replaceFirst("info$", "");
                if (!CONTENT.contains(k)) return null;
                if (k.equals(n)) return page(db.get(n), p, n, u);
                JSONObject o = find(k, p.get("id"));
                return o == null ? env(1, "内容不存在", new JSONArray())
                        : env(0, "ok", new JSONArray().put(deco(k, copy(o), u, true)));
        }
    }

    // ---------------- output shaping

    /** Adds what the client reads beside the stored fields: kind/tag names, venue, sign-up state, owner, films. */
    private JSONObject deco(String k, JSONObject o, JSONObject u, boolean detail) throws JSONException {
        JSONObject pub = seed.getJSONObject("constvar").getJSONObject("pubvar");
        JSONArray keys = o.names();
        for (int i = 0; !k.equals("whzyhd") && i < keys.length(); i++) {
            // whdt_kind -> whdt_kind_name from the constvar list whdt_kind; hd_tag -> hd_tag_name from hd_tags
            String key = keys.getString(i);
            JSONArray a = pub.optJSONArray(key.equals("hd_tag") ? "hd_tags" : key);
            for (int j = 0; a != null && !o.has(key + "_name") && j < a.length(); j++) {
                JSONObject e = a.getJSONObject(j);
                Iterator<String> ks = e.keys();
                if (e.getInt(ks.next()) == o.getInt(key)) o.put(key + "_name", e.get(ks.next()));
            }
        }
        JSONObject owner = users.get(o.remove("user"));
        if (k.equals("hd")) {
            JSONObject w = find("whdt", o.optString("hd_whdt_id"));
            if (w != null) o.put("hd_whdt_name", w.get("whdt_name"));
            if (detail) o.put("hd_hasbm", signedUp(u, o.getInt("hd_id")) ? "Y" : "N");
        } else if (k.equals("whdt") && detail) {
            JSONArray hd = new JSONArray();
            for (JSONObject h : db.get("hd")) {
                if (h.optInt("hd_whdt_id") == o.getInt("whdt_id")) {
                    hd.put(obj("hd_id", h.get("hd_id"), "hd_name", h.get("hd_name"), "hd_date", h.get("hd_start_day")));
                }
            }
            o.put("hd", hd);
        } else if (k.equals("wxwh")) {
            o.remove("status");
            o.put("wx_user_nick", owner == null ? "" : owner.get("nickname"));
            o.put("wx_user_headpic", owner == null ? "" : owner.get("headpic"));
        } else if (k.equals("cinema")) {
            JSONArray ids = (JSONArray) o.remove("movies"), films = new JSONArray();
            for (int i = 0; detail && i < ids.length(); i++) films.put(find("movies", ids.getString(i)));
            if (detail) o.put("cinema_movies", films);
        } else if (k.equals("notice")) {
            Long t = reads.get(u.getString("mobile") + ":" + o.get("notice_id"));
            o.put("read", t == null ? new JSONArray() : new JSONArray().put(t));
        }
        return o;
    }

    private JSONObject page(List<JSONObject> list, Map<String, String> p, String k, JSONObject u) throws JSONException {
        int page = Math.max(1, (int) num(p, "page", 1)), rows = Math.max(1, (int) num(p, "rows", 20));
        JSONArray a = new JSONArray();
        for (int i = (page - 1) * rows; i < Math.min(list.size(), page * rows); i++) a.put(deco(k, copy(list.get(i)), u, false));
        return env(a.length() == 0 ? 1 : 0, a.length() == 0 ? "暂无数据" : "ok", a);
    }

    private static JSONObject profile(JSONObject o) throws JSONException {
        return obj("nickname", o.get("nickname"), "rank", o.get("rank"), "gender", o.get("gender"), "updatetime", o.get("updatetime"),
                "headpic", o.get("headpic"), "realname", o.get("realname"), "tips", o.get("tips"), "birthday", o.get("birthday"));
    }

    // ---------------- what the server holds

    private void addUser(JSONObject u) throws JSONException {
        for (String k : new String[]{"realname", "birthday", "tips", "headpic"}) if (!u.has(k)) u.put(k, "");
        if (!u.has("gender")) u.put("gender", "Unknow");
        if (!u.has("rank")) u.put("rank", 1);
        users.put(u.getString("mobile"), u.put("openid", UUID.randomUUID().toString()).put("updatetime", now()));
    }

    private boolean codeOk(String key, String code) {
        String[] c = codes.get(key);
        if (c == null || code == null || !c[0].equals(code.trim()) || now() - Long.parseLong(c[1]) > 600) return false;
        codes.remove(key);
        return true;
    }

    private boolean signedUp(JSONObject u, int hdId) throws JSONException {
        for (JSONObject s : db.get("signups")) {
            if (u != null && s.getInt("hdid") == hdId && u.get("mobile").equals(s.get("user"))) return true;
        }
        return false;
    }

    private JSONObject fav(String m, String oid, String kind) throws JSONException {
        for (JSONObject f : db.get("favourites")) {
            if (m.equals(f.get("user")) && f.getString("fav_oid").equals(oid)
                    && (kind == null || f.getString("fav_kind").equals(kind))) return f;
        }
        return null;
    }

    /** The item of a list whose id (the first field of every seed item) is id. */
    private JSONObject find(String list, String id) {
        for (JSONObject o : db.get(list)) if (o.optString(o.keys().next()).equals(id)) return o;
        return null;
    }

    /** Stores the file part (Filedata, else the first one) under /f/dir/; temporary ones may be deleted until used. */
    private JSONObject upload(String m, Map<String, String> p, Map<String, byte[]> up, String dir, String ext, boolean temp)
            throws JSONException {
        String field = up.containsKey("Filedata") || up.isEmpty() ? "Filedata" : up.keySet().iterator().next(), fn = p.get(field);
        byte[] b = up.get(field);
        if (b == null || b.length == 0) return say(-1, "上传文件为空");
        if (fn != null && fn.lastIndexOf('.') > 0) ext = fn.substring(fn.lastIndexOf('.')).toLowerCase();
        String id = String.valueOf(++nextId), path = dir + "/" + id + ext;
        files.put(path, b);
        db.get("uploads").add(obj("fid", id, "path", path, "name", fn, "size", b.length, "user", m, "temp", temp));
        return env(0, "上传成功", obj("result", obj("fid", id, "file_name", F + path)));
    }

    private static String fileName(JSONObject r) throws JSONException {
        return r.getJSONObject("ext").getJSONObject("result").getString("file_name");
    }

    /** The upload that a fid, a file URL or a path names. */
    private JSONObject uploadOf(String ref) {
        String path = String.valueOf(ref).replaceFirst("^(https?://[^/]+)?/?(f/)?", "");
        for (JSONObject f : db.get("uploads")) {
            if (String.valueOf(ref).equals(f.optString("fid")) || path.equals(f.optString("path"))) return f;
        }
        return null;
    }

    /** Marks the upload that ref names as kept and gives its URL; ref itself when it names none. */
    private String use(String ref) throws JSONException {
        JSONObject f = uploadOf(ref);
        return f == null ? ref : F + f.put("temp", false).getString("path");
    }

    // ---------------- files under /f/: uploads, else placeholders

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Matcher t = Pattern.compile("thumb/(.+)_(\\d+)x(\\d+)(\\.\\w+)").matcher(path);
        byte[] b;
        synchronized (this) {
            b = files.get(t.matches() ? t.group(1) + t.group(4) : path);
        }
        String ext = path.replaceFirst(".*?(\\.(\\w+))?$", "$2").toLowerCase(), type = null;
        boolean image = ext.matches("png|jpe?g|gif|bmp|webp");
        if (b == null && (image || t.matches())) {
            b = !t.matches() ? png(480, 320, path.hashCode())
                    : png(Math.min(1000, Integer.parseInt(t.group(2))), Math.min(1000, Integer.parseInt(t.group(3))), path.hashCode());
            type = "image/png";
        } else if (b == null) {
            new Random(path.hashCode()).nextBytes(b = new byte[65536]);
        }
        if (type == null) {
            type = image ? "image/" + ext.replace("jpg", "jpeg") : ext.equals("mp4") ? "video/mp4"
                    : ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        }
        Matcher r = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        // Only a single "bytes=first-" or "bytes=first-last" range is honoured. A suffix range
        // such as bytes=-500, a list of ranges, or a start at or past the end gets the whole body
        // with 200. HTTP would answer 416 for a start past the end.
        if (r.matches() && Long.parseLong(r.group(1)) < b.length) {
            int from = Integer.parseInt(r.group(1));
            int to = r.group(2).isEmpty() ? b.length - 1 : (int) Math.min(b.length - 1, Long.parseLong(r.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            send(ex, 206, type, Arrays.copyOfRange(b, from, to + 1));
        } else {
            send(ex, 200, type, b);
        }
    }

    /** A plain checked placeholder picture of w x h pixels as a PNG. */
    static byte[] png(int w, int h, int seed) throws IOException {
        int rgb = 0x808080 | (seed & 0x7f7f7f);
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        byte[] row = new byte[1 + 3 * w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = ((x / 20 + y / 20) & 1) == 0 ? rgb : rgb - 0x202020;
                row[1 + 3 * x] = (byte) (c >> 16);
                row[2 + 3 * x] = (byte) (c >> 8);
                row[3 + 3 * x] = (byte) c;
            }
            d.write(row);
        }
        d.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(OutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(U));
        crc.update(data);
        o.writeInt(data.length);
        o.write(type.getBytes(U));
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    // ---------------- small helpers

    private static JSONObject env(int code, String text, Object ext) throws JSONException {
        return obj("code", code, "text", text, "ext", ext);
    }

    private static JSONObject say(int code, String text) throws JSONException {
        return env(code, text, new JSONObject());
    }

    /** A JSONObject of key/value pairs; null values are left out. */
    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Items whose field equals value; a missing value or "0" keeps all. */
    private static List<JSONObject> filter(List<JSONObject> list, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) if (value == null || value.matches("0?") || value.equals(o.optString(field))) out.add(o);
        return out;
    }

    /** Items with the search word (sokey) in one of the fields. */
    private static List<JSONObject> search(List<JSONObject> list, Map<String, String> p, String... fields) {
        String key = String.valueOf(p.get("sokey")).trim();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            boolean hit = blank(p.get("sokey"));
            for (String f : fields) hit |= o.optString(f).contains(key);
            if (hit) out.add(o);
        }
        return out;
    }

    private static double dist(JSONObject c, double lat, double lng) {
        double a = c.optDouble("cinema_map_lat") - lat, b = c.optDouble("cinema_map_lng") - lng;
        return Double.isNaN(a + b) ? 0 : a * a + b * b;
    }

    /** Compares dotted version names part by part. */
    private static int compare(String v, String w) {
        String[] a = v.split("\\."), b = w.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int c = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    /** The SDK signs its key: secret = md5(apikey). */
    private static boolean signed(Map<String, String> p) {
        return !blank(p.get("apikey")) && md5(p.get("apikey")).equalsIgnoreCase(String.valueOf(p.get("secret")));
    }

    /** The client's password encoding (util/InputValidator.encode): MD5 of the UTF-8 text as lower-case hex. */
    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(U))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    private static long num(Map<String, String> p, String k, long def) {
        try {
            return Long.parseLong(p.get(k).trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static double dbl(Map<String, String> p, String k) {
        try {
            return Double.parseDouble(p.get(k).trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts go to p; file parts go to up, with their file name in p. */
    private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> up) {
        byte[] sep = ("--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1")).getBytes(U);
        for (int i = indexOf(body, sep, 0), he, next; i >= 0; i = next) {
            he = indexOf(body, "\r\n\r\n".getBytes(U), i + sep.length);
            next = he < 0 ? -1 : indexOf(body, sep, he + 4);
            if (next < 0) break;
            String head = new String(body, i + sep.length, he - i - sep.length, U);
            Matcher nm = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher fm = Pattern.compile("\\bfilename=\"([^\"]*)\"").matcher(head);
            byte[] data = Arrays.copyOfRange(body, he + 4, Math.max(he + 4, next - 2));
            if (!nm.find()) continue;
            if (fm.find()) up.put(nm.group(1), data);
            p.put(nm.group(1), fm.find(0) ? fm.group(1) : new String(data, U));
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }
}
