/* Stand-in for the ad server of the audio platform's ad SDK (com.ximalaya.ting.android.adsdk, hosts adse.audioapp.example,
   ad.audioapp.example, ad.adsdk.example in network.UrlConfig / AdActionReporter), which cannot be reached or had:
   a small HTTP server on 127.0.0.1 answering the SDK's requests from the data file /stubdata/ads.json (class path;
   source stubs/server/data/ads.json) and serving the ads' creatives.

   POST /adx/init                    {ret:0, version, slots:[{id, positionId, positionName, bidSlotList}], globalConfig:{...}}
                                     every slot of the data file except the ones marked "blocked" (the SDK then refuses
                                     to load those: error 10002)
   POST /adx/ad?slotId=<id>[,<id>]   {ret:0, responseId, clickReportFlag, slotAds:[{positionId, positionName, slotId,
                                     ads:[AdModel...]}]} — the data file's ads of that slot, each with the slot's adPositionId; a slot without ads, or an
                                     unknown one, answers slotAds:[] (the SDK reports "no ad", 10000)
   GET  /nonce                       {ret:0, data:{nonces:[{nonce, expireTime}]}} — fresh random nonces valid 10 minutes
   POST /ting/preload?appid&...      {ret:0, data:[{adId, startAt, endAt, version, priority, imgUrls, videoUrls}],
                                     landingPageResDatas:[{resId, adId, endAt}]} — one material per ad of the data file
                                     with a "preload" entry (its URL lists), one landing-page resource per ad with a
                                     "landingPageResId"; both valid for a day
   GET  /comp/<resId>, /v2/comp/<resId>  the landing-page resource (offline resource stand-in): a zip holding the ad's
                                     landing page under "<host>/landing/<adId>.html"
   ANY  /track/<...>                 {ret:0} — an ad's third-party tracking URL (e.g. its "thirdShowStatUrls")
   GET  /ad-action/download?...      {ret:0, msg:"success"} (download actions are recorded)
   POST /ad-action/feedback          {ret:0, msg:"success"} (dislike feedback is recorded)
   POST /api/v1/adRealTime           {ret:0, msg:"success"} (the exposure/click records, a JSON array, are recorded
                                     whole under "body")
   GET  /creative/<name>.png         a PNG of the size and colour given in the data file's "creatives" entry
   GET  /creative/<name>.mp4         a few bytes (no player decodes them under the test host)
   GET  /landing/<adId>.html         a small landing page naming the ad; its script (LANDING_SCRIPT) asks the
                                     ad SDK's JS bridge for the network type after the page's config call
   GET  /apk/<name>.apk              an app package of APK_SIZE bytes (the same bytes every time), sent in chunks with
                                     a short pause between them so a download can be paused halfway; honours
                                     "Range: bytes=<from>-" with 206 and Content-Range (the request is recorded with
                                     its Range header under "Range")
   In the data file "{base}" stands for this server's base URL (creative and landing-page links).
   Requests are answered with any method (the SDK's form posts and GETs alike); every request is recorded
   (path and parameters) for the tests: requests(path).

   Run: java stubs.ad.AdServer [port]   (default 8092; 0 = any free port) — prints the base URL. */
package stubs.ad;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class AdServer {
    /** The landing pages' script: the JS-SDK config call, then one device API call, each answered by onResult. */
    public static final String LANDING_SCRIPT = "AdJsBridge.call('common','config','{\"appId\":\"ad\",\"apiList\":"
            + "[\"device.getNetworkType\"]}','c1');AdJsBridge.call('device','getNetworkType','{}','c2');";

    private static final int DEFAULT_PORT = 8092;
    private static final long NONCE_LIFE_MS = 10 * 60 * 1000L;
    private static final int NONCE_COUNT = 5;
    /** Size of every served app package. */
    public static final int APK_SIZE = 256 * 1024;
    private static final int APK_CHUNK = 4 * 1024;
    private static final long APK_CHUNK_PAUSE_MS = 30;

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final Map<String, byte[]> creativeCache = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicLong responseIds = new AtomicLong(System.currentTimeMillis());

    /** One recorded request: its path (without the leading slash) and its query and form parameters. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private AdServer(int port) throws IOException {
        data = load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AdServer start(int port) {
        try {
            return new AdServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("ad server cannot start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The requests made so far to one path (e.g. "adx/ad", "ad-action/feedback"), oldest first. */
    public List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.equals(path)) list.add(r);
            }
        }
        return list;
    }

    private static JsonObject load() throws IOException {
        InputStream in = AdServer.class.getResourceAsStream("/stubdata/ads.json");
        if (in == null) throw new IOException("class path resource /stubdata/ads.json not found");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) q.putAll(query(readBody(ex)));
            if (path.startsWith("apk/")) {
                String range = ex.getRequestHeaders().getFirst("Range");
                if (range != null) q.put("Range", range);
                requests.add(new Request(path, q));
                sendApk(ex, range);
                return;
            }
            requests.add(new Request(path, q));
            if (path.startsWith("creative/")) {
                byte[] bytes = creative(path.substring("creative/".length()));
                if (bytes == null) {
                    send(ex, 404, "text/plain", "no such creative".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "video/mp4", bytes);
                }
                return;
            }
            if (path.startsWith("comp/") || path.startsWith("v2/comp/")) {
                byte[] zip = comp(path.substring(path.lastIndexOf('/') + 1));
                if (zip == null) {
                    send(ex, 404, "text/plain", "no such resource".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/zip", zip);
                }
                return;
            }
            if (path.startsWith("track/")) {
                sendJson(ex, 200, ok());
                return;
            }
            if (path.startsWith("landing/")) {
                String adId = path.substring("landing/".length()).replace(".html", "");
                send(ex, 200, "text/html; charset=utf-8", landingPage(adId));
                return;
            }
            JsonObject answer;
            switch (path) {
                case "adx/init": answer = init(); break;
                case "adx/ad": answer = ads(q.containsKey("slotId") ? q.get("slotId") : q.get("slotIds")); break;
                case "nonce": answer = nonces(); break;
                case "ting/preload": answer = preload(); break;
                case "ad-action/download":
                case "ad-action/feedback":
                case "api/v1/adRealTime": answer = ok(); break;
                default:
                    JsonObject err = new JsonObject();
                    err.addProperty("ret", 404);
                    err.addProperty("msg", "unknown path /" + path);
                    sendJson(ex, 404, err);
                    return;
            }
            sendJson(ex, 200, answer);
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("ret", 500);
            err.addProperty("msg", String.valueOf(e));
            sendJson(ex, 500, err);
        }
    }

    private JsonObject init() {
        JsonArray slots = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("slots")) {
            JsonObject slot = e.getAsJsonObject();
            if (slot.has("blocked") && slot.get("blocked").getAsBoolean()) continue;
            JsonObject s = new JsonObject();
            s.add("id", slot.get("id"));
            s.add("positionId", slot.get("positionId"));
            s.add("positionName", slot.get("positionName"));
            s.addProperty("bidSlotList", "");
            slots.add(s);
        }
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.addProperty("version", data.has("version") ? data.get("version").getAsString() : "1");
        o.add("slots", slots);
        o.add("globalConfig", data.has("globalConfig") ? data.get("globalConfig") : new JsonObject());
        return o;
    }

    /** The ads of the asked slots (comma-separated ids), one slotAds entry per slot that has ads. */
    private JsonObject ads(String slotIds) {
        JsonArray slotAds = new JsonArray();
        if (slotIds != null) {
            for (String id : slotIds.split(",")) {
                JsonObject slot = slot(id.trim());
                if (slot == null || !slot.has("ads") || slot.getAsJsonArray("ads").size() == 0) continue;
                JsonObject s = new JsonObject();
                s.add("positionId", slot.get("positionId"));
                s.add("positionName", slot.get("positionName"));
                s.addProperty("slotId", slot.get("id").getAsString());
                JsonArray ads = withBase(slot.getAsJsonArray("ads"));
                for (JsonElement ad : ads) ad.getAsJsonObject().add("adPositionId", slot.get("positionId"));
                s.add("ads", ads);
                slotAds.add(s);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.addProperty("responseId", responseIds.incrementAndGet());
        o.addProperty("clickReportFlag", false);
        o.add("slotAds", slotAds);
        return o;
    }

    private JsonObject slot(String id) {
        for (JsonElement e : data.getAsJsonArray("slots")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A copy of the ads with "{base}" in their texts replaced by this server's base URL. */
    private JsonArray withBase(JsonArray ads) {
        return JsonParser.parseString(ads.toString().replace("{base}", baseUrl())).getAsJsonArray();
    }

    private JsonObject nonces() {
        JsonArray list = new JsonArray();
        long expire = System.currentTimeMillis() + NONCE_LIFE_MS;
        for (int i = 0; i < NONCE_COUNT; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("nonce", UUID.randomUUID().toString().replace("-", ""));
            n.addProperty("expireTime", expire);
            list.add(n);
        }
        JsonObject d = new JsonObject();
        d.add("nonces", list);
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.add("data", d);
        return o;
    }

    private JsonObject preload() {
        JsonArray materials = new JsonArray();
        JsonArray pages = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject ad : allAds()) {
            if (ad.has("preload")) {
                JsonObject m = ad.getAsJsonObject("preload").deepCopy();
                m.add("adId", ad.get("adid"));
                m.addProperty("startAt", now - 60_000L);
                m.addProperty("endAt", now + 86_400_000L);
                m.addProperty("version", 1);
                m.addProperty("priority", 1);
                materials.add(m);
            }
            if (ad.has("landingPageResId")) {
                JsonObject p = new JsonObject();
                p.add("resId", ad.get("landingPageResId"));
                p.add("adId", ad.get("adid"));
                p.addProperty("endAt", now + 86_400_000L);
                pages.add(p);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.add("data", materials);
        o.add("landingPageResDatas", pages);
        return o;
    }

    /** Every ad of the data file, "{base}" replaced. */
    private List<JsonObject> allAds() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("slots")) {
            JsonObject slot = e.getAsJsonObject();
            if (!slot.has("ads")) continue;
            for (JsonElement ad : withBase(slot.getAsJsonArray("ads"))) list.add(ad.getAsJsonObject());
        }
        return list;
    }

    private static byte[] landingPage(String adId) {
        return ("<html><head><title>Ad " + adId + "</title></head><body><h1>Ad " + adId
                + "</h1><script>" + LANDING_SCRIPT + "</script></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The zip of a landing-page resource: the landing page of the ad naming it, as "<host>/landing/<adId>.html". */
    private byte[] comp(String resId) {
        for (JsonObject ad : allAds()) {
            if (!ad.has("landingPageResId") || !ad.get("landingPageResId").getAsString().equals(resId)) continue;
            String adId = ad.get("adid").getAsString();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("127.0.0.1/landing/" + adId + ".html"));
                zip.write(landingPage(adId));
                zip.closeEntry();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }
        return null;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.addProperty("msg", "success");
        return o;
    }

    /** The bytes of a creative named in the data file's "creatives", made on first request. */
    private byte[] creative(String name) {
        JsonObject creatives = data.getAsJsonObject("creatives");
        if (creatives == null || !creatives.has(name)) return null;
        return creativeCache.computeIfAbsent(name, n -> {
            JsonObject c = creatives.getAsJsonObject(n);
            if (n.endsWith(".png")) {
                return png(c.get("width").getAsInt(), c.get("height").getAsInt(), Color.decode(c.get("color").getAsString()));
            }
            // a tiny placeholder for a video file: an MP4 "ftyp" box only
            return new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
        });
    }

    /** The package's bytes from the Range start (or all), throttled chunk by chunk. */
    private static void sendApk(HttpExchange ex, String range) throws IOException {
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-")) {
            from = (int) Math.min(APK_SIZE, Long.parseLong(range.substring(6, range.length() - 1)));
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (APK_SIZE - 1) + "/" + APK_SIZE);
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, from < APK_SIZE ? APK_SIZE - from : -1);
        try (OutputStream out = ex.getResponseBody()) {
            byte[] chunk = new byte[APK_CHUNK];
            for (int pos = from; pos < APK_SIZE; pos += chunk.length) {
                int n = Math.min(chunk.length, APK_SIZE - pos);
                for (int i = 0; i < n; i++) chunk[i] = (byte) (pos + i);
                out.write(chunk, 0, n);
                out.flush();
                Thread.sleep(APK_CHUNK_PAUSE_MS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the client stopped reading (a paused download)
        }
    }

    private static byte[] png(int width, int height, Color color) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = color.getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            String body = out.toString("UTF-8").trim();
            // a JSON body (post_json) is recorded whole under "body"
            if (body.startsWith("{") || body.startsWith("[")) {
                return "body=" + java.net.URLEncoder.encode(body, "UTF-8");
            }
            return body;
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) {
        AdServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println(s.baseUrl());
    }
}
