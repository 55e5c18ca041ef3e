/*
 * Drives the audio SDK's search page, listening-history page and play tracker through AppDriver,
 * and checks both the screen and the player. Tests start on the home page and reach albums with
 * openSearch and search, or start one playing with playFromSearch, which returns to the home page.
 * Results are read back from the screen-text dump, where views appear as "#idName: text" marks
 * that texts and historyRows parse, or from the shared preferences through storedHistory. Loading
 * and playback run asynchronously, so every step waits with waitUntil before it asserts.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The audio SDK's search page and listening-history page, opened from the home page's search bar,
 * and the local listening history its play tracker keeps.
 * (The SDK's click filter reads the clock, so its package follows the test's clock.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi",
        instrumentedPackages = "com.ximalaya.ting.android.miyataopensdk.framework.util")
public class AudioSdkSearchHistoryTest {
    /**
     * JUnit makes a new instance for each test method, so each test drives its own app and player.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Cleared before the driver closes, so a sign-in from the history page test does not reach
        // the next test.
        System.clearProperty(XmlySsoHandler.USER_PROPERTY);
        app.close();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void searchListsResultsWhoseRowsOpenOrPlayTheirAlbum() {
        app.openAudioSdk();
        openSearch();
        search("评书", "隋唐演义评书", "杨家将全传");

        app.tapText("杨家将全传");
        app.waitUntil("the album page", 5000, () -> app.screenText().contains("framework_album_after_name: 杨家将全传"));
        // Tapping a result's title only opens the album page, so the player still has no track and
        // current() gives -1.
        assertEquals(-1, current());
        app.back();

        // The second search runs on the same search page and must replace the first search's rows
        // exactly.
        search("雾城", "雾城旧案");
        // The row's play button starts the album's first track, 1001, and the album page opens as
        // well, so the test waits for both.
        app.tap("framework_tv_play_album_play_iv");
        app.waitUntil("the album playing", 5000, () -> current() == 1001 && player().isPlaying());
        app.waitUntil("its album page", 5000, () -> app.screenText().contains("framework_album_after_name: 雾城旧案"));
        app.back();
        // Back on the search page, the row of the playing album shows its button as 暂停.
        assertEquals("暂停", app.text("framework_tv_play_album_play_iv"));
        // the playing album's button pauses it
        app.settle(1500);
        // The settle before this tap lets the instrumented clock run past the SDK click filter's
        // window, so this second tap on the same button is not dropped as a repeat.
        app.tap("framework_tv_play_album_play_iv");
        app.waitUntil("the album paused", 5000, () -> !player().isPlaying());
        // Pausing keeps the track loaded, so the current id stays 1001.
        assertEquals(1001, current());
    }

    @Test
    public void historyPageListsPlayedAlbumsWhoseRowsPlayAndOpenAndOffersLogin() {
        app.openAudioSdk();
        playFromSearch("雾城旧案", 1001);
        playFromSearch("晚风与你", 1021);
        openHistory();
        // The album played last is listed first, and each row pairs the album's title with the
        // track that was played.
        assertEquals(Arrays.asList("晚风与你/第一章 重逢", "雾城旧案/第一集 雨夜来电"), historyRows());
        assertEquals("正在收听", ((TextView) historyRow("晚风与你").findViewById(R.id.framework_tv_play_album_playing_tip)).getText().toString());

        // Every row has a play button with the same id, so the button is taken from this album's
        // own row.
        historyRow("雾城旧案").findViewById(R.id.framework_tv_play_album_play_iv).performClick();
        app.waitUntil("the row's album playing", 5000, () -> current() == 1001 && player().isPlaying());
        app.tapText("雾城旧案");
        app.waitUntil("the album page", 5000, () -> app.screenText().contains("framework_album_after_name: 雾城旧案"));
        app.back();

        // signed out, the page offers the sign-in; signing in takes the offer away
        assertTrue(app.screenText().contains("登录后可同步云端收听历史"));
        app.tap("history_login_btn");
        app.waitUntil("signed in", 5000, LoginManager::isLoggedIn);
        assertFalse(app.screenText().contains("登录后可同步云端收听历史"));
        // Signing in keeps the two local rows.
        assertEquals(2, historyRows().size());
    }

    @Test
    public void playTrackerStoresTheHistoryNewestFirstAndHandsTheShownAlbumToThePlayer() throws java.io.IOException {
        app.openAudioSdk();
        playFromSearch("晚风与你", 1021);
        openSearch();
        search("雾城", "雾城旧案");
        app.tapText("雾城旧案");   // the album page tells the tracker, and it the player, which album is shown
        app.waitUntil("the album page", 5000, () -> app.screenText().contains("framework_album_after_name: 雾城旧案"));

        // a track handed to the player without its album gets the album shown
        app.playTrack(1002);
        app.waitUntil("the track playing", 5000, () -> current() == 1002 && player().isPlaying());
        // The player's subtitle ends with the title of the album the tracker passed on.
        assertTrue(app.text("main_tv_duration_and_album_title").endsWith("雾城旧案"));
        // The history is stored after playback starts, so the test polls until 1002 heads the
        // list.
        app.waitUntil("the history stored", 3000, () -> storedHistory().get(0).getAsJsonObject().get("id").getAsLong() == 1002);
        JsonArray stored = storedHistory();
        assertEquals(2, stored.size());
        JsonObject newest = stored.get(0).getAsJsonObject();
        assertEquals(1002, newest.get("id").getAsLong());
        // The entry for 1002 carries the shown album, id 101, even though it was handed over
        // without one.
        assertEquals(101, newest.getAsJsonObject("album").get("albumId").getAsLong());
        assertEquals("雾城旧案", newest.getAsJsonObject("album").get("albumTitle").getAsString());
        assertEquals(1021, stored.get(1).getAsJsonObject().get("id").getAsLong());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void searchShowsOnlyMatchingAlbumsElseTheEmptyState() {
        app.openAudioSdk();
        openSearch();
        search("旧", "雾城旧案");         // title or intro; the off-shelf 旧城谜踪 is left out
        search("笑声", "胡同里的笑声");
        // With no matching album, search() waits for the empty-state view and also for every
        // earlier result row to be gone.
        search("没有这样的书");
        assertEquals("暂无相关内容", app.text("tv_no_content_title"));
    }

    @Test
    public void searchHistoryChipsAreKeptNewestFirstSearchAgainAndClear() {
        app.openAudioSdk();
        openSearch();
        // The searches 旧, 笑声, 评书, 笑声 should leave the chips 笑声, 评书, 旧: a repeated keyword moves to
        // the front and is kept once.
        search("旧", "雾城旧案");
        search("笑声", "胡同里的笑声");
        search("评书", "隋唐演义评书", "杨家将全传");
        search("笑声", "胡同里的笑声");
        app.back();
        openSearch();
        assertEquals(Arrays.asList("笑声", "评书", "旧"), texts("main_tag_default_id"));

        // Tapping a chip searches again, fills the box and moves that keyword to the front, which
        // gives 旧, 笑声, 评书.
        app.tapText("旧");
        app.waitUntil("its results", 5000, () -> texts("framework_tv_play_album_name").equals(Collections.singletonList("雾城旧案")));
        assertEquals("旧", app.text("search_et"));
        app.back();
        openSearch();
        assertEquals(Arrays.asList("旧", "笑声", "评书"), texts("main_tag_default_id"));

        // Clearing removes every chip, and reopening the page still shows none, so the clear is
        // stored as well.
        app.tap("search_delete_iv");
        assertTrue(texts("main_tag_default_id").isEmpty());
        app.back();
        openSearch();
        assertTrue(texts("main_tag_default_id").isEmpty());
    }

    @Test
    public void historyPutsTheLastPlayedFirstAndEachAlbumOnce() {
        app.openAudioSdk();
        // The plays run 雾城, 晚风, 杨家将, 晚风, so 晚风 moves back to the top and is listed once.
        playFromSearch("雾城旧案", 1001);
        playFromSearch("晚风与你", 1021);
        playFromSearch("杨家将全传", 2301);
        playFromSearch("晚风与你", 1021);
        openHistory();
        assertEquals(Arrays.asList("晚风与你/第一章 重逢", "杨家将全传/第一回", "雾城旧案/第一集 雨夜来电"), historyRows());
        app.back();

        // another track of an album already listed takes its album's row, on top
        openSearch();
        search("雾城", "雾城旧案");
        app.tapText("雾城旧案");
        app.waitUntil("the album's tracks", 5000, () -> app.screenText().contains("第二集 旧照片"));
        // Track 1002 belongs to an album that already has a row, so that row now shows 第二集 and
        // moves to the top.
        app.tapText("第二集 旧照片");
        app.waitUntil("the track playing", 5000, () -> current() == 1002);
        backHome();
        openHistory();
        assertEquals(Arrays.asList("雾城旧案/第二集 旧照片", "晚风与你/第一章 重逢", "杨家将全传/第一回"), historyRows());
    }

    @Test
    public void deletingSelectedHistoryRowsKeepsTheOthersAcrossReopeningAndRestart() throws ReflectiveOperationException {
        app.openAudioSdk();
        playFromSearch("雾城旧案", 1001);
        playFromSearch("晚风与你", 1021);
        playFromSearch("杨家将全传", 2301);
        openHistory();
        // In edit mode, tapping a title selects its row, and the delete button counts the
        // selection.
        app.tapText("编辑");
        app.tapText("杨家将全传");
        app.tapText("雾城旧案");
        assertEquals("删除(2)", app.text("history_bottom_select_delete"));
        app.tap("history_bottom_select_delete");
        assertEquals(Collections.singletonList("晚风与你/第一章 重逢"), historyRows());

        app.back();
        openHistory();
        assertEquals(Collections.singletonList("晚风与你/第一章 重逢"), historyRows());

        // a new process reads the history back from the preferences
        app.back();
        // Replacing the tracker drops what it holds in memory, so the page that opens next can
        // only show what was read back from the preferences.
        newPlaybackTracker();
        openHistory();
        assertEquals(Collections.singletonList("晚风与你/第一章 重逢"), historyRows());
        assertEquals(1, storedHistory().size());
    }

    // ---------------------------------------------------------------- helpers

    /** The play tracker is held in a static field: a new one, as in a new process. */
    private static void newPlaybackTracker() throws ReflectiveOperationException {
        // The tracker is kept in the static field instance of its holder class; the field's type
        // gives the tracker class, whose no-argument constructor makes the new instance.
        java.lang.reflect.Field holder = Class.forName("com.ximalaya.ting.android.miyataopensdk.PlaybackTracker$InstanceHolder")
                .getDeclaredField("instance");
        java.lang.reflect.Constructor<?> make = holder.getType().getDeclaredConstructor();
        holder.setAccessible(true);
        make.setAccessible(true);
        holder.set(null, make.newInstance());
    }

    private XmPlayerManager player() {
        return XmPlayerManager.getInstance(app.app);
    }

    private long current() {
        // Returns the loaded track's data id, such as 1001, or -1 when the player has no current
        // track.
        return player().getCurrSound() == null ? -1 : player().getCurrSound().getDataId();
    }

    /** The play tracker's stored history (SP "key_local_history_list"). */
    private JsonArray storedHistory() {
        // Mode 0 is a private preferences file, and the "[]" default makes an empty history parse
        // as an empty array.
        String json = app.app.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, 0).getString("key_local_history_list", "[]");
        return JsonParser.parseString(json).getAsJsonArray();
    }

    /** Taps the home page's search bar and waits for the search page. */
    private void openSearch() {
        app.tap("main_ll_search");
        app.waitUntil("the search page", 3000, () -> app.screenText().contains("search_cancel_btn"));
    }

    /** Types the keyword, presses the keyboard's search key, waits for the albums found (none: the empty state). */
    private void search(String keyword, String... found) {
        EditText box = (EditText) app.find("search_et");
        // Setting the text and then sending IME_ACTION_SEARCH to the box does what the keyboard's
        // search key would do.
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An ordered, exact match against the expected titles means rows left over from an earlier
        // search or extra rows keep the wait going until it times out.
        app.waitUntil("the results of " + keyword + ": " + Arrays.toString(found), 5000, () -> found.length == 0
                ? app.screenText().contains("tv_no_content_title") && texts("framework_tv_play_album_name").isEmpty()
                : texts("framework_tv_play_album_name").equals(Arrays.asList(found)));
    }

    /** Searches for an album with the keyword, taps its row's play button, and comes back to the home page. */
    private void playFromSearch(String album, long firstTrack) {
        openSearch();
        search(album, album);
        // search() has just waited for exactly one result row, so the first play button on screen
        // is that album's.
        app.tap("framework_tv_play_album_play_iv");
        app.waitUntil("the album playing", 5000, () -> current() == firstTrack && player().isPlaying());
        app.waitUntil("its album page", 5000, () -> app.screenText().contains("framework_album_after_name"));
        backHome();
    }

    private void backHome() {
        // Presses back at most four times and stops as soon as the home page's mark shows; the
        // wait below then fails if home was never reached.
        for (int i = 0; i < 4 && !app.screenText().contains("main_tv_calabash_title"); i++) app.back();
        app.waitUntil("the home page", 3000, () -> app.screenText().contains("main_tv_calabash_title"));
    }

    /** Taps the search bar's history button and waits for the history page. */
    private void openHistory() {
        app.tap("main_iv_history");
        app.waitUntil("the history page", 3000, () -> app.screenText().contains("历史收听"));
    }

    /** The texts of the views on screen with this id name, in order. */
    private List<String> texts(String idName) {
        List<String> texts = new ArrayList<>();
        // For a line holding "#framework_tv_play_album_name: 雾城旧案" the text kept is "雾城旧案", which
        // runs to the end of the line.
        String mark = "#" + idName + ": ";
        for (String line : app.screenText().split("\n")) {
            int at = line.indexOf(mark);
            if (at >= 0) texts.add(line.substring(at + mark.length()));
        }
        return texts;
    }

    /** The history page's rows as "album/track". */
    private List<String> historyRows() {
        List<String> albums = texts("framework_tv_play_album_name"), tracks = texts("framework_tv_play_album_info");
        List<String> rows = new ArrayList<>();
        // Pairs names and infos by index, so it relies on every row showing both views; an info
        // list shorter than the name list throws.
        for (int i = 0; i < albums.size(); i++) rows.add(albums.get(i) + "/" + tracks.get(i));
        return rows;
    }

    /** The history page's row of this album. */
    private View historyRow(String album) {
        ListView list = ((RefreshLoadMoreListView) app.find("framework_id_stickynavlayout_innerscrollview")).getRefreshableView();
        // Only the rows the list has laid out as children are searched, and they are compared by
        // their text as a CharSequence.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.framework_tv_play_album_name);
            if (name != null && album.contentEquals(name.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no history row " + album);
    }
}
