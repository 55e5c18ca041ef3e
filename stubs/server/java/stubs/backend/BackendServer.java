/* Stand-in for the app's own backend server (the API at http://203.0.113.1:8090 that com.zc.bugsmis.net.NetApis
 * calls), which is not available: a small working HTTP server keeping users, tokens, balances, sign cycles, daily
 * counters, notices and versions in memory, seeded from the class path resource /stubdata/backend.json.
 * Every answer is HTTP 200 with {"code":..,"message":..,"data":..}; code 200 = success, 401 = token missing or
 * invalid (header "token"), 400 = business error with a Chinese message, 404 = unknown path.
 * One handler per endpoint; the route table in the constructor lists them (E-numbers as in gaps/app.md §3.2). */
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

        open("POST", "/login/wx", this::loginWx);                  // E1
        open("POST", "/login", this::loginXm);                     // E2
        route("GET", "/my/info", this::myInfo);                    // E3
        route("GET", "/my/logout", this::logout);                  // E4
        route("GET", "/my/heartbeat", this::heartbeat);            // E10
        route("GET", "/my/communityList", this::communityList);    // E11 (client sends //my/communityList)
        route("GET", "/friend/info", this::friendInfo);            // E12
        route("GET", "/home/noticePage", this::noticePage);        // E13
        route("GET", "/home/noticeView", this::noticeView);        // E14
        route("GET", "/version/info", this::versionInfo);          // E15
        route("GET", "/welfare/info", this::welfareInfo);          // E16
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

    /** E1: the WeChat auth code maps to one user (created on first login); answers a fresh token. */
    private Object loginWx(Call c) {
        String code = c.bodyString("code");
        if (code == null || code.isBlank()) throw new ApiError(400, "微信授权码不能为空");
        String key = "wx:" + code.trim();
        User u = state.userByLogin(key);
        if (u == null) u = state.createUser(key, null, "", "0", c.now);
        return new Reply("登录成功", state.newToken(u));
    }

    /** E2: the same keyed by the ximalaya uid; name, icon and sex are taken on first login. */
    private Object loginXm(Call c) {
        String uid = c.bodyString("xmUid");
        if (uid == null || uid.isBlank()) throw new ApiError(400, "喜马拉雅账号不能为空");
        String key = "xm:" + uid.trim();
        User u = state.userByLogin(key);
        if (u == null) {
            String name = c.bodyString("name");
            if (name != null && name.length() > 8) name = name.substring(0, 8);
            u = state.createUser(key, name, c.bodyString("icon"), c.bodyString("sex"), c.now);
        }
        return new Reply("登录成功", state.newToken(u));
    }

    /** E3 */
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

    /** E4: the token used for this call stops working. */
    private Object logout(Call c) {
        state.dropToken(c.token);
        return new Reply("退出成功", "");
    }

    /** E10: type 1 adds a listening minute, type 2 a playing minute; data = the new total. */
    private Object heartbeat(Call c) {
        String type = c.query("type");
        if ("1".equals(type)) return String.valueOf(++c.user.listenMinutes);
        if ("2".equals(type)) return String.valueOf(++c.user.playMinutes);
        throw new ApiError(400, "参数错误: type");
    }

    /** E11 */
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

    /** E12: totals, my inviter's card and one page of my invitees (newest first). */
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

    /** E13: notices newest first, one page. */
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

    /** E14 */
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

    /** E15: the latest release (the client compares versionCode with its own and downloads androidUrl). */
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

    /** E16: today's welfare aggregate. */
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

    // ---------------------------------------------------------------- helpers

    /** Paging as the client reads it (current, pages, size, total as strings); adds the page's items via each. */
    private static <T> Map<String, Object> page(List<T> all, Call c, java.util.function.Consumer<T> each) {
        int page = c.intQuery("page", 1);
        int size = c.intQuery("size", 10);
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
