/*
 * Drives the audio SDK's main screen: opening it from the host app's home card, the home page
 * modules in order, the retry page when no server is running, pull-to-refresh over a saved copy,
 * banners, category and column pages, and the main activity's state across recreation. Tests act
 * through an AppDriver whose ContentServer (app.content) serves the SDK's data; one test stops it
 * and starts a new server on the same port, kept in restarted so that tearDown stops it too.
 * Helpers read list rows by scrolling with setSelection and walking each row's view tree, parse
 * "#id: text" lines from the screen text, and fake touches, banner swaps and frames so that pager
 * and refresh animations finish inside the test.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.miyataopensdk.view.banner.AutoScrollViewPager;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.zc.bugsmis.application.CrossApp;
import com.zc.bugsmis.ui.fragments.HomeFragment;
import com.zc.bugsmis.ui.fragments.ListenBookFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.content.ContentServer;

/** The audio SDK's main screen: opening it, its home page, banners, and the category / column pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AudioSdkHomeTest {
    private final AppDriver app = new AppDriver();
    /** A content server started again by a test (stopped after it). */
    private ContentServer restarted;

    @After
    public void tearDown() {
        app.close();
        // The restarted server is stopped after the driver closes, since the driver only knows its
        // own server.
        if (restarted != null) restarted.stop();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void theListenBookCardOpensTheSdkHomeWithThePlayBar() throws Exception {
        // The SDK is initialised before the card is tapped, as the splash screen would do it.
        CrossApp.get().initSdk();   // as the splash screen does
        // With a track playing, the SDK's play bar shows that track's title.
        app.playTrack(1001);
        app.showFragment(new HomeFragment());
        ViewPager cards = (ViewPager) app.find("vp");
        // Takes the fragment at the pager's current position from its adapter and clicks that
        // card's image.
        androidx.fragment.app.Fragment card = ((FragmentPagerAdapter) cards.getAdapter()).getItem(cards.getCurrentItem());
        assertTrue(card instanceof ListenBookFragment);
        card.getView().findViewById(R.id.img_comm_fragment).performClick();
        // Waits for both the SDK's MainActivity and its category title, since the activity opens
        // before the home page has loaded.
        app.waitUntil("the audio SDK's home page", 6000,
                () -> app.current() instanceof MainActivity && app.screenText().contains("#main_tv_calabash_title: 有声书"));
        assertEquals("第一集 雨夜来电", app.text("main_tv_track_title"));
    }

    @Test
    public void theHomePageShowsTheServersModulesInOrder() {
        app.openAudioSdk();
        // Each position in the home list is one module; rowTexts scrolls to that position before
        // reading it.
        ListView home = list("main_listview");
        assertTrue(rowTexts(home, 1).contains("搜索专辑、主播"));
        assertEquals(Arrays.asList("有声书", "相声评书", "精品推荐", "猜你喜欢", "长篇连播"), rowTexts(home, 2));
        // Scrolls row 3 into view so that the banner pager is laid out before find looks for it.
        rowTexts(home, 3);
        assertEquals(3, ((AutoScrollViewPager) app.find("main_view_page")).getDataSize());
        assertEquals(Arrays.asList("精品推荐", "编辑精选", "更多 >"), rowTexts(home, 4).subList(0, 3));
        assertEquals(Arrays.asList("无声证人", "隋唐演义评书", "晚风与你", "雾城旧案", "胡同里的笑声", "月亮船睡前故事"),
                rowTexts(home, 4, "main_tv_album_title"));   // the column's albums on the shelf, 2 rows of 3
        assertEquals(Arrays.asList("私人FM", "按你的口味连续播放", "去收听 >"), rowTexts(home, 5));
        assertEquals(Arrays.asList("猜你喜欢", "更多 >"), rowTexts(home, 6).subList(0, 2));
        assertEquals(Arrays.asList("隋唐演义评书", "月亮船睡前故事", "晚风与你", "无声证人", "胡同里的笑声"),
                rowTexts(home, 6, "main_tv_album_title"));   // its 5 rows
        assertTrue(rowTexts(home, 7).containsAll(Arrays.asList("隐私政策", "用户服务协议")));
    }

    @Test
    public void withoutTheServerTheHomePageOffersARetry() {
        // The port is saved so the restarted server can come back at the address the SDK already
        // uses.
        int port = app.content.port();
        app.content.stop();
        CrossApp.get().initSdk();
        // Starts the main screen directly, with the server already stopped, so the first load
        // fails.
        XmUISdk.getInstance().startMain(app.app);
        app.waitUntil("the network error page", 6000, () -> app.screenText().contains("#btn_no_net: 重新加载"));
        assertTrue(app.screenText().contains("网络不给力，点击重试"));
        assertTrue(!app.screenText().contains("#main_tv_calabash_title"));

        // The server is back before the retry is tapped, so the reload succeeds.
        restarted = ContentServer.start(port);
        app.tap("btn_no_net");
        app.waitUntil("the home page", 6000, () -> app.screenText().contains("#main_tv_calabash_title: 有声书"));
        assertTrue(!app.screenText().contains("重新加载"));
    }

    @Test
    public void pullingTheHomePageDownReloadsItFromTheServer() throws Exception {
        // the home page as an earlier visit saved it, when the editors' pick had another subtitle
        saveHomePage("编辑精选", "上周精选");
        app.openAudioSdk();
        // The saved copy is shown first, with its older subtitle, and no refresh header is open.
        assertEquals("上周精选", app.text("main_tv_subtitle"));
        assertTrue(!app.screenText().contains("下拉刷新"));

        // Pulling down reloads from the server, whose subtitle replaces the saved one.
        pull(app.find("main_listview"));
        app.waitUntil("the reloaded home page", 5000, () -> app.screenText().contains("#main_tv_subtitle: 编辑精选"));
        assertTrue(!app.screenText().contains("正在刷新…") && !app.screenText().contains("下拉刷新"));   // the header closed
    }

    @Test
    public void bannersOpenTheAlbumPlayTheTrackOrOpenTheWebPage() {
        app.openAudioSdk();
        tapBanner(0);   // album 103
        app.waitUntil("the album page", 5000, () -> app.screenText().contains("#framework_album_after_name: 无声证人"));
        app.back();

        tapBanner(1);   // track 2021
        XmPlayerManager player = XmPlayerManager.getInstance(app.app);
        // Both conditions are needed: the player must be playing, and the sound must be track
        // 2021.
        app.waitUntil("the track playing", 5000, () -> player.isPlaying() && player.getCurrSound().getDataId() == 2021);
        assertEquals("第一回 秦琼卖马", app.text("framework_play_track_title_tv"));
        app.back();

        tapBanner(2);   // a web page
        android.webkit.WebView web = (android.webkit.WebView) app.find("framework_native_hybrid_web");
        assertEquals("https://open.audio.example/activity/autumn", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void categoryAndColumnPagesOpenAlbumsAndPlayTracks() {
        app.openAudioSdk();
        app.tapText("有声书");
        app.waitUntil("the category's albums", 5000, () -> albumTitles().size() == 3);
        assertTrue(app.screenText().contains("综合排序") && app.screenText().contains("播放最多") && app.screenText().contains("最近更新"));
        app.tapText("无声证人");
        app.waitUntil("the album page", 5000, () -> app.screenText().contains("#framework_album_after_name: 无声证人"));
        // The first back leaves the album page and the second leaves the category page.
        app.back().back();

        // Scrolls row 2 into view so that the column's label is on screen for tapText.
        rowTexts(list("main_listview"), 2);
        app.tapText("长篇连播");
        app.waitUntil("the column's tracks", 5000, () -> app.screenText().contains("三国 第05回"));
        app.tapText("三国 第05回");
        XmPlayerManager player = XmPlayerManager.getInstance(app.app);
        app.waitUntil("the track playing", 5000, () -> player.isPlaying() && player.getCurrSound().getDataId() == 2035);
        // The play list holds only the 20 rows loaded so far, not the whole column.
        assertEquals(20, player.getPlayListSize());   // the rows loaded so far
        assertEquals("三国 第05回", app.text("main_tv_track_title"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aShelfReloadedWithThreeAlbumsARowGivesItsCardsTheSmallerTagsBack() throws Exception {
        // the home page as an earlier visit saved it, when the editors' pick showed 2 albums a row
        saveHomePage("\\\"perRowDisplayNum\\\":3", "\\\"perRowDisplayNum\\\":2");
        app.openAudioSdk();
        // The qualifiers give xxhdpi, 3 px per dp, so 14sp comes out as 42 px.
        assertEquals(new HashSet<>(Arrays.asList(42f)), tagSizes());   // 14sp at 3 px a dp

        // The list is scrolled back to its top so that the pull opens the refresh header.
        list("main_listview").setSelection(0);
        app.settle(300);
        pull(app.find("main_listview"));
        // After the reload, 10sp at 3 px per dp gives 30 px for every tag.
        app.waitUntil("the shelf's cards with 10sp tags", 5000, () -> tagSizes().equals(new HashSet<>(Arrays.asList(30f))));
    }

    @Test
    public void promotedAlbumsWithNoPlaceLeaveTheShelfAndItsColumnPageUnchanged() {
        // the ad setting promotes 2 albums on the column shelves, with 0 as the place among their albums
        com.google.gson.JsonObject data = org.robolectric.util.ReflectionHelpers.getField(app.content, "data");
        data.getAsJsonObject("ad").getAsJsonObject("config").getAsJsonObject("sdkConfig").add("audioAd", com.google.gson.JsonParser.parseString(
                "{\"sdkAudioAd\": {\"adOpen\": 1, \"adLocations\": [1], \"mainBanner\": {\"showIndex\": 0, \"showCount\": 2, \"effectTypes\": [1]}}}"));
        app.openAudioSdk();
        // The shelf lists the same six albums in the same order as without the ad setting.
        assertEquals(Arrays.asList("无声证人", "隋唐演义评书", "晚风与你", "雾城旧案", "胡同里的笑声", "月亮船睡前故事"),
                rowTexts(list("main_listview"), 4, "main_tv_album_title"));
        app.tapText("更多 >");
        // The column page still loads its albums.
        app.waitUntil("the column page's albums", 5000, () -> !albumTitles().isEmpty());
    }

    @Test
    public void theSortTabsOrderTheListAsTheServerSorts() {
        app.openAudioSdk();
        app.tapText("有声书");
        app.waitUntil("the category's albums", 5000, () -> albumTitles().size() == 3);
        // week score (plays + 20 x subscriptions), plays, last update; largest first
        assertEquals(Arrays.asList("晚风与你", "无声证人", "雾城旧案"), albumTitles());
        // Each entry holds a tab label followed by the three titles expected under it.
        for (String[] tab : new String[][] {{"播放最多", "晚风与你", "雾城旧案", "无声证人"}, {"最近更新", "无声证人", "晚风与你", "雾城旧案"}}) {
            app.tapText(tab[0]);
            // frame() lets the pager's smooth scroll after the tab tap end before the titles are
            // read.
            frame();
            List<String> expected = Arrays.asList(tab).subList(1, 4);
            app.waitUntil("the tab " + tab[0], 5000, () -> albumTitles().equals(expected));
        }
    }

    @Test
    public void theMainScreenRecreatedTwiceComesBackFromItsLatestStateWithItsFragmentsOnce() {
        app.openAudioSdk();
        android.content.Intent intent = app.current().getIntent();
        Bundle saved = null;
        List<String> kept = new ArrayList<>();
        List<Integer> fragments = new ArrayList<>();
        for (String generation : new String[] {"first", "second", "third"}) {
            // The first generation starts with no bundle; each later one is restored from the
            // bundle the previous one saved.
            ActivityController<MainActivity> screen = saved == null
                    ? Robolectric.buildActivity(MainActivity.class, intent).setup()
                    : Robolectric.buildActivity(MainActivity.class, intent).setup(saved);
            app.settle(300);
            // each generation keeps a value in the screen's saved state, and reads the one the last saved
            Bundle restored = screen.get().getSavedStateRegistry().consumeRestoredStateForKey("generation");
            kept.add(restored == null ? null : restored.getString("name"));
            fragments.add(screen.get().getSupportFragmentManager().getFragments().size());
            // The provider is registered after the read, so the next save stores this generation's
            // name.
            screen.get().getSavedStateRegistry().registerSavedStateProvider("generation", () -> {
                Bundle b = new Bundle();
                b.putString("name", generation);
                return b;
            });
            // Each saved bundle is fresh and becomes the input of the next generation, so only the
            // latest state is carried forward.
            screen.saveInstanceState(saved = new Bundle()).pause().stop().destroy();
        }
        // Each generation reads the name of the one before it: null, then first, then second.
        assertEquals(Arrays.asList(null, "first", "second"), kept);
        // the fragments onCreate adds, and none brought back from the saved state beside them
        assertEquals(Arrays.asList(fragments.get(0), fragments.get(0), fragments.get(0)), fragments);
    }

    @Test
    public void theColumnPagesToItsEndWithoutRepeatingRows() {
        app.openAudioSdk();
        rowTexts(list("main_listview"), 2);
        app.tapText("长篇连播");
        // The column's first page holds 20 tracks.
        app.waitUntil("the column's first page", 5000, () -> tracks().size() == 20);
        ListView column = list("refreshLoadMoreListView");

        column.setSelection(column.getCount() - 1);   // scroll to the end: the next page loads
        // The second page adds 2 tracks, for 22 in all.
        app.waitUntil("the column's second page", 5000, () -> tracks().size() == 22);
        List<Track> all = tracks();
        HashSet<Long> ids = new HashSet<>();
        for (int i = 0; i < all.size(); i++) {
            // HashSet.add returns false for an id already seen, which flags a repeated row.
            assertTrue("repeated " + all.get(i).getDataId(), ids.add(all.get(i).getDataId()));
            // Play counts must fall strictly from row to row, which is the server's order.
            if (i > 0) assertTrue(all.get(i - 1).getPlayCount() > all.get(i).getPlayCount());
        }

        column.setSelection(column.getCount() - 1);   // the end again: no page after the last
        app.settle(1500);
        // The count stays at 22 after another scroll, and the no-more-items footer shows.
        assertEquals(22, tracks().size());
        assertTrue(app.screenText().contains("没有更多了"));
    }

    // ---------------------------------------------------------------- helpers

    private ListView list(String idName) {
        // Returns the ListView inside the refresh wrapper, which is the view that scrolls and
        // holds the adapter.
        return ((RefreshLoadMoreListView) app.find(idName)).getRefreshableView();
    }

    /** Scrolls the list to the row at this position and returns the row's texts, top to bottom. */
    private List<String> rowTexts(ListView list, int position) {
        return rowTexts(list, position, null);
    }

    /** The same, of the row's views with this id name only. */
    private List<String> rowTexts(ListView list, int position, String idName) {
        // After setSelection, the row's child index is its position minus the first visible
        // position.
        list.setSelection(position);
        app.settle(300);
        // A null id name becomes id 0, meaning every text counts; an id name the resources don't
        // know also resolves to 0.
        int id = idName == null ? 0 : app.app.getResources().getIdentifier(idName, "id", app.app.getPackageName());
        List<String> texts = new ArrayList<>();
        collectTexts(list.getChildAt(position - list.getFirstVisiblePosition()), id, texts);
        return texts;
    }

    private static void collectTexts(View v, int id, List<String> out) {
        // An invisible view is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out and the rest are trimmed.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && (id == 0 || v.getId() == id)) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The text sizes (px) of the album tags on the editors' pick shelf (row 4). */
    private Set<Float> tagSizes() {
        // Scrolls to row 4 first so that the shelf's view exists when find looks for it.
        rowTexts(list("main_listview"), 4);
        Set<Float> sizes = new HashSet<>();
        ViewGroup shelf = (ViewGroup) app.find("main_rv_items");
        for (int i = 0; i < shelf.getChildCount(); i++) {
            sizes.add(((TextView) shelf.getChildAt(i).findViewById(R.id.main_item_album_tag)).getTextSize());
        }
        return sizes;
    }

    /** The album titles the category page shows on screen, top to bottom. */
    private List<String> albumTitles() {
        List<String> titles = new ArrayList<>();
        for (String line : app.screenText().split("\n")) {
            // Lines are read in screen order, so the titles come out top to bottom.
            int at = line.indexOf("#framework_tv_play_album_name: ");
            if (at >= 0) titles.add(line.substring(at + "#framework_tv_play_album_name: ".length()));
        }
        return titles;
    }

    /** The tracks in the column page's list. */
    private List<Track> tracks() {
        List<Track> tracks = new ArrayList<>();
        android.widget.ListAdapter adapter = list("refreshLoadMoreListView").getAdapter();
        // A list with no adapter yet gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Track) tracks.add((Track) adapter.getItem(i));
        }
        return tracks;
    }

    /**
     * Taps the home page banner at this index: brings it on screen as a swipe would (the next automatic
     * swap then a full period away, as after a touch) and taps it.
     */
    private void tapBanner(int index) {
        rowTexts(list("main_listview"), 3);
        AutoScrollViewPager pager = (AutoScrollViewPager) app.find("main_view_page");
        // startSwapViewPager restarts the swap timer, so no automatic swap happens during the tap.
        pager.startSwapViewPager();
        int n = pager.getDataSize();
        // Moves to the page in the same run of n: for example, current item 7 with n = 3 gives 7 −
        // 1 + index, that is 6 plus the index.
        pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % n + index, false);
        app.settle(300);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Rect shown = new Rect();
            View page = pager.getChildAt(i);
            // The banner shown on screen is the child that is visible across more than half the
            // pager's width.
            if (page.getGlobalVisibleRect(shown) && shown.width() > pager.getWidth() / 2) {
                page.performClick();
                app.settle(1000);
                return;
            }
        }
        throw new AssertionError("no banner on screen");
    }

    /** Saves the server's home page, with that text replaced, as an earlier visit would have saved it. */
    private void saveHomePage(String text, String replacement) throws java.io.IOException {
        // Fetches the home page from the content server as it would answer the SDK.
        okhttp3.Request request = new okhttp3.Request.Builder().url(app.content.baseUrl() + "/h5-site/site?with_data=true").build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // replace changes every match, so all shelves carrying the text are altered.
            String saved = response.body().string().replace(text, replacement);
            // commit writes the copy before the test opens the SDK, so the SDK finds it under
            // home_data.
            app.app.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, 0).edit().putString("home_data", saved).commit();
        }
    }

    /** A finger pulling the view down from near its top by 800 px and letting go. */
    private void pull(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // The finger goes down at y = 100, moves in 50 px steps from 150 to 900, and lifts at 900,
        // each event later than the last.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        app.settle(300);
    }

    /** Draws the screen a few times, as frames do, so that a pager's smooth scroll (e.g. after a tab tap) ends. */
    private void frame() {
        // A 1×1 bitmap is enough, because only the drawing pass matters: it advances the pager's
        // scroll, and three frames with 400 ms settles let the scroll end.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            app.current().getWindow().getDecorView().draw(canvas);
            app.settle(400);
        }
    }
}
