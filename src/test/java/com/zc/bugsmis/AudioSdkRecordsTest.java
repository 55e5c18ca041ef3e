package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.trace.TraceLogger;
import com.ximalaya.ting.android.trace.database.TraceDatabase;
import com.ximalaya.ting.android.trace.runtime.TraceHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio SDK's statistics: browse and exposure records posted to the content server as the
 * user opens albums from the home page, and the trace events the user's taps produce, written to
 * the trace log or kept in the trace database meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AudioSdkRecordsTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws ReflectiveOperationException {
        freshTraceLogger();
        // No ad server (a closed local port): the home page has no ad rows, so the album rows it exposes are known.
        System.setProperty("xm.ad.server", "http://127.0.0.1:1");
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        app.close();
        freshTraceLogger();
    }

    // ---------------------------------------------------------------- jobs (with their rules)

    /** Each album opened is posted once, with its id and time, five to a batch; exposures go thirty to a batch. */
    @Test
    public void openingAlbumsPostsBrowseRecordsAndBatchedExposures() {
        long start = System.currentTimeMillis();
        app.openAudioSdk();
        List<String> titles = Arrays.asList("无声证人", "隋唐演义评书", "晚风与你", "胡同里的笑声", "月亮船睡前故事");
        for (int i = 0; i < titles.size(); i++) {
            if (i == 3) {   // two visits of the home page showed 11 albums each: not yet a batch
                assertTrue(app.content.records("exposure").isEmpty());
            }
            if (i == 4) {
                assertTrue("four albums are not a batch", app.content.records("album_browse").isEmpty());
            }
            String title = titles.get(i);
            dwellOnHomePage();
            app.tapText(title);
            app.waitUntil("the page of " + title, 5000,
                    () -> app.screenText().contains("framework_album_after_name: " + title + "\n"));
            app.back();
        }
        app.waitUntil("the browse records", 5000, () -> !app.content.records("album_browse").isEmpty());
        long end = System.currentTimeMillis();

        List<JsonObject> posts = app.content.records("album_browse");
        assertEquals(1, posts.size());
        JsonArray browsed = posts.get(0).getAsJsonArray("browse_records");
        List<Long> ids = new ArrayList<>();
        long last = start;
        for (JsonElement e : browsed) {
            JsonObject r = e.getAsJsonObject();
            ids.add(r.get("album_id").getAsLong());
            long at = r.get("browsed_at").getAsLong();
            assertTrue("browsed in order, during the test", at >= last && at <= end);
            last = at;
        }
        assertEquals(Arrays.asList(103L, 202L, 102L, 201L, 302L), ids);

        List<JsonObject> exposures = app.content.records("exposure");
        assertEquals(1, exposures.size());
        JsonArray shown = exposures.get(0).getAsJsonArray("exposure_records");
        assertEquals(30, shown.size());
        List<Long> homeAlbums = Arrays.asList(101L, 102L, 103L, 201L, 202L, 302L);
        for (JsonElement e : shown) {
            JsonObject r = e.getAsJsonObject();
            assertTrue(homeAlbums.contains(r.get("album_id").getAsLong()));
            assertTrue(r.get("exposure_secs").getAsInt() >= 1);
            assertEquals(3, r.get("position").getAsInt());
            long at = r.get("exposure_at").getAsLong();
            assertTrue(at >= start && at <= end);
        }
    }

    /** The events of the user's taps are written to the trace log with their meta ids and fields. */
    @Test
    public void tapsWriteTraceEventsToTheTraceLog() {
        app.openAudioSdk();
        app.tapText("晚风与你");
        app.waitUntil("the album page", 5000, () -> app.screenText().contains("framework_album_after_name: 晚风与你\n"));
        app.waitUntil("the track list", 5000, () -> app.screenText().contains("第一章 重逢"));
        app.tap("framework_sort_ll");
        app.waitUntil("the sort tap in the log", 5000, () -> event(traceLog(), 37427) != null);

        JsonObject click = event(traceLog(), 37427);
        assertEquals("click", click.get("eventName").getAsString());
        assertParams(click, "item", "倒序", "currPage", "album", "currAlbumId", "102", "currAlbumName", "晚风与你", "albumType", "免费");
        JsonObject tapOnHome = event(traceLog(), 37381);
        assertParams(tapOnHome, "albumId", "102", "moduleName", "精品推荐", "currPage", "homePage");
        JsonObject albumPage = event(traceLog(), 37421);
        assertEquals("pageview", albumPage.get("eventName").getAsString());
        assertTrue("logged in the order sent",
                albumPage.get("sequence").getAsLong() > tapOnHome.get("sequence").getAsLong()
                        && click.get("sequence").getAsLong() > albumPage.get("sequence").getAsLong());
    }

    // ---------------------------------------------------------------- rules

    /**
     * While events are not to be written out (the logger's debug mode) a tap's event is kept in the
     * trace database, read back through the logger; once the log is written again they move there.
     */
    @Test
    public void tapEventWaitsInTheTraceDatabaseUntilTheLogTakesIt() throws InterruptedException {
        TraceLogger.setDebugMode(true);
        app.openAudioSdk();
        app.tapText("晚风与你");
        app.waitUntil("the track list", 5000, () -> app.screenText().contains("第一章 重逢"));
        app.tap("framework_sort_ll");

        StringBuilder kept = new StringBuilder();
        for (TraceLogger.TraceEvent row : TraceLogger.loadEvents()) kept.append(row.toLogString());
        JsonObject click = event(kept.toString(), 37427);
        assertEquals("click", click.get("eventName").getAsString());
        assertParams(click, "item", "倒序", "currAlbumId", "102", "currAlbumName", "晚风与你");
        assertTrue(kept.toString().contains("&&type=vtTrack&&subType=click&&"));
        assertEquals("", traceLog());

        TraceLogger.setDebugMode(false);
        Thread.sleep(650);   // the SDK drops a second tap on a view within 0.6 s of real time
        app.tap("framework_sort_ll");
        app.waitUntil("the second sort tap in the log", 5000, () -> traceLog().startsWith(kept.toString())
                && event(traceLog().substring(kept.length()), 37427) != null);
        assertParams(event(traceLog().substring(kept.length()), 37427), "item", "正序");
        assertNull("the database is emptied", TraceLogger.loadEvents());
    }

    // ---------------------------------------------------------------- helpers

    /** Stays on the home page a little over a second of real time: the SDK times exposures by the wall clock. */
    private void dwellOnHomePage() {
        app.waitUntil("the home page", 5000, () -> app.screenText().contains("#main_tv_calabash_title"));
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The trace log's text so far ("" before any line). */
    private String traceLog() {
        File log = new File(app.app.getFilesDir(), "xm_trace/trace.log");
        try {
            return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The last event with this meta id among trace lines ("...&&logStr={json}"), or null. */
    private static JsonObject event(String lines, int metaId) {
        JsonObject found = null;
        for (String line : lines.split("\n")) {
            int at = line.indexOf("&&logStr=");
            if (at < 0) continue;
            JsonObject e = JsonParser.parseString(line.substring(at + "&&logStr=".length())).getAsJsonObject();
            if (e.has("metaId") && e.get("metaId").getAsInt() == metaId) found = e;
        }
        return found;
    }

    private static void assertParams(JsonObject event, String... keysAndValues) {
        JsonObject params = event.getAsJsonObject("params");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            assertEquals(keysAndValues[i], keysAndValues[i + 1], params.get(keysAndValues[i]).getAsString());
        }
    }

    /** The trace logger and its database are process-wide: each test starts them afresh on its own app. */
    private static void freshTraceLogger() throws ReflectiveOperationException {
        java.lang.reflect.Field db = TraceDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) ((TraceDatabase) db.get(null)).close();
        db.set(null, null);
        TraceLogger.initialized.set(false);
        TraceLogger.ready.set(false);
        TraceLogger.traceHolder = new TraceHolder();
        TraceLogger.setDebugMode(false);
    }
}
