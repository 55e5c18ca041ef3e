/* Stand-in for the app's own backend server (the API at https://203.0.113.1:8090 that com.zc.bugsmis.net.NetApis
 * calls), which is not available: a small working HTTP server keeping users, tokens, balances, sign cycles, daily
 * counters, notices and versions in memory, seeded from the class path resource /stubdata/backend.json.
 * Every answer is HTTP 200 with {"code":..,"message":..,"data":..}; code 200 = success, 401 = token missing or
 * invalid (header "token"), 400 = business error with a Chinese message, 404 = unknown path.
 * One handler per endpoint; the route table in the constructor lists them. */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final String APK_PATH = "/download/app.apk";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final BackendState state;
    private final Map<String, Route> routes = new HashMap<>();   // "GET /my/info" -> route
    private final Set<String> paths = new HashSet<>();
    private volatile Clock clock = Clock.system(ZONE);

    /** One endpoint: gets the call, returns the answer's data (or a Reply for a message of its own). */
    interface Handler {
        Object handle(Call c);
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** A business answer other than success: {"code":code,"message":message}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A successful answer with its own message. */
    static final class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** One request, as the handlers see it. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final JsonObject body;
        final String token;
        final LocalDateTime now;
        User user;               // set for routes that need a token

        Call(String method, String path, Map<String, String> query, JsonObject body, String token, LocalDateTime now) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
            this.now = now;
        }

        LocalDate today() {
            return now.toLocalDate();
        }

        String query(String name) {
            return query.get(name);
        }

        int intQuery(String name, int dflt) {
            String v = query.get(name);
            if (v == null || v.isEmpty()) return dflt;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误: " + name);
            }
        }

        String bodyString(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int bodyInt(String name, int dflt) {
            String v = bodyString(name);
            if (v == null || v.isEmpty()) return dflt;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误: " + name);
            }
        }
    }

    private BackendServer(int port) throws IOException {
        state = BackendState.load(GSON);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);

        open("POST", "/login/wx", this::loginWx);
        open("POST", "/login", this::loginXm);
        route("GET", "/my/info", this::myInfo);
        route("GET", "/my/logout", this::logout);
        route("POST", "/my/edit", this::editUser);
        route("POST", "/my/feedback", this::feedback);
        route("GET", "/my/heartbeat", this::heartbeat);
        route("GET", "/my/communityList", this::communityList); // the client sends //my/communityList
        route("GET", "/friend/info", this::friendInfo);
        route("GET", "/home/noticePage", this::noticePage);
        route("GET", "/home/noticeView", this::noticeView);
        route("GET", "/version/info", this::versionInfo);
        route("GET", "/welfare/info", this::welfareInfo);
        route("GET", "/my/zfbNew", this::bindZfb);
        route("GET", "/my/bindingInvitation", this::bindInvitation);
        route("GET", "/my/share", this::share);
        route("GET", "/welfare/signCalendar", this::signCalendar);
        route("GET", "/welfare/sign", this::sign);
        route("GET", "/welfare/getDaySign", this::videoReward);
        route("GET", "/welfare/turntableInfo", this::turntableInfo);
        route("GET", "/welfare/draw", this::draw);
        route("GET", "/welfare/recordAll", this::recordAll);
        route("GET", "/welfare/recordUser", this::recordUser);
        route("GET", "/welfare/dining", this::dining);
        route("GET", "/welfare/healthUrgedInfo", this::healthInfo);
        route("GET", "/welfare/healthUrgedSign", this::healthSign);
        route("GET", "/welfare/welfare", this::newUserWelfare);
        route("GET", "/asset/types", this::assetTypes);
        route("POST", "/asset/out", this::assetOut);
        route("POST", "/asset/list", this::assetList);
    }

    private void open(String method, String path, Handler h) {
        routes.put(method + " " + path, new Route(false, h));
        paths.add(path);
    }

    private void route(String method, String path, Handler h) {
        routes.put(method + " " + path, new Route(true, h));
        paths.add(path);
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server with fresh state on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Sets the server's "now" (its zone decides the day); e.g. Clock.fixed(instant, ZoneId.of("Asia/Shanghai")). */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    public Clock clock() {
        return clock;
    }

    /** Publishes a new release that /version/info reports as the latest. */
    public void setLatestVersion(double versionCode, String content) {
        synchronized (state) {
            BackendData.Version v = new BackendData.Version();
            int id = 0;
            for (BackendData.Version x : state.versions) id = Math.max(id, x.id);
            v.id = id + 1;
            v.versionCode = versionCode;
            v.content = content;
            v.flag = 0;
            v.createTime = LocalDateTime.now(clock).format(BackendState.TIME);
            state.versions.add(v);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = normalise(rawPath(ex.getRequestURI()));
            if ("GET".equals(method) && APK_PATH.equals(path)) {
                send(ex, "application/vnd.android.package-archive", apkBytes());
                return;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                Route r = routes.get(method + " " + path);
                if (r == null) {
                    throw paths.contains(path) ? new ApiError(405, "请求方式错误") : new ApiError(404, "接口不存在");
                }
                Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
                JsonObject body = "POST".equals(method) ? parseBody(ex) : new JsonObject();
                Object result;
                synchronized (state) {
                    Call c = new Call(method, path, query, body, ex.getRequestHeaders().getFirst("token"),
                            LocalDateTime.now(clock));
                    if (r.auth) {
                        c.user = state.userByToken(c.token);
                        if (c.user == null) throw new ApiError(401, "请重新登录");
                    }
                    result = r.handler.handle(c);
                }
                Reply reply = result instanceof Reply ? (Reply) result : new Reply("success", result);
                out.put("code", 200);
                out.put("message", reply.message);
                out.put("data", reply.data);
            } catch (ApiError e) {
                out.clear();
                out.put("code", e.code);
                out.put("message", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                out.clear();
                out.put("code", 500);
                out.put("message", "服务器错误");
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The path as sent: java.net.URI reads "//my/communityList" as authority "my" plus path "/communityList". */
    private static String rawPath(URI uri) {
        if (uri.getScheme() != null) return uri.getRawPath();
        String s = uri.toString();
        int cut = s.length();
        for (char ch : new char[] {'?', '#'}) if (s.indexOf(ch) >= 0) cut = Math.min(cut, s.indexOf(ch));
        return s.substring(0, cut);
    }

    /** "//my/communityList" -> "/my/communityList"; no trailing slash. */
    static String normalise(String rawPath) {
        String p = URLDecoder.decode(rawPath == null ? "/" : rawPath, StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.putIfAbsent(k, v);
        }
        return q;
    }

    private static JsonObject parseBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // falls through to the error below
        }
        throw new ApiError(400, "参数错误");
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A small zip standing in for the release APK. */
    private byte[] apkBytes() throws IOException {
        double code;
        synchronized (state) {
            code = state.latestVersion().versionCode;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in release package served by stubs.backend.BackendServer, version " + code + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- handlers

    /** The WeChat auth code maps to one user (created on first login); answers a fresh token. */
    private Object loginWx(Call c) {
        String code = c.bodyString("code");
        if (code == null || code.isBlank()) throw new ApiError(400, "微信授权码不能为空");
        String key = "wx:" + code.trim();
        User u = state.userByLogin(key);
        if (u == null) u = state.createUser(key, null, "", "0", c.now);
        return new Reply("登录成功", state.newToken(u));
    }

    /** The same keyed by the audio platform's uid; name, icon and sex are taken on first login. */
    private Object loginXm(Call c) {
        String uid = c.bodyString("xmUid");
        if (uid == null || uid.isBlank()) throw new ApiError(400, "平台账号不能为空");
        String key = "xm:" + uid.trim();
        User u = state.userByLogin(key);
        if (u == null) {
            String name = c.bodyString("name");
            if (name != null && name.length() > 8) name = name.substring(0, 8);
            u = state.createUser(key, name, c.bodyString("icon"), c.bodyString("sex"), c.now);
        }
        return new Reply("登录成功", state.newToken(u));
    }

    private Object myInfo(Call c) {
        User u = c.user;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", u.id);
        d.put("name", u.name);
        d.put("invitationCode", u.invitationCode);
        d.put("icon", u.icon);
        d.put("sex", u.sex);
        d.put("teamName", state.teamName(u));
        d.put("listenTime", u.listenMinutes);
        d.put("playTime", u.playMinutes);
        d.put("teamNumber", state.invitees(u).size());
        d.put("zfbId", u.zfbId);
        d.put("newWelfare", u.newWelfare);
        d.put("bindingInvitation", u.inviterId == null ? 0 : 1);
        return d;
    }

    /** The token used for this call stops working. */
    private Object logout(Call c) {
        state.dropToken(c.token);
        return new Reply("退出成功", "");
    }

    /** Type 1 adds a listening minute, type 2 a playing minute; data = the new total. */
    private Object heartbeat(Call c) {
        String type = c.query("type");
        if ("1".equals(type)) return String.valueOf(++c.user.listenMinutes);
        if ("2".equals(type)) return String.valueOf(++c.user.playMinutes);
        throw new ApiError(400, "参数错误: type");
    }

    /** Rename (1 to 8 characters, not taken by another user). */
    private Object editUser(Call c) {
        String name = c.bodyString("name");
        name = name == null ? "" : name.trim();
        if (name.isEmpty()) throw new ApiError(400, "昵称不能为空");
        if (name.codePointCount(0, name.length()) > 8) throw new ApiError(400, "昵称不能超过8个字符");
        for (User u : state.users.values()) {
            if (u != c.user && name.equals(u.name)) throw new ApiError(400, "昵称已被使用");
        }
        c.user.name = name;
        return new Reply("修改成功", "");
    }

    /** Store the user's feedback. */
    private Object feedback(Call c) {
        String content = c.bodyString("content");
        if (content == null || content.trim().isEmpty()) throw new ApiError(400, "反馈内容不能为空");
        if (content.length() > 150) throw new ApiError(400, "反馈内容不能超过150字");
        BackendState.Feedback f = new BackendState.Feedback();
        f.userId = c.user.id;
        f.category = c.bodyString("category");
        f.content = content.trim();
        f.contact = c.bodyString("contact");
        f.createTime = c.now.format(BackendState.TIME);
        state.feedback.add(f);
        return new Reply("反馈成功", "");
    }

    /** The feedback stored so far, oldest first (for a test to read what users sent). */
    public List<String> feedbackContents() {
        synchronized (state) {
            List<String> list = new ArrayList<>();
            for (BackendState.Feedback f : state.feedback) list.add(f.category + ": " + f.content);
            return list;
        }
    }

    private Object communityList(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (BackendData.Community g : state.communities) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("number", g.number);
            d.put("groupName", g.groupName);
            d.put("type", g.type);
            list.add(d);
        }
        return list;
    }

    /** Totals, my inviter's card and one page of my invitees (newest first). */
    private Object friendInfo(Call c) {
        User u = c.user;
        List<User> invitees = state.invitees(u);
        List<Map<String, Object>> records = new ArrayList<>();
        Map<String, Object> ones = page(invitees, c, x -> records.add(friendCard(u, x)));
        ones.put("records", records);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("friendNumber", String.valueOf(invitees.size()));
        d.put("sumCny", state.cnyFrom(u, null).toPlainString());
        User inviter = u.inviterId == null ? null : state.users.get(u.inviterId);
        d.put("pfriend", inviter == null ? null : friendCard(u, inviter));
        d.put("ones", ones);
        return d;
    }

    /** A FriendsBean: friend as seen by me; sumCny = CNY credited to me from that friend. */
    private Map<String, Object> friendCard(User me, User friend) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", friend.name);
        d.put("icon", friend.icon);
        d.put("sex", friend.sex);
        d.put("sumCny", state.cnyFrom(me, friend).toPlainString());
        d.put("teamName", state.teamName(friend));
        d.put("validFriend", String.valueOf(state.validFriends(friend)));
        return d;
    }

    /** Notices newest first, one page. */
    private Object noticePage(Call c) {
        List<Map<String, Object>> records = new ArrayList<>();
        Map<String, Object> d = page(state.noticesNewestFirst(), c, n -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", n.id);
            r.put("title", n.title);
            r.put("create_time", n.create_time);
            records.add(r);
        });
        d.put("records", records);
        return d;
    }

    private Object noticeView(Call c) {
        String raw = c.query("id");
        if (raw == null || raw.isEmpty()) throw new ApiError(400, "参数错误: id");
        int id = c.intQuery("id", 0);
        for (BackendData.Notice n : state.notices) {
            if (n.id == id) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", n.id);
                d.put("title", n.title);
                d.put("create_time", n.create_time);
                d.put("content", n.content);
                return d;
            }
        }
        throw new ApiError(400, "公告不存在");
    }

    /** The latest release (the client compares versionCode with its own and downloads androidUrl). */
    private Object versionInfo(Call c) {
        BackendData.Version v = state.latestVersion();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", v.id);
        d.put("versionCode", v.versionCode);
        d.put("content", v.content);
        d.put("flag", v.flag);
        d.put("createTime", v.createTime);
        d.put("androidUrl", baseUrl() + APK_PATH);
        return d;
    }

    /** Today's welfare aggregate. */
    private Object welfareInfo(Call c) {
        User u = c.user;
        BackendData.Rules rules = state.data.rules;
        int day = u.cycleDay(c.today(), rules.signCycleDays);
        User.Daily daily = u.daily(c.today());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("money", state.data.signAwards.get(day - 1));
        d.put("signCount", u.signedDays().size());
        d.put("signFlag", u.signedDays().contains(day) ? 1 : 0);
        d.put("balance", u.gold);
        d.put("balanceCny", u.cny.toPlainString());
        d.put("energy", u.energy);
        d.put("dayVideoCount", daily.videos);
        d.put("maxVideoCount", rules.maxVideos);
        d.put("currentCount", daily.draws);
        d.put("maxCount", rules.maxDraws);
        return d;
    }

    /** Binds Alipay; the auth code becomes the user's zfbId (state only says who asked). */
    private Object bindZfb(Call c) {
        String code = c.query("auth_code");
        if (code == null || code.isBlank()) throw new ApiError(400, "支付宝授权码不能为空");
        c.user.zfbId = code.trim();
        return new Reply("绑定成功", "");
    }

    /** Sets the inviter from an invitation code (known, not mine, not my own invitee's; only once) and rewards
     *  both sides in CNY. */
    private Object bindInvitation(Call c) {
        User u = c.user;
        String code = c.query("invitation");
        if (code == null || code.isBlank()) throw new ApiError(400, "请输入邀请码");
        if (u.inviterId != null) throw new ApiError(400, "已填写过邀请人");
        User inviter = state.userByInvitationCode(code.trim());
        if (inviter == null) throw new ApiError(400, "邀请码不存在");
        if (inviter.id == u.id) throw new ApiError(400, "不能填写自己的邀请码");
        if (Integer.valueOf(u.id).equals(inviter.inviterId)) {
            throw new ApiError(400, "不能填写自己邀请的好友的邀请码");
        }
        u.inviterId = inviter.id;
        BackendData.Rewards r = state.data.rewards;
        state.credit(inviter, u, "邀请奖励", 0, 0, r.inviterCny, c.now);
        state.credit(u, inviter, "填写邀请人", 0, 0, r.inviteeCny, c.now);
        return new Reply("填写成功", r.inviteeCny.setScale(2).toPlainString());
    }

    /** The share reward, once a day; later the same day data "0". */
    private Object share(Call c) {
        User.Daily daily = c.user.daily(c.today());
        if (daily.shared) return new Reply("今日分享奖励已领取", "0");
        long gold = state.data.rewards.shareGold;
        daily.shared = true;
        state.credit(c.user, null, "分享奖励", gold, 0, BigDecimal.ZERO, c.now);
        return new Reply("分享成功，获得" + gold + "金币", String.valueOf(gold));
    }

    /** The current sign cycle, one record per day. */
    private Object signCalendar(Call c) {
        User u = c.user;
        int length = state.data.rules.signCycleDays;
        int day = u.cycleDay(c.today(), length);
        List<Map<String, Object>> records = new ArrayList<>();
        for (int i = 1; i <= length; i++) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", String.valueOf(i));
            r.put("award", String.valueOf(state.data.signAwards.get(i - 1)));
            r.put("flag", u.signedDays().contains(i) ? "1" : "0");
            r.put("type", state.data.signBigDays.contains(i) ? 1 : 0);
            records.add(r);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("day", String.valueOf(day));
        d.put("signRecords", records);
        return d;
    }

    /** Signs today, or with day=N makes up a past unsigned day of the current cycle. */
    private Object sign(Call c) {
        User u = c.user;
        int length = state.data.rules.signCycleDays;
        int today = u.cycleDay(c.today(), length);
        String raw = c.query("day");
        boolean makeUp = raw != null && !raw.isBlank();
        int day = makeUp ? c.intQuery("day", 0) : today;
        if (makeUp) {
            if (day < 1 || day > length) throw new ApiError(400, "补签日期不存在");
            if (day >= today) throw new ApiError(400, "只能补签今天之前的日期");
            if (u.signedDays().contains(day)) throw new ApiError(400, "该日已签到");
        } else if (u.signedDays().contains(day)) {
            throw new ApiError(400, "今日已签到");
        }
        u.signedDays().add(day);
        long award = state.data.signAwards.get(day - 1);
        state.credit(u, null, makeUp ? "补签" : "签到", award, 0, BigDecimal.ZERO, c.now);
        return new Reply((makeUp ? "补签成功，获得" : "签到成功，获得") + award + "金币", "");
    }

    /** The rewarded-video reward, rules.maxVideos times a day. */
    private Object videoReward(Call c) {
        User.Daily daily = c.user.daily(c.today());
        List<Integer> golds = state.data.rewards.videoGold;
        if (daily.videos >= state.data.rules.maxVideos) throw new ApiError(400, "今日视频奖励已领完");
        long gold = golds.get(Math.min(daily.videos, golds.size() - 1));
        daily.videos++;
        state.credit(c.user, null, "视频奖励", gold, 0, BigDecimal.ZERO, c.now);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("earnings", String.valueOf(gold));
        d.put("signCount", String.valueOf(daily.videos));
        return new Reply("领取成功", d);
    }

    /** The wheel in wheel order and today's draws. */
    private Object turntableInfo(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (BackendData.Prize p : state.data.prizes) list.add(prizeCard(p));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("currentCount", c.user.daily(c.today()).draws);
        d.put("maxCount", state.data.rules.maxDraws);
        d.put("rule", state.data.drawRule);
        d.put("turntableList", list);
        return d;
    }

    /** One weighted draw; credits the prize and records the win. */
    private Object draw(Call c) {
        User u = c.user;
        User.Daily daily = u.daily(c.today());
        if (daily.draws >= state.data.rules.maxDraws) throw new ApiError(400, "今日抽奖次数已用完");
        BackendData.Prize p = state.drawPrize();
        daily.draws++;
        state.credit(u, null, "抽奖", p.gold, p.energy, p.cny, c.now);
        BackendState.DrawRecord r = new BackendState.DrawRecord();
        r.userId = u.id;
        r.prizeId = p.id;
        r.content = "抽中" + p.money;
        r.createTime = c.now.format(BackendState.TIME);
        state.draws.add(r);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("turntableList", prizeCard(p));
        return new Reply("恭喜抽中" + p.money, d);
    }

    private static Map<String, Object> prizeCard(BackendData.Prize p) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", p.id);
        d.put("money", p.money);
        return d;
    }

    /** The latest wins of all users, names masked. */
    private Object recordAll(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (BackendState.DrawRecord r : state.drawsNewestFirst(null, 20)) {
            User who = state.users.get(r.userId);
            list.add(drawRow("用户" + mask(who == null ? "" : who.name) + r.content, r.createTime));
        }
        return list;
    }

    /** The user's own wins. */
    private Object recordUser(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (BackendState.DrawRecord r : state.drawsNewestFirst(c.user.id, Integer.MAX_VALUE)) {
            list.add(drawRow(r.content, r.createTime));
        }
        return list;
    }

    private static Map<String, Object> drawRow(String content, String createTime) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("content", content);
        d.put("createTime", createTime);
        return d;
    }

    /** "萤火虫" -> "萤**虫", "ab" -> "a**", "" -> "**". */
    static String mask(String name) {
        int[] cp = name.codePoints().toArray();
        if (cp.length == 0) return "**";
        return new String(cp, 0, 1) + "**" + (cp.length > 2 ? new String(cp, cp.length - 1, 1) : "");
    }

    /** The dinner subsidy, once a day inside rules.diningHours. */
    private Object dining(Call c) {
        int[] hours = state.data.rules.diningHours;
        int hour = c.now.getHour();
        if (hour < hours[0] || hour >= hours[1]) throw new ApiError(400, "不在晚餐补贴时间");
        User.Daily daily = c.user.daily(c.today());
        if (daily.dined) throw new ApiError(400, "今日晚餐补贴已领取");
        long gold = state.data.rewards.diningGold;
        daily.dined = true;
        state.credit(c.user, null, "晚餐补贴", gold, 0, BigDecimal.ZERO, c.now);
        return new Reply("领取成功", String.valueOf(gold));
    }

    /** A health check-in window: [from, to) hours; status as SleepInfo reads it (0 sleep, else wake-up). */
    private static final class HealthWindow {
        final String key;
        final int[] hours;
        final int status;
        final String tname;

        HealthWindow(String key, int[] hours, int status, String tname) {
            this.key = key;
            this.hours = hours;
            this.status = status;
            this.tname = tname;
        }
    }

    /** The windows in day order. */
    private List<HealthWindow> healthWindows() {
        BackendData.Rules r = state.data.rules;
        return List.of(new HealthWindow("wake", r.wakeHours, 1, "起床打卡"),
                new HealthWindow("sleep", r.sleepHours, 0, "睡觉打卡"));
    }

    /** The window containing now (null when none). */
    private HealthWindow currentHealthWindow(Call c) {
        int hour = c.now.getHour();
        for (HealthWindow w : healthWindows()) if (hour >= w.hours[0] && hour < w.hours[1]) return w;
        return null;
    }

    /** The current window's status while not checked in, else the next window's (after the last: tomorrow's first). */
    private int healthStatus(Call c) {
        HealthWindow cur = currentHealthWindow(c);
        if (cur != null && !c.user.daily(c.today()).healthWindows.contains(cur.key)) return cur.status;
        int hour = c.now.getHour();
        for (HealthWindow w : healthWindows()) if (w.hours[0] > hour) return w.status;
        return healthWindows().get(0).status;
    }

    private Map<String, Object> sleepInfo(Call c) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", healthStatus(c));
        d.put("award", String.valueOf(state.data.rewards.healthGold));
        d.put("nowStr", c.now.format(BackendState.TIME));
        return d;
    }

    private Object healthInfo(Call c) {
        return sleepInfo(c);
    }

    /** Check in for the current window, once per window a day. */
    private Object healthSign(Call c) {
        HealthWindow w = currentHealthWindow(c);
        if (w == null) throw new ApiError(400, "当前不是打卡时间");
        if (!c.user.daily(c.today()).healthWindows.add(w.key)) throw new ApiError(400, "本时段已打卡");
        long gold = state.data.rewards.healthGold;
        state.credit(c.user, null, w.tname, gold, 0, BigDecimal.ZERO, c.now);
        return new Reply("打卡成功", sleepInfo(c));
    }

    /** The new-user red envelope, once per user, Alipay bound. */
    private Object newUserWelfare(Call c) {
        User u = c.user;
        if (!"1".equals(c.query("channel"))) throw new ApiError(400, "当前仅支持支付宝领取");
        if (u.newWelfare == 1) throw new ApiError(400, "新人福利已领取");
        if (u.zfbId == null) throw new ApiError(400, "请先绑定支付宝");
        BigDecimal cny = state.data.rewards.newUserCny;
        u.newWelfare = 1;
        state.credit(u, null, "新人福利", 0, 0, cny, c.now);
        return new Reply("领取成功", cny.setScale(2).toPlainString());
    }

    /** Balances and withdraw options. */
    private Object assetTypes(Call c) {
        User u = c.user;
        List<Map<String, Object>> types = new ArrayList<>();
        for (BackendData.WithdrawOption o : state.data.withdrawOptions) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", o.id);
            t.put("cny", o.cny);
            t.put("gold", o.gold);
            t.put("energy", o.energy);
            types.add(t);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("balance", (double) u.gold);
        d.put("cny", u.cny.doubleValue());
        d.put("energy", (double) u.energy);
        d.put("rule", state.data.withdrawRule);
        d.put("withdrawTypes", types);
        return d;
    }

    /** A withdrawal request to Alipay: deducts the option's gold and energy; the row waits for review. */
    private Object assetOut(Call c) {
        User u = c.user;
        BackendData.WithdrawOption option = null;
        String typeId = c.bodyString("typeId");
        for (BackendData.WithdrawOption o : state.data.withdrawOptions) {
            if (String.valueOf(o.id).equals(typeId == null ? null : typeId.trim())) option = o;
        }
        if (option == null) throw new ApiError(400, "提现金额不存在");
        if (!"1".equals(c.bodyString("type"))) throw new ApiError(400, "仅支持支付宝提现");
        if (u.zfbId == null) throw new ApiError(400, "请先绑定支付宝");
        long gold = (long) Math.ceil(option.gold);
        long energy = (long) Math.ceil(option.energy);
        if (u.gold < gold) throw new ApiError(400, "金币不足");
        if (u.energy < energy) throw new ApiError(400, "能量不足");
        u.gold -= gold;
        u.energy -= energy;
        state.addLedger(u, null, "提现", "0", false, gold, energy, BigDecimal.valueOf(option.cny), c.now);
        return new Reply("提现申请已提交", "");
    }

    /** The user's ledger newest first; type -1 all, 0 income, 1 expense. */
    private Object assetList(Call c) {
        int type = c.bodyInt("type", -1);
        if (type < -1 || type > 1) throw new ApiError(400, "参数错误: type");
        List<BackendData.LedgerRow> rows = new ArrayList<>();
        for (int i = state.ledger.size() - 1; i >= 0; i--) {
            BackendData.LedgerRow r = state.ledger.get(i);
            if (r.userId == c.user.id && (type == -1 || String.valueOf(type).equals(r.addOrSub))) rows.add(r);
        }
        rows.sort(java.util.Comparator.comparing((BackendData.LedgerRow r) -> r.createTime).reversed());
        List<Map<String, Object>> records = new ArrayList<>();
        Map<String, Object> d = page(rows, c.bodyInt("page", 1), c.bodyInt("size", 10), r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("createTime", r.createTime);
            m.put("tname", r.tname);
            m.put("status", r.status);
            m.put("addOrSub", r.addOrSub);
            m.put("money", r.cny.setScale(2).toPlainString());
            m.put("energy", r.energy == 0 ? null : String.valueOf(r.energy));
            m.put("number", String.valueOf(r.gold));
            records.add(m);
        });
        d.put("records", records);
        return d;
    }

    // ---------------------------------------------------------------- helpers

    /** Paging as the client reads it (current, pages, size, total as strings); adds the page's items via each. */
    private static <T> Map<String, Object> page(List<T> all, Call c, java.util.function.Consumer<T> each) {
        return page(all, c.intQuery("page", 1), c.intQuery("size", 10), each);
    }

    private static <T> Map<String, Object> page(List<T> all, int page, int size, java.util.function.Consumer<T> each) {
        if (page < 1 || size < 1 || size > 1000) throw new ApiError(400, "分页参数错误");
        int total = all.size();
        int pages = (total + size - 1) / size;
        long from = (long) (page - 1) * size;
        for (long i = from; i < Math.min(total, from + size); i++) each.accept(all.get((int) i));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("current", String.valueOf(page));
        d.put("pages", String.valueOf(pages));
        d.put("size", String.valueOf(size));
        d.put("total", String.valueOf(total));
        d.put("searchCount", true);
        d.put("orders", new ArrayList<>());
        return d;
    }
}
