/* Stand-in for the audio platform's open API and sign-in service (behind the UI SDK's XimalayaApi and the SDK's
   sign-in), part of the content stand-in server (ContentServer): users, tokens, subscriptions and purchases come
   from the data file (users[]: uid, username, nickName, subscribed, thirdUids) and live in memory. Nothing is ever
   paid: no user owns a paid album or track or is a VIP.

   Sign-in (no real security; tokens live 7 days; answers {access_token, refresh_token, expires_in, uid, scope},
   refusals HTTP 400/401 {error, error_description}):
   POST /oauth2/authorize        client_id, [username]   token of that user (default: the data file's default user)
   POST /oauth2/third_authorize  client_id, third_uid     token of the user the host's id is bound to, else of a
                                                          guest account made for that id
   POST /oauth2/refresh_token    refresh_token            a new token pair; the refresh token and the older access
                                                          tokens stay valid until they expire
   POST /oauth2/revoke_token     access_token             {code:0}; the token stops working
   Every other request may carry access_token. Where the answer is the user's own (user_info, subscribed,
   purchased, subscribe, cashier, bindings) an unknown or expired token = HTTP 401 and no token = code 401
   "请先登录" in the envelope; public content treats an unknown token as signed out.

   /h5-site/... answer {"code":0,"msg":"","data":...} (errors of the request itself: HTTP 4xx {code,msg}).
   Lists take page_no (from 1) and page_size (1..200, default 20) and answer {albums|tracks, currentPage, totalPage,
   totalCount}; sortBy: play_count | updated_at | week_score_plus (playCount + 20 x subscribeCount), desc "true" =
   largest first. Public lists leave out albums taken off the shelf (status 8, 9). Album/track flags
   (isAuthorized, hasSubscribed, isAudition) are the token user's.
   GET  /h5-site/user_info                      the user (uid, nickName, vip, vipStatus, vipLevel, expireDate: end of
                                                the VIP membership, ms)
   GET  /h5-site/track/detail?track_id          PlayingSoundInfo; code 8/9 (album offline/off the shelf), 15 (track
                                                off the shelf), 404 unknown
   GET  /h5-site/content/category?category_id   albums of the category (sortBy, desc, paging)
   GET  /h5-site/album/guessyoulike             albums the user has not subscribed, those of the categories the user
                                                subscribes to first (sortBy, desc, paging)
   GET  /h5-site/content/column?column_id       the column's albums or tracks (its own order, or sortBy), paging
   GET  /h5-site/album/subscribed               the user's subscriptions, newest first (off-shelf ones marked
                                                isOfflineVisible), paging
   GET  /h5-site/content/search?keyword         albums whose title or intro contains the keyword (case ignored), paging
   GET  /h5-site/album/relative?album_id&page_size   list: the album's category first, then by play count
   GET  /h5-site/album/purchased                list: albums the user bought or bought tracks of, paging
   POST /h5-site/album/subscribe|unsubscribe  album_id   data true (subscribe count follows); false with code 401
                                                (signed out), 404, 9 (cannot subscribe an off-shelf album)
   GET  /h5-site/site                           the home page: siteId, siteName, appName, description, configJson,
                                                modules[{id,name,moduleType,orderNum,configuration,data}] (JSON strings):
                                                20 search, 21 category grid, 22 banners, 23 album window (column),
                                                24 album list (guess-you-like or column), 25 one-key listening;
                                                23/24 carry displayRowNum x perRowDisplayNum albums at most
   GET  /h5-site/track/list?album_id&desc       the album's tracks by orderNum (desc "true": last first), paging;
                                                code 14 for an album taken off the shelf
   GET  /h5-site/album/detail?album_id          the album (+ richAlbum); code 8 (offline, isOfflineHidden) / 9 (off
                                                the shelf) with the album; 404 unknown
   GET  /h5-site/one_click_listen/channels?scene_id   list of the scene's channels
   GET  /h5-site/one_click_listen/tracks?scene_id&channel_id&page_size&pre_track_id   list: the channel's tracks
                                                after pre_track_id (from the start without it)
   GET  /h5-site/ad/config, /h5-site/ad/slot    the data file's ad settings (ads closed: openFlag 0)
   GET  /h5-site/open_pay/cashier?distribute_item_type(1 album|2 track)&pay_content(id)&return_url
                                                msg and data = the cashier page's URL on this server (code 401 signed
                                                out, 404 unknown, 1 free, 2 already bought)
   GET  /h5-site/open_pay/cashier_page          the cashier page (HTML): item and price; nothing is paid
   POST /h5-site/blessing/batch_audio_album  adParams=[{categoryId,pageSize}]   list of {albums} per entry
   POST /h5-site/open_pay/third_uid_bind_status  bind_uid   {bind: true|false} (no envelope)
   POST /h5-site/open_pay/third_uid_bind | third_uid_unbind  bind_uid   data true; code 401, 1 (bound to another
                                                user / not bound to this one)
   Record uploads (answer {code:0,msg:"",count:n}; 400 when the list is not a JSON array):
   POST /openapi/records/album_browse   browse_records, [sound_wave_records]
   POST /openapi/records/exposure       exposure_records, [sound_wave_records]
   POST /openapi/records/ad_stat        ad_records */
package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.content.ContentServer.HttpError;

final class PlatformApi {
    private static final long TOKEN_LIFETIME_S = 7 * 24 * 3600;
    private static final int DEFAULT_PAGE_SIZE = 20;

    /** An answer body. */
    static final class Answer {
        final String contentType;
        final byte[] body;

        Answer(String contentType, String body) {
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    private static final class User {
        long uid;
        String username;
        String nickName;
        boolean vip;
        int vipLevel;
        long vipExpireAt;
        boolean guest;
        final Set<Long> subscribed = new LinkedHashSet<>();
        final Set<Long> boughtAlbums = new LinkedHashSet<>();
        final Set<Long> boughtTracks = new LinkedHashSet<>();
        final Set<String> thirdUids = new LinkedHashSet<>();
    }

    private static final class Session {
        final long uid;
        final long expiresAt;
        final String refreshToken;

        Session(long uid, long expiresAt, String refreshToken) {
            this.uid = uid;
            this.expiresAt = expiresAt;
            this.refreshToken = refreshToken;
        }
    }

    /** A request: its parameters and the token's user (null when it carries none). */
    private static final class Req {
        final Map<String, String> q;
        final User user;
        final boolean badToken;

        Req(Map<String, String> q, User user, boolean badToken) {
            this.q = q;
            this.user = user;
            this.badToken = badToken;
        }
    }

    private final ContentServer content;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>(); // refresh token -> access token
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long defaultUid;
    private long nextGuestUid = 90001;

    PlatformApi(ContentServer content) {
        this.content = content;
        for (JsonObject o : content.objects("users")) {
            User u = new User();
            u.uid = o.get("uid").getAsLong();
            u.username = o.get("username").getAsString();
            u.nickName = o.get("nickName").getAsString();
            addIds(o, "subscribed", u.subscribed);
            if (o.has("thirdUids")) for (JsonElement e : o.getAsJsonArray("thirdUids")) u.thirdUids.add(e.getAsString());
            users.put(u.uid, u);
            if (defaultUid == 0 || o.has("default") && o.get("default").getAsBoolean()) defaultUid = u.uid;
        }
    }

    private static void addIds(JsonObject o, String name, Set<Long> into) {
        if (o.has(name)) for (JsonElement e : o.getAsJsonArray(name)) into.add(e.getAsLong());
    }

    boolean handles(String path) {
        return path.startsWith("/h5-site/") || path.startsWith("/oauth2/") || path.startsWith("/openapi/records/");
    }

    synchronized List<JsonObject> records(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, Collections.emptyList()));
    }

    synchronized Answer answer(String method, String path, Map<String, String> q) throws HttpError {
        boolean post = "POST".equals(method);
        if (path.startsWith("/oauth2/")) {
            if (!post) throw new HttpError(405, "POST only");
            return json(oauth(path.substring("/oauth2/".length()), q));
        }
        Req r = request(q);
        if (path.startsWith("/openapi/records/")) {
            if (!post) throw new HttpError(405, "POST only");
            return json(record(path.substring("/openapi/records/".length()), r));
        }
        String api = path.substring("/h5-site/".length());
        if (api.equals("open_pay/cashier_page")) return new Answer("text/html; charset=utf-8", cashierPage(r));
        switch (api) {
            case "album/subscribe": case "album/unsubscribe": case "blessing/batch_audio_album":
            case "open_pay/third_uid_bind_status": case "open_pay/third_uid_bind": case "open_pay/third_uid_unbind":
                if (!post) throw new HttpError(405, "POST only");
                break;
            default:
                if (post) throw new HttpError(405, "GET only");
        }
        switch (api) {
            case "user_info": return json(userInfo(r));
            case "track/detail": return json(trackDetail(r));
            case "content/category": return json(category(r));
            case "album/guessyoulike": return json(guessYouLike(r));
            case "content/column": return json(column(r));
            case "album/subscribed": return json(subscribed(r));
            case "content/search": return json(search(r));
            case "album/relative": return json(relative(r));
            case "album/purchased": return json(purchased(r));
            case "album/subscribe": return json(subscribe(r, true));
            case "album/unsubscribe": return json(subscribe(r, false));
            case "site": return json(site(r));
            case "track/list": return json(trackList(r));
            case "album/detail": return json(albumDetail(r));
            case "one_click_listen/channels": return json(channels(r));
            case "one_click_listen/tracks": return json(channelTracks(r));
            case "ad/config": return json(env(0, "", adSetting("config")));
            case "ad/slot": return json(env(0, "", adSetting("slot")));
            case "open_pay/cashier": return json(cashier(r));
            case "blessing/batch_audio_album": return json(batchAudioAlbums(r));
            case "open_pay/third_uid_bind_status": return json(bindStatus(r));
            case "open_pay/third_uid_bind": return json(bind(r, true));
            case "open_pay/third_uid_unbind": return json(bind(r, false));
            default: throw new HttpError(404, "no such path: " + path);
        }
    }

    private static Answer json(JsonObject o) {
        return new Answer("application/json; charset=utf-8", o.toString());
    }

    private static JsonObject env(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject notSignedIn(JsonElement data) {
        return env(401, "请先登录", data);
    }

    // ---------------------------------------------------------------- tokens and users

    private Req request(Map<String, String> q) {
        String token = q.get("access_token");
        if (token == null || token.isEmpty()) return new Req(q, null, false);
        Session s = sessions.get(token);
        if (s == null || s.expiresAt < System.currentTimeMillis()) return new Req(q, null, true);
        return new Req(q, users.get(s.uid), false);
    }

    /** The request's user for public content: an unknown or expired token counts as signed out. */
    private static User viewer(Req r) {
        return r.user;
    }

    /** The request's user where the answer is the user's own: signed out = null; an unknown or expired
     *  token = HTTP 401. */
    private static User user(Req r) throws HttpError {
        if (r.badToken) throw new HttpError(401, "access token invalid or expired");
        return r.user;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.US, "%02x", x));
        return sb.toString();
    }

    private JsonObject issue(User u, String scope) {
        String token = newToken();
        String refresh = newToken();
        sessions.put(token, new Session(u.uid, System.currentTimeMillis() + TOKEN_LIFETIME_S * 1000, refresh));
        refreshTokens.put(refresh, token);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", TOKEN_LIFETIME_S);
        o.addProperty("uid", String.valueOf(u.uid));
        o.addProperty("scope", scope == null ? "" : scope);
        return o;
    }

    private JsonObject oauth(String op, Map<String, String> q) throws HttpError {
        switch (op) {
            case "authorize": {
                // The client_id value is read and then dropped: it is never compared with any
                // registered client, so any client id gets a token here, and the same holds for
                // third_authorize below. A real OAuth sign-in service refuses a client it does not
                // know.
                ContentServer.required(q, "client_id");
                String name = q.get("username");
                User u = null;
                if (name == null || name.isEmpty()) u = users.get(defaultUid);
                else for (User x : users.values()) if (!x.guest && name.equals(x.username)) u = x;
                if (u == null) throw new HttpError(400, "no such user: " + name);
                return issue(u, q.get("scope"));
            }
            case "third_authorize": {
                ContentServer.required(q, "client_id");
                String thirdUid = ContentServer.required(q, "third_uid");
                User u = boundUser(thirdUid);
                if (u == null) u = guest(thirdUid);
                return issue(u, q.get("scope"));
            }
            case "refresh_token": {
                String refresh = ContentServer.required(q, "refresh_token");
                String old = refreshTokens.get(refresh);
                Session s = old == null ? null : sessions.get(old);
                if (s == null || s.expiresAt < System.currentTimeMillis()) throw new HttpError(400, "refresh token invalid");
                return issue(users.get(s.uid), q.get("scope"));
            }
            case "revoke_token": {
                Session s = sessions.remove(ContentServer.required(q, "access_token"));
                if (s != null) refreshTokens.remove(s.refreshToken);
                JsonObject o = new JsonObject();
                o.addProperty("code", 0);
                o.addProperty("msg", "");
                return o;
            }
            default:
                throw new HttpError(404, "no such path: /oauth2/" + op);
        }
    }

    /** The (non-guest) user the host's id is bound to. */
    private User boundUser(String thirdUid) {
        for (User u : users.values()) if (!u.guest && u.thirdUids.contains(thirdUid)) return u;
        return null;
    }

    /** The guest account of a host id nobody bound (made on first sign-in). */
    private User guest(String thirdUid) {
        for (User u : users.values()) if (u.guest && u.thirdUids.contains(thirdUid)) return u;
        User u = new User();
        u.uid = nextGuestUid++;
        u.username = "third:" + thirdUid;
        u.nickName = "用户" + thirdUid;
        u.guest = true;
        u.thirdUids.add(thirdUid);
        users.put(u.uid, u);
        return u;
    }

    private JsonObject userInfo(Req r) throws HttpError {
        User u = user(r);
        if (u == null) return notSignedIn(null);
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickName", u.nickName);
        o.addProperty("vip", u.vip);
        o.addProperty("vipStatus", u.vip ? 1 : 0);
        o.addProperty("vipLevel", u.vipLevel);
        if (u.vip) o.addProperty("expireDate", u.vipExpireAt);
        o.addProperty("loginType", u.guest ? "third" : "web");
        return env(0, "", o);
    }

    // ---------------------------------------------------------------- views of albums and tracks

    private JsonObject album(long id) {
        return content.albumsById.get(id);
    }

    private static boolean isPaid(JsonObject a) {
        return a.has("isPaid") && a.get("isPaid").getAsBoolean();
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    /** The album as the user sees it (a copy). */
    private JsonObject albumView(JsonObject a, User u, boolean inUserList) {
        JsonObject v = a.deepCopy();
        long id = a.get("id").getAsLong();
        int status = ContentServer.status(a);
        v.remove("status");
        v.addProperty("isAuthorized", isPaid(a) && u != null && u.boughtAlbums.contains(id));
        v.addProperty("hasSubscribed", u != null && u.subscribed.contains(id));
        v.addProperty("isOfflineHidden", status == 8);
        v.addProperty("isOfflineVisible", inUserList && status != 0);
        return v;
    }

    /** May the user hear the whole track. */
    private boolean authorized(JsonObject t, JsonObject a, User u) {
        if (u == null || a == null || !isPaid(a)) return false;
        long id = t.get("id").getAsLong();
        if (u.boughtTracks.contains(id) || u.boughtAlbums.contains(a.get("id").getAsLong())) return true;
        return u.vip && flag(a, "isVipFree");
    }

    /** The track as the user sees it (a copy), with its album's pricing. */
    private JsonObject trackView(JsonObject t, User u) {
        JsonObject v = t.deepCopy();
        JsonObject a = content.albumsById.get(t.get("albumId").getAsLong());
        boolean paid = a != null && isPaid(a);
        boolean free = flag(t, "isFree");
        boolean auth = authorized(t, a, u);
        boolean sample = flag(t, "hasSample");
        v.addProperty("isPaid", paid);
        v.addProperty("isAuthorized", auth);
        v.addProperty("isAudition", paid && !free && !auth && sample);
        v.addProperty("hasCopyRight", !t.has("status"));
        v.remove("status");
        if (a != null) {
            v.addProperty("categoryId", a.get("categoryId").getAsInt());
            v.addProperty("vipFreeListen", flag(a, "isVipFree"));
            v.addProperty("vipUniqueListen", flag(a, "isVipExclusive"));
            if (a.has("priceType")) v.addProperty("priceTypeEnum", a.get("priceType").getAsInt());
            if (!v.has("price") && a.has("price")) v.addProperty("price", a.get("price").getAsDouble());
            JsonObject sub = new JsonObject();
            sub.add("albumId", a.get("id"));
            sub.add("albumTitle", a.get("albumTitle"));
            sub.add("categoryId", a.get("categoryId"));
            for (String c : new String[]{"coverUrlSmall", "coverUrlMiddle", "coverUrlLarge"}) if (a.has(c)) sub.add(c, a.get(c));
            v.add("album", sub);
        }
        return v;
    }

    /** How many seconds of the track's audio the token's user may get (-> 403 when none). */
    synchronized int audioSeconds(long trackId, String token) throws HttpError {
        JsonObject t = content.tracksById.get(trackId);
        if (t == null) throw new HttpError(404, "no such track: " + trackId);
        Session s = token == null ? null : sessions.get(token);
        User u = s == null || s.expiresAt < System.currentTimeMillis() ? null : users.get(s.uid);
        JsonObject a = content.albumsById.get(t.get("albumId").getAsLong());
        int full = t.get("duration").getAsInt();
        if (a == null || !isPaid(a) || flag(t, "isFree") || authorized(t, a, u)) return full;
        if (flag(t, "hasSample") && t.has("sampleDuration")) return Math.min(full, t.get("sampleDuration").getAsInt());
        throw new HttpError(403, "track " + trackId + " is paid and not bought");
    }

    // ---------------------------------------------------------------- lists

    private static int pageNo(Req r) throws HttpError {
        long p = ContentServer.longParam(r.q, "page_no", 1);
        if (p < 1) throw new HttpError(400, "page_no must be at least 1");
        return (int) p;
    }

    private static int pageSize(Req r) throws HttpError {
        long s = ContentServer.longParam(r.q, "page_size", DEFAULT_PAGE_SIZE);
        if (s < 1) throw new HttpError(400, "page_size must be at least 1");
        return (int) Math.min(s, ContentServer.MAX_PAGE_SIZE);
    }

    private static <T> List<T> pageOf(List<T> all, int pageNo, int pageSize) {
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /** {name: page, currentPage, totalPage, totalCount}. */
    private static JsonObject pageObject(String name, List<JsonObject> all, Req r) throws HttpError {
        int no = pageNo(r);
        int size = pageSize(r);
        JsonArray list = new JsonArray();
        for (JsonObject o : pageOf(all, no, size)) list.add(o);
        JsonObject out = new JsonObject();
        out.add(name, list);
        out.addProperty("currentPage", no);
        out.addProperty("totalPage", (all.size() + size - 1) / size);
        out.addProperty("totalCount", all.size());
        return out;
    }

    private JsonArray albumArray(List<JsonObject> albums, User u, boolean inUserList) {
        JsonArray out = new JsonArray();
        for (JsonObject a : albums) out.add(albumView(a, u, inUserList));
        return out;
    }

    private List<JsonObject> albumViews(List<JsonObject> albums, User u, boolean inUserList) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : albums) out.add(albumView(a, u, inUserList));
        return out;
    }

    private List<JsonObject> publicAlbums() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : content.albumsById.values()) if (ContentServer.status(a) == 0) out.add(a);
        return out;
    }

    private static long num(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsLong() : 0;
    }

    /** Sorts by sortBy (largest first when desc is "true", else smallest first); no sortBy = order kept. */
    private static void sort(List<JsonObject> items, Req r) throws HttpError {
        String by = r.q.get("sortBy");
        if (by == null || by.isEmpty()) return;
        Comparator<JsonObject> c;
        switch (by) {
            case "play_count": c = Comparator.comparingLong(o -> num(o, "playCount")); break;
            case "updated_at": c = Comparator.comparingLong(o -> num(o, "updatedAt")); break;
            case "week_score_plus": c = Comparator.comparingLong(o -> num(o, "playCount") + 20 * num(o, "subscribeCount")); break;
            default: throw new HttpError(400, "unknown sortBy: " + by);
        }
        items.sort("true".equals(r.q.get("desc")) ? c.reversed() : c);
    }

    private JsonObject category(Req r) throws HttpError {
        User u = viewer(r);
        long cat = ContentServer.longParam(r.q, "category_id", 0);
        if (cat == 0) throw new HttpError(400, "category_id is required");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : publicAlbums()) if (a.get("categoryId").getAsLong() == cat) hits.add(a);
        sort(hits, r);
        return env(0, "", pageObject("albums", albumViews(hits, u, false), r));
    }

    private JsonObject guessYouLike(Req r) throws HttpError {
        User u = viewer(r);
        Set<Long> liked = new LinkedHashSet<>();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : publicAlbums()) {
            long id = a.get("id").getAsLong();
            if (u != null && u.subscribed.contains(id)) liked.add(a.get("categoryId").getAsLong());
            else hits.add(a);
        }
        sort(hits, r);
        hits.sort(Comparator.comparing(a -> !liked.contains(a.get("categoryId").getAsLong()))); // stable
        return env(0, "", pageObject("albums", albumViews(hits, u, false), r));
    }

    private JsonObject columnById(long id) {
        for (JsonObject c : content.objects("columns")) if (c.get("id").getAsLong() == id) return c;
        return null;
    }

    private JsonObject column(Req r) throws HttpError {
        User u = viewer(r);
        long id = ContentServer.longParam(r.q, "column_id", 0);
        JsonObject col = columnById(id);
        if (col == null) return env(404, "栏目不存在", null);
        boolean tracks = "track".equals(col.get("kind").getAsString());
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : col.getAsJsonArray("ids")) {
            long itemId = e.getAsLong();
            JsonObject o = tracks ? content.tracksById.get(itemId) : content.albumsById.get(itemId);
            if (o == null) continue;
            JsonObject a = tracks ? content.albumsById.get(o.get("albumId").getAsLong()) : o;
            if (a != null && ContentServer.status(a) == 0) items.add(o);
        }
        sort(items, r);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject o : items) views.add(tracks ? trackView(o, u) : albumView(o, u, false));
        return env(0, "", pageObject(tracks ? "tracks" : "albums", views, r));
    }

    private JsonObject subscribed(Req r) throws HttpError {
        User u = user(r);
        if (u == null) return notSignedIn(null);
        List<JsonObject> albums = new ArrayList<>();
        for (long id : u.subscribed) if (content.albumsById.containsKey(id)) albums.add(content.albumsById.get(id));
        Collections.reverse(albums);
        return env(0, "", pageObject("albums", albumViews(albums, u, true), r));
    }

    private JsonObject search(Req r) throws HttpError {
        User u = viewer(r);
        String kw = r.q.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        if (!kw.isEmpty()) {
            for (JsonObject a : publicAlbums()) {
                String title = a.get("albumTitle").getAsString().toLowerCase(Locale.ROOT);
                String intro = a.has("albumIntro") ? a.get("albumIntro").getAsString().toLowerCase(Locale.ROOT) : "";
                if (title.contains(kw) || intro.contains(kw)) hits.add(a);
            }
        }
        return env(0, "", pageObject("albums", albumViews(hits, u, false), r));
    }

    private JsonObject relative(Req r) throws HttpError {
        User u = viewer(r);
        long id = ContentServer.longParam(r.q, "album_id", 0);
        JsonObject base = album(id);
        if (base == null) return env(404, "专辑不存在", new JsonArray());
        long cat = base.get("categoryId").getAsLong();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : publicAlbums()) if (a.get("id").getAsLong() != id) hits.add(a);
        hits.sort(Comparator.comparing((JsonObject a) -> a.get("categoryId").getAsLong() != cat)
                .thenComparing(Comparator.comparingLong((JsonObject a) -> num(a, "playCount")).reversed()));
        return env(0, "", albumArray(pageOf(hits, 1, pageSize(r)), u, false));
    }

    private JsonObject purchased(Req r) throws HttpError {
        User u = user(r);
        if (u == null) return notSignedIn(new JsonArray());
        Set<Long> ids = new LinkedHashSet<>(u.boughtAlbums);
        for (long t : u.boughtTracks) {
            JsonObject track = content.tracksById.get(t);
            if (track != null) ids.add(track.get("albumId").getAsLong());
        }
        List<JsonObject> albums = new ArrayList<>();
        for (long id : ids) if (content.albumsById.containsKey(id)) albums.add(content.albumsById.get(id));
        return env(0, "", albumArray(pageOf(albums, pageNo(r), pageSize(r)), u, true));
    }

    private JsonObject subscribe(Req r, boolean on) throws HttpError {
        User u = user(r);
        long id = ContentServer.longParam(r.q, "album_id", 0);
        if (u == null) return notSignedIn(new JsonPrimitive(false));
        JsonObject a = album(id);
        if (a == null) return env(404, "专辑不存在", new JsonPrimitive(false));
        if (on && ContentServer.status(a) != 0) return env(9, "专辑已下架", new JsonPrimitive(false));
        boolean changed = on ? u.subscribed.add(id) : u.subscribed.remove(id);
        if (changed) a.addProperty("subscribeCount", Math.max(0, num(a, "subscribeCount") + (on ? 1 : -1)));
        return env(0, "", new JsonPrimitive(true));
    }

    private JsonObject trackList(Req r) throws HttpError {
        User u = viewer(r);
        long id = ContentServer.longParam(r.q, "album_id", 0);
        JsonObject a = album(id);
        if (a == null) return env(404, "专辑不存在", null);
        if (ContentServer.status(a) != 0) return env(14, "该专辑暂时无法收听", null);
        List<JsonObject> tracks = new ArrayList<>();
        for (JsonObject t : content.tracksById.values()) if (t.get("albumId").getAsLong() == id) tracks.add(t);
        Comparator<JsonObject> byOrder = Comparator.comparingLong(t -> num(t, "orderNum"));
        tracks.sort("true".equals(r.q.get("desc")) ? byOrder.reversed() : byOrder);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject t : tracks) views.add(trackView(t, u));
        JsonObject page = pageObject("tracks", views, r);
        page.addProperty("albumId", id);
        return env(0, "", page);
    }

    private JsonObject albumDetail(Req r) throws HttpError {
        User u = viewer(r);
        JsonObject a = album(ContentServer.longParam(r.q, "album_id", 0));
        if (a == null) return env(404, "专辑不存在", null);
        int status = ContentServer.status(a);
        String msg = status == 9 ? "专辑已下架" : status == 8 ? "专辑暂不可见" : "";
        return env(status, msg, albumView(a, u, false));
    }

    private JsonObject trackDetail(Req r) throws HttpError {
        User u = viewer(r);
        JsonObject t = content.tracksById.get(ContentServer.longParam(r.q, "track_id", 0));
        if (t == null) return env(404, "声音不存在", null);
        JsonObject a = content.albumsById.get(t.get("albumId").getAsLong());
        int albumStatus = a == null ? 0 : ContentServer.status(a);
        if (albumStatus != 0) return env(albumStatus, "该声音暂时无法收听，先收听其他精彩内容吧", null);
        if (t.has("status")) return env(t.get("status").getAsInt(), "该声音已下架", null);
        JsonObject v = trackView(t, u);
        JsonObject o = new JsonObject();
        o.add("trackId", t.get("id"));
        o.add("title", t.get("trackTitle"));
        for (String c : new String[]{"coverUrlSmall", "coverUrlMiddle", "coverUrlLarge"}) if (t.has(c)) o.add(c, t.get(c));
        boolean paid = v.get("isPaid").getAsBoolean();
        boolean free = flag(t, "isFree");
        boolean auth = v.get("isAuthorized").getAsBoolean();
        o.addProperty("isPaid", paid);
        o.addProperty("isFree", free);
        o.addProperty("isAuthorized", auth);
        o.addProperty("isTrailer", flag(t, "isTrailer"));
        o.addProperty("isSample", flag(t, "hasSample"));
        o.addProperty("sampleDuration", num(t, "sampleDuration"));
        o.addProperty("canPlay", !paid || free || auth);
        o.add("playCount", t.get("playCount"));
        o.add("updatedAt", t.get("updatedAt"));
        o.add("duration", t.get("duration"));
        if (t.has("trackIntro")) o.add("intro", t.get("trackIntro"));
        if (v.has("price")) o.addProperty("price", v.get("price").getAsString());
        o.add("vipFreeListen", v.get("vipFreeListen"));
        o.add("vipUniqueListen", v.get("vipUniqueListen"));
        o.addProperty("vipFirstListen", false);
        o.addProperty("copyRightStatus", 0);
        if (a != null) {
            o.add("categoryId", a.get("categoryId"));
            o.add("albumId", a.get("id"));
            o.add("albumTitle", a.get("albumTitle"));
            if (a.has("coverUrlSmall")) o.add("albumCoverSmall", a.get("coverUrlSmall"));
            if (a.has("coverUrlMiddle")) o.add("albumCoverMiddle", a.get("coverUrlMiddle"));
            if (a.has("coverUrlLarge")) o.add("albumCoverLarge", a.get("coverUrlLarge"));
            o.add("albumPlayCount", a.get("playCount"));
            o.add("totalTrackCount", a.get("totalTrackCount"));
            if (a.has("albumIntro")) o.add("albumIntro", a.get("albumIntro"));
            if (a.has("vipPrice")) o.add("albumVipPrice", a.get("vipPrice"));
            if (a.has("priceType")) o.add("priceTypeEnum", a.get("priceType"));
            o.addProperty("albumHasSubscribed", u != null && u.subscribed.contains(a.get("id").getAsLong()));
        }
        return env(0, "", o);
    }

    // ---------------------------------------------------------------- home page

    /** Home-page item of an album (HomePageWindowItem / HomePageContentListItem). */
    private JsonObject homeItem(JsonObject a, User u) {
        JsonObject v = albumView(a, u, false);
        JsonObject o = new JsonObject();
        o.add("albumId", a.get("id"));
        o.add("title", a.get("albumTitle"));
        for (String c : new String[]{"coverUrlSmall", "coverUrlMiddle", "coverUrlLarge"}) if (a.has(c)) o.add(c, a.get(c));
        o.addProperty("isPaid", isPaid(a));
        o.add("isAuthorized", v.get("isAuthorized"));
        o.addProperty("vipFreeListen", flag(a, "isVipFree"));
        o.addProperty("vipUniqueListen", flag(a, "isVipExclusive"));
        o.addProperty("isFinished", flag(a, "isFinishedForSite"));
        o.add("playCount", a.get("playCount"));
        o.add("totalTrackCount", a.get("totalTrackCount"));
        if (a.has("inShortIntro")) o.add("inShortIntro", a.get("inShortIntro"));
        if (a.has("shortInto")) o.add("shortInto", a.get("shortInto"));
        if (a.has("albumIntro")) {
            o.add("intro", a.get("albumIntro"));
            o.add("description", a.get("albumIntro"));
        }
        return o;
    }

    private JsonObject site(Req r) throws HttpError {
        User u = viewer(r);
        JsonObject site = content.data.getAsJsonObject("site");
        JsonObject out = new JsonObject();
        for (String k : new String[]{"siteId", "siteName", "appName", "description"}) out.add(k, site.get(k));
        out.addProperty("configJson", site.getAsJsonObject("config").toString());
        JsonArray modules = new JsonArray();
        for (JsonElement e : site.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject config = m.has("configuration") ? m.getAsJsonObject("configuration") : new JsonObject();
            JsonElement d;
            int type = m.get("moduleType").getAsInt();
            if (type == 23 || type == 24) {
                List<JsonObject> albums = new ArrayList<>();
                if (config.has("columnId") && num(config, "contentType") == 3) {
                    JsonObject col = columnById(config.get("columnId").getAsLong());
                    if (col != null) for (JsonElement id : col.getAsJsonArray("ids")) {
                        JsonObject a = content.albumsById.get(id.getAsLong());
                        if (a != null && ContentServer.status(a) == 0) albums.add(a);
                    }
                } else { // contentType 10: guess-you-like
                    Map<String, String> q = new HashMap<>();
                    q.put("sortBy", "week_score_plus");
                    q.put("desc", "true");
                    JsonObject g = guessYouLike(new Req(q, u, false));
                    for (JsonElement x : g.getAsJsonObject("data").getAsJsonArray("albums")) {
                        albums.add(content.albumsById.get(x.getAsJsonObject().get("id").getAsLong()));
                    }
                }
                // a module carries as many albums as it shows: its rows times the albums per row
                long shown = num(config, "displayRowNum") * Math.max(1, num(config, "perRowDisplayNum"));
                if (shown > 0 && albums.size() > shown) albums = albums.subList(0, (int) shown);
                JsonArray items = new JsonArray();
                for (JsonObject a : albums) items.add(homeItem(a, u));
                d = items;
            } else {
                d = m.get("data");
            }
            JsonObject mo = new JsonObject();
            mo.add("id", m.get("id"));
            mo.add("name", m.get("name"));
            mo.add("moduleType", m.get("moduleType"));
            mo.add("orderNum", m.get("orderNum"));
            mo.addProperty("configuration", config.toString());
            mo.addProperty("data", d == null ? "" : d.toString());
            modules.add(mo);
        }
        out.add("modules", modules);
        return env(0, "", out);
    }

    // ---------------------------------------------------------------- one-key listening

    private JsonObject scene(Req r) {
        String id = r.q.getOrDefault("scene_id", "");
        for (JsonObject s : content.objects("scenes")) if (s.get("sceneId").getAsString().equals(id)) return s;
        return null;
    }

    private JsonObject channels(Req r) {
        JsonObject s = scene(r);
        JsonArray out = new JsonArray();
        if (s != null) {
            for (JsonElement e : s.getAsJsonArray("channels")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.remove("trackIds");
                out.add(c);
            }
        }
        return env(0, "", out);
    }

    private JsonObject channelTracks(Req r) throws HttpError {
        User u = viewer(r);
        JsonObject s = scene(r);
        long channelId = ContentServer.longParam(r.q, "channel_id", 0);
        JsonObject channel = null;
        if (s != null) for (JsonElement e : s.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("channelId").getAsLong() == channelId) channel = e.getAsJsonObject();
        }
        if (channel == null) return env(404, "频道不存在", new JsonArray());
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : channel.getAsJsonArray("trackIds")) ids.add(e.getAsLong());
        long pre = ContentServer.longParam(r.q, "pre_track_id", 0);
        int from = ids.indexOf(pre) + 1; // 0 when absent or unknown
        JsonArray out = new JsonArray();
        for (long id : pageOf(ids.subList(from, ids.size()), 1, pageSize(r))) {
            JsonObject t = content.tracksById.get(id);
            if (t != null) out.add(trackView(t, u));
        }
        return env(0, "", out);
    }

    // ---------------------------------------------------------------- ads, purchases, bindings

    private JsonElement adSetting(String name) {
        JsonObject ad = content.data.getAsJsonObject("ad");
        return ad == null || !ad.has(name) ? null : ad.get(name);
    }

    private JsonObject batchAudioAlbums(Req r) throws HttpError {
        User u = viewer(r);
        JsonArray params;
        try {
            params = JsonParser.parseString(ContentServer.required(r.q, "adParams")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new HttpError(400, "adParams must be a JSON array");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : params) {
            JsonObject p = e.getAsJsonObject();
            long cat = p.has("categoryId") ? p.get("categoryId").getAsLong() : 0;
            int size = p.has("pageSize") ? p.get("pageSize").getAsInt() : DEFAULT_PAGE_SIZE;
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject a : publicAlbums()) if (cat <= 0 || a.get("categoryId").getAsLong() == cat) hits.add(a);
            hits.sort(Comparator.comparingLong((JsonObject a) -> num(a, "playCount")).reversed());
            JsonObject item = new JsonObject();
            item.add("albums", albumArray(pageOf(hits, 1, Math.max(1, size)), u, false));
            out.add(item);
        }
        return env(0, "", out);
    }

    private JsonObject cashier(Req r) throws HttpError {
        User u = user(r);
        if (u == null) return notSignedIn(null);
        String type = ContentServer.required(r.q, "distribute_item_type");
        long id = ContentServer.longParam(r.q, "pay_content", 0);
        String title;
        String price;
        if ("1".equals(type)) {
            JsonObject a = album(id);
            if (a == null) return env(404, "专辑不存在", null);
            if (!isPaid(a) || num(a, "priceType") == 1 || num(a, "priceType") == 5) return env(1, "该专辑无需整张购买", null);
            if (u.boughtAlbums.contains(id)) return env(2, "已购买", null);
            title = a.get("albumTitle").getAsString();
            price = a.get("price").getAsString();
        } else if ("2".equals(type)) {
            JsonObject t = content.tracksById.get(id);
            JsonObject a = t == null ? null : content.albumsById.get(t.get("albumId").getAsLong());
            if (t == null || a == null) return env(404, "声音不存在", null);
            if (!isPaid(a) || flag(t, "isFree")) return env(1, "该声音免费", null);
            if (authorized(t, a, u)) return env(2, "已购买", null);
            title = t.get("trackTitle").getAsString();
            price = t.has("price") ? t.get("price").getAsString() : a.get("price").getAsString();
        } else {
            throw new HttpError(400, "distribute_item_type must be 1 (album) or 2 (track)");
        }
        String url = content.baseUrl() + "/h5-site/open_pay/cashier_page?item_type=" + type + "&item_id=" + id
                + "&title=" + enc(title) + "&price=" + enc(price) + "&return_url=" + enc(r.q.getOrDefault("return_url", ""));
        return env(0, url, new JsonPrimitive(url));
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String cashierPage(Req r) {
        String title = html(r.q.getOrDefault("title", ""));
        String price = html(r.q.getOrDefault("price", ""));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                + "<h3>收银台</h3><p id=\"item\">" + title + "</p><p id=\"price\">¥" + price + "</p>"
                + "<p>这是替身收银台：不会发生任何支付。</p></body></html>";
    }

    private JsonObject bindStatus(Req r) throws HttpError {
        String bindUid = ContentServer.required(r.q, "bind_uid");
        JsonObject o = new JsonObject();
        o.addProperty("bind", boundUser(bindUid) != null);
        return o;
    }

    private JsonObject bind(Req r, boolean on) throws HttpError {
        User u = user(r);
        String bindUid = ContentServer.required(r.q, "bind_uid");
        if (u == null || u.guest) return notSignedIn(new JsonPrimitive(false));
        if (on) {
            User other = boundUser(bindUid);
            if (other != null && other != u) return env(1, "该账号已被其他用户绑定", new JsonPrimitive(false));
            u.thirdUids.add(bindUid);
        } else if (!u.thirdUids.remove(bindUid)) {
            return env(1, "未绑定该账号", new JsonPrimitive(false));
        }
        return env(0, "", new JsonPrimitive(true));
    }

    // ---------------------------------------------------------------- record uploads

    private JsonObject record(String kind, Req r) throws HttpError {
        String listParam;
        switch (kind) {
            case "album_browse": listParam = "browse_records"; break;
            case "exposure": listParam = "exposure_records"; break;
            case "ad_stat": listParam = "ad_records"; break;
            default: throw new HttpError(404, "no such path: /openapi/records/" + kind);
        }
        User u = viewer(r);
        JsonArray list = array(r, listParam, true);
        JsonObject rec = new JsonObject();
        rec.addProperty("uid", u == null ? 0 : u.uid);
        rec.add(listParam, list);
        if (r.q.containsKey("sound_wave_records")) rec.add("sound_wave_records", array(r, "sound_wave_records", false));
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(rec);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.addProperty("count", list.size());
        return o;
    }

    /** The parameter as a JSON array (empty text = empty array unless required). */
    private static JsonArray array(Req r, String name, boolean required) throws HttpError {
        String v = r.q.get(name);
        if (v == null || v.isEmpty()) {
            if (required) throw new HttpError(400, name + " is required");
            return new JsonArray();
        }
        try {
            return JsonParser.parseString(v).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new HttpError(400, name + " must be a JSON array");
        }
    }
}
