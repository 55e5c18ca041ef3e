package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The audio SDK's account side: sign-in from the search bar's person button, the Mine page (user,
 * VIP flag, logout, Subscribed and Bought tabs), and subscribing from the album and play pages.
 * (The SDK's click filter reads the clock, so its package follows the test's clock.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi",
        instrumentedPackages = "com.ximalaya.ting.android.miyataopensdk.framework.util")
public class AudioSdkMineTest {
    private static final String GUIDE = "如何收藏专辑";
    private static final String SUBSCRIBED_TOAST = "收藏成功 可在“我的-收藏”查看";

    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws ReflectiveOperationException {
        freshToasts();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        System.clearProperty(XmlySsoHandler.USER_PROPERTY);
        app.close();
        freshToasts();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void personButtonSignsInThenOpensMineWithUserAndTabs() {
        app.openAudioSdk();
        assertFalse(LoginManager.isLoggedIn());
        app.tap("main_iv_person");                // signed out: the sign-in, no page
        app.waitUntil("signed in", 5000, LoginManager::isLoggedIn);
        assertFalse(app.screenText().contains("framework_mine_tv_name"));

        openMine();
        assertEquals("听友小林", app.text("framework_mine_tv_name"));
        assertFalse(app.screenText().contains("framework_mine_tv_vip"));
        assertEquals("退出", app.text("framework_mine_tv_logout"));
        assertTrue(app.screenText().contains("收藏(4)"));
        openTab("已购");   // nothing bought
        app.waitUntil("the bought tab", 5000, () -> app.screenText().contains("已购(0)"));
        assertTrue(app.screenText().contains("暂无相关内容"));
    }

    @Test
    public void subscribedTabListsNewestFirstAndOpensAnAlbum() {
        signedInMine();
        assertEquals(Arrays.asList("老段子新说", "旧城谜踪", "隋唐演义评书", "雾城旧案"), rows());
        app.tapText("雾城旧案");
        app.waitUntil("the album page", 5000, () -> app.screenText().contains("framework_album_after_name: 雾城旧案"));
        assertEquals("已收藏", app.text("framework_album_after_subscribe"));
    }

    @Test
    public void playPageSubscribesItsAlbumWithTheGuide() {
        System.setProperty(XmlySsoHandler.USER_PROPERTY, "newbie");
        app.openAudioSdk();
        openAlbum("晚风与你");
        app.tapText("第一章 重逢");
        app.tap("playbar_container");
        app.waitUntil("the play page", 5000, () -> app.screenText().contains("framework_play_track_title_tv: 第一章 重逢"));

        app.tap("framework_tv_play_album_subscribe");   // signed out: the sign-in first
        app.waitUntil("signed in", 5000, LoginManager::isLoggedIn);
        assertFalse(app.screenText().contains(GUIDE));
        tapAgain("framework_tv_play_album_subscribe");
        app.waitUntil("the guide", 5000, () -> app.screenText().contains(GUIDE));
        app.tap("framework_iv_close");
        assertTrue(app.dialogs().isEmpty());
        assertEquals("the album page below follows", "已收藏", textAnywhere("framework_album_after_subscribe"));
    }

    @Test
    public void boughtTabListsWhatTheUserBoughtAndOpensIt() {
        app.contentUserOwns("xiaolin", "boughtAlbums", 103L, 104L).contentUserOwns("xiaolin", "boughtTracks", 2013L);
        signedInMine();
        openTab("已购");
        app.waitUntil("the bought albums", 5000, () -> app.screenText().contains("已购(3)"));
        // albums 103 and 104, and 201 whose track 2013 the user bought
        assertEquals(Arrays.asList("无声证人", "旧城谜踪", "胡同里的笑声"), rows());
        app.tapText("无声证人");
        app.waitUntil("the album page for its owner", 5000,
                () -> app.screenText().contains("framework_album_after_name: 无声证人"));
        assertEquals("您已购买该专辑，尊享无限畅听", app.toast());
    }

    /** Logging out closes Mine and forgets the token (the server no longer takes it); the person button signs in again. */
    @Test
    public void logoutSignsOutAndMineAsksForSignInAgain() throws Exception {
        signedInMine();
        String token = AccessTokenManager.getInstanse().getAccessToken();
        app.tap("framework_mine_tv_logout");
        app.waitUntil("back on the home page", 5000, () -> !app.screenText().contains("framework_mine_tv_name"));
        assertFalse(LoginManager.isLoggedIn());
        assertEquals(401, userInfoStatus(token));

        System.setProperty(XmlySsoHandler.USER_PROPERTY, "aqing");
        tapAgain("main_iv_person");                 // signs in, opens nothing
        app.waitUntil("signed in again", 5000, LoginManager::isLoggedIn);
        assertFalse(app.screenText().contains("framework_mine_tv_name"));
        openMine();
        assertEquals("会员阿青", app.text("framework_mine_tv_name"));
    }

    // ---------------------------------------------------------------- rules

    /** Subscribing puts the album in Mine → Subscribed, unsubscribing takes it out; the guide shows the first time only. */
    @Test
    public void subscriptionToggleShowsInMineAndGuideOnlyOnce() {
        System.setProperty(XmlySsoHandler.USER_PROPERTY, "newbie");
        app.openAudioSdk();
        openAlbum("晚风与你");
        app.tap("framework_album_after_subscribe");    // signs in
        app.waitUntil("signed in", 5000, LoginManager::isLoggedIn);
        assertEquals("收藏", app.text("framework_album_after_subscribe"));
        tapAgain("framework_album_after_subscribe");
        app.waitUntil("the guide", 5000, () -> app.screenText().contains(GUIDE));
        assertEquals("已收藏", app.text("framework_album_after_subscribe"));
        app.tap("framework_i_know");
        app.back();

        openMine();
        assertEquals(Collections.singletonList("晚风与你"), rows());
        app.tapText("晚风与你");                      // from Mine back to the album: unsubscribe
        app.waitUntil("the album page", 5000, () -> app.screenText().contains("framework_album_after_name: 晚风与你"));
        tapAgain("framework_album_after_subscribe");
        app.waitUntil("unsubscribed", 5000, () -> "收藏".equals(app.text("framework_album_after_subscribe")));
        assertTrue(app.dialogs().isEmpty());
        app.back();
        app.waitUntil("Mine without it", 5000, () -> app.screenText().contains("暂时还没有收藏任何内容哦~"));
        assertEquals(Collections.emptyList(), rows());
        assertTrue(app.screenText().contains("收藏(0)"));

        app.back();
        openAlbum("晚风与你");
        app.tap("framework_album_after_subscribe");   // the second time: a toast, no guide
        app.waitUntil("subscribed again", 5000, () -> "已收藏".equals(app.text("framework_album_after_subscribe")));
        assertTrue(app.dialogs().isEmpty());
        assertEquals(SUBSCRIBED_TOAST, sdkToast());
        app.back();
        openMine();
        assertEquals(Collections.singletonList("晚风与你"), rows());
    }

    /** Only the VIP user sees the VIP flag, with the end of the membership. */
    @Test
    public void vipUserSeesTheVipFlagWithItsEnd() {
        System.setProperty(XmlySsoHandler.USER_PROPERTY, "aqing");
        app.contentUserIsVip("aqing", 3, "2030-12-31");
        signedInMine();
        assertEquals("会员阿青", app.text("framework_mine_tv_name"));
        assertEquals("2030-12-31到期", app.text("framework_mine_tv_vip"));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the SDK, signs in through the person button and opens Mine with it. */
    private void signedInMine() {
        app.openAudioSdk();
        app.tap("main_iv_person");
        app.waitUntil("signed in", 5000, LoginManager::isLoggedIn);
        openMine();
    }

    /** Taps the person button (signed in) and waits for Mine's user and its first tab. */
    private void openMine() {
        tapAgain("main_iv_person");
        app.waitUntil("Mine", 5000, () -> app.screenText().contains("framework_mine_tv_name: ")
                && app.screenText().contains("收藏("));
    }

    private void openAlbum(String title) {
        app.tapText(title);
        app.waitUntil("the page of " + title, 5000, () -> app.screenText().contains("framework_album_after_name: " + title + "\n"));
    }

    /** Taps a tab; the pager's page slides in as the screen is drawn. */
    private void openTab(String name) {
        app.tapText(name);
        View decor = app.current().getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        app.settle(300);
    }

    /** Album titles of the list on screen (none when no list is shown). */
    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        View shown;
        try {
            shown = app.find("framework_id_stickynavlayout_innerscrollview");
        } catch (AssertionError none) {
            return titles;
        }
        ListAdapter adapter = ((RefreshLoadMoreListView) shown).getRefreshableView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Album) titles.add(((Album) adapter.getItem(i)).getAlbumTitle());
        }
        return titles;
    }

    /** The text of a view of the current activity, on screen or covered. */
    private String textAnywhere(String idName) {
        return ((TextView) app.findAny(idName)).getText().toString();
    }

    /** A second tap soon after another: the SDK's click filter lets it through after 600 ms. */
    private void tapAgain(String idName) {
        app.settle(400);
        app.tap(idName);
    }

    /** The HTTP status of the content server's user_info for this token. */
    private int userInfoStatus(String token) throws java.io.IOException {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(app.content.baseUrl() + "/h5-site/user_info?access_token=" + token).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }

    /** The text of the SDK's last toast (its toasts carry their own view). */
    private String sdkToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        TextView text = toast.getView().findViewById(
                app.app.getResources().getIdentifier("framework_tv_toast_custom", "id", app.app.getPackageName()));
        return text == null ? null : text.getText().toString();
    }

    /** The SDK's toast queue is static: each test starts with none showing. */
    private static void freshToasts() throws ReflectiveOperationException {
        Class<?> toasts = Class.forName("com.ximalaya.ting.android.miyataopensdk.framework.toast2.CustomToastManager");
        field(toasts, "showing").set(null, false);
        field(toasts, "lastToastText").set(null, null);
        ((List<?>) field(toasts, "queue").get(null)).clear();
    }

    private static java.lang.reflect.Field field(Class<?> c, String name) throws NoSuchFieldException {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
