/*
 * Drives the audio SDK's album screens through an AppDriver, tapping views and waiting on screen
 * text to check which album page opens, what it shows, how the track list pages and sorts, and
 * what the related albums and the off-shelf notice do. Each test opens the SDK, reaches an album
 * either by tapping its title on screen or through a view link, then reads the page with
 * albumPage, which looks inside the top fragment's child containers. Other helpers read state from
 * the views and the player: loaded() reads the list adapter, pages() and pickPage() read the page
 * selector popup, and playing() reads XmPlayerManager. tearDown clears the sign-in user property
 * and closes the driver after each test, so no test inherits a signed-in user from another.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The audio SDK's album page: which page an album gets, its detail, sales page, track list, recommendations, off-shelf notice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AudioSdkAlbumTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Clears the user that vipFreeAlbumOpensAsAlbumPageForVip sets for the sign-in page, so
        // later tests start with no such user.
        System.clearProperty(XmlySsoHandler.USER_PROPERTY);
        app.close();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void albumOpensAsAlbumPageSalesPageOrOffShelfNotice() {
        app.openAudioSdk();
        openFromList("晚风与你");   // free
        assertEquals("AlbumAfterSaleFragment", albumPage());
        assertTrue(app.screenText().contains("相似推荐"));
        // Returns to the list so that the next album's title is on screen for openFromList to tap.
        app.back();

        openFromList("无声证人");   // paid whole album, not bought
        assertEquals("AlbumBeforeSaleFragment", albumPage());
        assertEquals("购买 | 19.90元", app.text("bottom_tv_orange"));

        // The off-shelf album is reached through a link rather than the list, and openByLink waits
        // for the new screen.
        openByLink(104);            // taken off the shelf
        assertEquals("OffTheShelfFragment", albumPage());
        assertEquals("抱歉，该专辑暂无版权，我们正在努力争取中", app.text("tv_tips"));
    }

    @Test
    public void albumPageShowsItsDetailTabsAndFullIntro() {
        app.openAudioSdk();
        app.tapText("相声评书");
        // openFromList taps by text, so the category page must list the album before it is called.
        app.waitUntil("the category's albums", 5000, () -> app.screenText().contains("杨家将全传"));
        openFromList("杨家将全传");
        assertEquals("杨家将全传", app.text("framework_album_after_name"));
        assertEquals("主播：评书张", app.text("framework_album_after_author"));
        assertEquals("8.5分", app.text("framework_album_after_score"));
        assertEquals("1.5万", app.text("main_tv_album_play_num"));
        assertEquals("四十五回长篇评书", app.text("framework_album_after_detail_short_tv"));
        assertNotNull(app.find("framework_album_after_cover_iv"));
        // Both tab labels must be present, which shows the tab bar was built under the album
        // detail.
        assertTrue(app.screenText().contains("节目") && app.screenText().contains("相似推荐"));

        // The intro overlay opens on top of the album page; closing it must leave the tabs
        // underneath untouched.
        app.tapText("简介 >");
        app.waitUntil("the full intro", 5000, () -> app.screenText().contains("专辑简介"));
        assertTrue(loadedPage("main_wv_rich_content").contains("杨家将满门忠烈"));
        app.tap("framework_album_stub_close_tv2");
        assertFalse(app.screenText().contains("专辑简介"));
        assertTrue(app.screenText().contains("相似推荐"));
    }

    @Test
    public void paidAlbumSalesPageShowsRichIntroAndBuyButtons() {
        app.openAudioSdk();
        openFromList("无声证人");
        assertEquals("无声证人", app.text("framework_album_after_name"));
        // The rich intro keeps its bullet lines separated by line breaks, so the prefix check
        // covers two lines.
        assertTrue(app.text("framework_album_after_intro").startsWith("·十二个真实改编案件\n·法医视角"));
        assertEquals("购买 | 19.90元", app.text("bottom_tv_orange"));
        assertEquals("VIP尊享价 15.90元", app.text("bottom_tv_red"));

        // openTab draws the screen so that the pager lays out the intro page before its web view
        // is read.
        openTab("简介");
        String intro = loadedPage("main_wv_rich_content");
        assertTrue(intro.contains("一位法医的十二份手记"));
        assertTrue(intro.contains("购买后可收听全部节目"));
    }

    @Test
    public void trackListPlaysAllPausesContinuesAndOpensThePlayPage() {
        app.openAudioSdk();
        openFromList("晚风与你");
        waitForTracks("第一章 重逢");
        assertEquals("共3集", app.text("framework_tv_page_selected_value"));
        assertFalse("tracks never heard show no progress", app.screenText().contains("已播"));
        // Three tracks fit on one page of 20, so the selector offers a single page labelled "1~3".
        assertEquals(Arrays.asList("1~3"), pages());
        assertEquals("播放全部", app.text("framework_tv_play_control"));

        // The play control's label cycles from play all, to pause after playback starts, to
        // continue after a pause.
        app.tap("framework_tv_play_control");
        app.waitUntil("the first track playing", 5000, () -> "第一章 重逢".equals(playing()));
        assertEquals("暂停播放", app.text("framework_tv_play_control"));
        // A plain tap here would fall inside the SDK's 0.6 s tap guard and be dropped, so tapAgain
        // waits first.
        tapAgain("framework_tv_play_control");
        assertFalse(XmPlayerManager.getInstance(app.app).isPlaying());
        assertEquals("继续播放", app.text("framework_tv_play_control"));
        tapAgain("framework_tv_play_control");
        assertTrue(XmPlayerManager.getInstance(app.app).isPlaying());

        // Tapping a row both opens the play page and plays that track; the wait looks for the play
        // page's title text.
        tapRow("第二章 雨天");
        app.waitUntil("the play page", 5000, () -> app.screenText().contains("framework_play_track_title_tv: 第二章 雨天"));
        assertEquals("第二章 雨天", playing());
    }

    @Test
    public void relatedAlbumOpensWhenTapped() {
        app.openAudioSdk();
        openFromList("胡同里的笑声");
        openTab("相似推荐");
        // Waits on the related album's title view text, since the pager fills the recommendations
        // tab asynchronously.
        app.waitUntil("related albums", 5000, () -> app.screenText().contains("main_tv_album_title: 杨家将全传"));
        String shown = app.screenText();
        assertTrue("albums of the same category come first",
                shown.indexOf("隋唐演义评书") < shown.indexOf("晚风与你") && shown.indexOf("杨家将全传") < shown.indexOf("晚风与你"));

        openFromList("杨家将全传");
        assertEquals("杨家将全传", app.text("framework_album_after_name"));
    }

    @Test
    public void offShelfNoticeOpensTheFullAppOrItsDownloadPage() {
        app.openAudioSdk();
        openByLink(104);
        app.waitUntil("a related album", 5000, () -> app.screenText().contains("framework_tv_play_album_name: 晚风与你"));

        // No package for the full app is installed yet, so the button falls back to opening a web
        // download page.
        app.tap("bt_open_xm");   // the full app is not on the phone: its download page
        app.waitUntil("the download page", 5000, () -> app.findAny("framework_native_hybrid_web") != null);
        assertTrue(shadowOf((WebView) app.find("framework_native_hybrid_web")).getLastLoadedUrl().contains("middle-down"));
        app.back();

        // Registering a PackageInfo for the full app's package with the shadow package manager
        // makes the SDK see that app as installed.
        PackageInfo fullApp = new PackageInfo();
        fullApp.packageName = "com.ximalaya.ting.android";
        shadowOf(app.app.getPackageManager()).installPackage(fullApp);
        tapAgain("bt_open_xm");
        // toOtherApps records intents that leave this app; the last one must target the full app's
        // package.
        assertFalse(app.toOtherApps.isEmpty());
        Intent asked = app.toOtherApps.get(app.toOtherApps.size() - 1);
        assertEquals("com.ximalaya.ting.android", asked.getComponent().getPackageName());

        app.tapText("晚风与你");
        app.waitUntil("the related album's page", 5000, () -> "AlbumAfterSaleFragment".equals(albumPage()));
        assertEquals("晚风与你", app.text("framework_album_after_name"));
    }

    // ------------------------------------------------------------------ rules

    /** Which page an album opens follows its price type, its shelf state and what the signed-in user owns. */
    @Test
    public void pageFollowsPriceTypeShelfStateAndOwnership() {
        // contentUserOwns sets up the content server so that this user owns album 103;
        // openAudioSdk runs on the returned driver.
        app.contentUserOwns("xiaolin", "boughtAlbums", 103L).openAudioSdk();
        openFromList("胡同里的笑声");   // paid by the track: no sales page
        assertEquals("AlbumAfterSaleFragment", albumPage());
        app.back();

        openByLink(105);                // hidden for now: the album page, without tracks
        assertEquals("AlbumAfterSaleFragment", albumPage());
        // content_container turning GONE shows the track list request has answered with nothing to
        // show.
        app.waitUntil("the track list's answer", 5000, () -> app.findAny("content_container") != null
                && app.findAny("content_container").getVisibility() == View.GONE);
        app.back();

        openFromList("无声证人");
        assertEquals("AlbumBeforeSaleFragment", albumPage());
        // While signed out, the buy button first goes through sign-in; the signed-in user owns the
        // album, so the album page opens without a purchase.
        app.tap("bottom_tv_orange");    // signed out: buying signs in first, as the user who owns the album
        app.waitUntil("the album page for its owner", 5000, () -> "AlbumAfterSaleFragment".equals(albumPage()));
        assertEquals("您已购买该专辑，尊享无限畅听", app.toast());
        app.back();

        openFromList("隋唐演义评书");   // free for VIPs only; this user is not one
        assertEquals("AlbumBeforeSaleFragment", albumPage());
    }

    @Test
    public void vipFreeAlbumOpensAsAlbumPageForVip() {
        // The property chooses which user the sign-in page signs in as.
        System.setProperty(XmlySsoHandler.USER_PROPERTY, "aqing");   // the sign-in page's user: a VIP
        // contentUserIsVip marks this user as a VIP on the content server before the SDK opens.
        app.contentUserIsVip("aqing", 3, "2030-12-31").openAudioSdk();
        openFromList("隋唐演义评书");
        // A VIP still lands on the sales page first; the album page only opens after the VIP
        // button is tapped.
        assertEquals("AlbumBeforeSaleFragment", albumPage());
        assertEquals("加入VIP免费听", app.text("bottom_tv_red"));
        app.tap("bottom_tv_red");
        app.waitUntil("the album page for a VIP", 5000, () -> "AlbumAfterSaleFragment".equals(albumPage()));
        assertEquals("VIP尊享特权：该专辑您可以免费畅听", app.toast());
    }

    /** The sort order is the user's choice per album, kept in the SDK's preferences. */
    @Test
    public void sortOrderIsKeptPerAlbum() {
        app.openAudioSdk();
        openFromList("胡同里的笑声");
        openTab("相似推荐");
        openFromList("杨家将全传");
        waitForTracks("第一回");
        // 45 tracks at 20 per page give the ranges 1~20, 21~40 and 41~45.
        assertEquals(Arrays.asList("1~20", "21~40", "41~45"), pages());

        // Tapping sort reverses the order, so the list restarts from the last track.
        app.tap("framework_sort_ll");
        waitForTracks("第四十五回");
        // With the order reversed, index 19 holds track 45 − 19 = 26, the last track of the first
        // page.
        assertEquals("第二十六回", loaded().get(19));
        assertEquals(Arrays.asList("45~26", "25~6", "5~1"), pages());

        // Leaving the album and opening it again must keep the reversed order stored for this
        // album.
        app.back();
        openFromList("杨家将全传");
        waitForTracks("第四十五回");
        // Going back to the first album shows its own order unchanged: the sort choice for the
        // other album does not carry over.
        app.back();
        openTab("节目");
        assertEquals("买鞋", loaded().get(0));
    }

    /** 45 tracks make three pages of 20: load-more and the page selector end at the third. */
    @Test
    public void pageSelectorAndLoadMoreEndAtTheLastPage() {
        app.openAudioSdk();
        openFromList("胡同里的笑声");
        openTab("相似推荐");
        openFromList("杨家将全传");
        waitForTracks("第一回");
        assertEquals("共45集", app.text("framework_tv_page_selected_value"));
        // Only the first page of 20 is loaded at first.
        assertEquals(20, loaded().size());

        // Two load-more steps bring the list from 20 to 40 and then to all 45, the last page
        // holding 5 tracks.
        scrollToEnd(40);
        scrollToEnd(45);
        // A further scroll past the last page must load nothing, and the list's end mark appears
        // instead.
        trackList().setSelection(trackList().getCount() - 1);
        app.settle(1000);
        assertEquals(45, loaded().size());
        assertEquals("the list's end mark", View.VISIBLE, trackList().findViewById(R.id.wrap_content_layout).getVisibility());

        // Picking the second page replaces the list with tracks 21 to 40.
        pickPage("21~40");
        waitForTracks("第二十一回");
        assertEquals(20, loaded().size());
        // Load-more then adds the 5 tracks of the last page: index 24 is track 21 + 24 = 45.
        scrollToEnd(25);
        assertEquals("第四十五回", loaded().get(24));
        trackList().setSelection(trackList().getCount() - 1);
        app.settle(1000);
        assertEquals(25, loaded().size());
    }

    /** Back on the album, the list opens at the page holding the track last heard, which "continue" plays. */
    @Test
    public void listReopensAtThePageOfTheLastHeardTrack() {
        app.openAudioSdk();
        openFromList("胡同里的笑声");
        openTab("相似推荐");
        openFromList("杨家将全传");
        waitForTracks("第一回");
        // tapRow only searches rows that are laid out, so the list is scrolled to its end first to
        // bring row 20 on screen.
        trackList().setSelection(trackList().getCount() - 1);
        app.settle(300);
        tapRow("第二十回");                 // the last track of page 1
        app.waitUntil("track 20 playing", 5000, () -> "第二十回".equals(playing()));
        app.back();                         // the play page
        app.back();                         // the album
        openTab("节目");
        waitForTracks("买鞋");
        // Playing another album's track leaves track 20 as the last track heard on the first
        // album.
        app.tap("framework_tv_play_control");   // the player moves on to another album
        app.waitUntil("the other album playing", 5000, () -> "买鞋".equals(playing()));

        openTab("相似推荐");
        openFromList("杨家将全传");
        // The list reopens on page 1 because track 20, the last one heard, is on that page.
        app.waitUntil("the list back at the last heard track", 5000, () -> loaded().contains("第二十回"));
        assertEquals("继续播放", app.text("framework_tv_play_control"));
        app.tap("framework_tv_play_control");
        app.waitUntil("track 20 again", 5000, () -> "第二十回".equals(playing()));
    }

    // ------------------------------------------------------------------ helpers

    /** Taps an album in the list on screen and waits for its page. */
    private void openFromList(String title) {
        // The wait needs both the page chosen by AlbumFragment and the title followed by a line
        // break, so that a title that starts another title cannot match early.
        app.tapText(title);
        app.waitUntil("the page of " + title, 5000,
                () -> albumPage() != null && app.screenText().contains("framework_album_after_name: " + title + "\n"));
    }

    /** Opens the SDK at an album through its link (/link.album?albumId=), as another app would. */
    private void openByLink(long albumId) {
        // Saves the current activity so the wait can tell when the link has opened a new one.
        Activity before = app.current();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://open_ui_sdk_scheme/link.album?albumId=" + albumId));
        // resolveActivity finds which activity of the app handles the link, as the system would
        // for another app's request.
        android.content.pm.ResolveInfo target = app.app.getPackageManager().resolveActivity(link, 0);
        // setClassName makes the intent explicit, and NEW_TASK is added because the activity is
        // started from the application context rather than an activity.
        app.app.startActivity(link.setClassName(app.app, target.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The off-shelf page has a tips view instead of an album name, so either one ends the
        // wait.
        app.waitUntil("the page of album " + albumId, 5000, () -> app.current() != before && albumPage() != null
                && (app.screenText().contains("framework_album_after_name") || app.screenText().contains("tv_tips")));
    }

    /** The page AlbumFragment chose for the album on top (class name), or null while it loads. */
    private String albumPage() {
        // Returns null until MainActivity is the current activity, which lets waitUntil poll this
        // method.
        if (!(app.current() instanceof MainActivity)) return null;
        Fragment top = ((MainActivity) app.current()).getManageFragment().getCurrentFragment();
        if (top == null || !top.isAdded()) return null;
        // The off-shelf container is checked before fragment_container, and the page's simple
        // class name is returned for comparison with the names in the tests.
        Fragment page = top.getChildFragmentManager().findFragmentById(R.id.off_the_shelf_container);
        if (page == null) page = top.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        return page == null ? null : page.getClass().getSimpleName();
    }

    /** Taps a tab; the pager's page slides in as the screen is drawn. */
    private void openTab(String name) {
        app.tapText(name);
        View decor = app.current().getWindow().getDecorView();
        // Drawing the decor view into a bitmap of its own size runs the pager's drawing, which
        // moves its scroll toward the tapped tab; settle then lets the rest finish.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        app.settle(300);
    }

    /** The HTML the web view with this id was given. */
    private String loadedPage(String idName) {
        // Reads the data of the last loadDataWithBaseURL call the shadow web view recorded.
        return shadowOf((WebView) app.find(idName)).getLastLoadDataWithBaseURL().data;
    }

    private ListView trackList() {
        // The RefreshLoadMoreListView wraps the actual ListView; taps and selections have to go to
        // the inner list.
        return ((RefreshLoadMoreListView) app.find("framework_id_stickynavlayout_innerscrollview")).getRefreshableView();
    }

    /** Titles of the tracks the list on screen holds, in order (none while no list is on screen). */
    private List<String> loaded() {
        List<String> titles = new ArrayList<>();
        View shown;
        // app.find fails with an AssertionError while the list isn't on screen yet; that is turned
        // into an empty result so waitUntil conditions can keep polling.
        try {
            shown = app.find("framework_id_stickynavlayout_innerscrollview");
        } catch (AssertionError notYet) {
            return titles;
        }
        if (!(shown instanceof RefreshLoadMoreListView)) return titles;
        ListAdapter adapter = ((RefreshLoadMoreListView) shown).getRefreshableView().getAdapter();
        // Only Track items are counted, so any header or footer items in the adapter are skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Track) titles.add(((Track) adapter.getItem(i)).getTrackTitle());
        }
        return titles;
    }

    /** Waits for the track list's answer, with this track first. */
    private void waitForTracks(String first) {
        // Checking the first title tells which page or order has loaded, for example track 45
        // first after the order is reversed.
        app.waitUntil("the track list from " + first, 5000, () -> !loaded().isEmpty() && first.equals(loaded().get(0)));
    }

    /** Flings the list to its end and waits for the next page, up to this many tracks. */
    private void scrollToEnd(int tracks) {
        // Selecting the last row triggers load-more; the wait is for an exact count, such as 20
        // becoming 40.
        trackList().setSelection(trackList().getCount() - 1);
        app.waitUntil(tracks + " tracks", 5000, () -> loaded().size() == tracks);
    }

    /** Taps a track's row. */
    private void tapRow(String title) {
        ListView list = trackList();
        // Only rows that are currently laid out are searched, so the track must already be on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.elderly_sound_name);
            if (name != null && title.contentEquals(name.getText())) {
                // getPositionForView maps the row to its adapter position, which performItemClick
                // needs along with the item id.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                app.settle(500);
                return;
            }
        }
        throw new AssertionError("no row " + title + " on screen");
    }

    /** Opens the page selector (共N集), reads its pages and closes it again. */
    private List<String> pages() {
        GridView grid = openPageSelector();
        List<String> labels = new ArrayList<>();
        // Reads only the grid's laid-out children, then closes the popup by tapping
        // framework_space.
        for (int i = 0; i < grid.getChildCount(); i++) labels.add(pageLabel(grid.getChildAt(i)));
        ((View) grid.getParent()).findViewById(R.id.framework_space).performClick();
        app.settle(300);
        return labels;
    }

    /** Picks a page in the page selector and waits for its tracks. */
    private void pickPage(String label) {
        GridView grid = openPageSelector();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(pageLabel(grid.getChildAt(i)))) {
                // The grid item is clicked with its child index as the position, as a tap on it
                // would be.
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
                app.settle(300);
                return;
            }
        }
        throw new AssertionError("no page " + label);
    }

    private GridView openPageSelector() {
        // The count label may have been tapped moments earlier, as in pages() followed by
        // pickPage(), so tapAgain gets past the tap guard.
        tapAgain("framework_tv_page_selected_value");
        // Takes the most recent popup window recorded by the shadow application, which is the one
        // the tap just opened.
        PopupWindow popup = shadowOf(app.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.framework_album_pager);
    }

    private static String pageLabel(View item) {
        return ((TextView) item.findViewById(R.id.main_item_pager_index_tv)).getText().toString();
    }

    /** Taps a view the user tapped a moment ago: the SDK drops a second tap on a view within 0.6 s (of real time). */
    private void tapAgain(String idName) {
        try {
            // 650 ms is just over the 0.6 s guard; if the sleep is interrupted, the interrupt flag
            // is restored and the tap still happens.
            Thread.sleep(650);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        app.tap(idName);
    }

    /** The title of the track the player holds. */
    private String playing() {
        PlayableModel sound = XmPlayerManager.getInstance(app.app).getCurrSound();
        // Returns null when the player holds nothing, or holds a model that is not a Track.
        return sound instanceof Track ? ((Track) sound).getTrackTitle() : null;
    }
}
