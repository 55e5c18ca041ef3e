package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.JsBridge;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio SDK's purchase paths (buy buttons, play-page tip, audition-over dialog → cashier or VIP page), its web
 * page with the JS bridge and the payment return, the policy links and the jumps to the full app or the market.
 * (The SDK's click filter reads the clock, so its package follows the test's clock.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi",
        instrumentedPackages = "com.ximalaya.ting.android.miyataopensdk.framework.util")
public class AudioSdkPurchaseTest {
    private static final String PAY_SUCCESS = "http://open_ui_sdk_scheme/open_sdk/com.example.miyataopensdkdemo/pay_success";
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws ReflectiveOperationException {
        freshSoundInfoCache();   // left by other tests of this process
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        System.clearProperty(XmlySsoHandler.USER_PROPERTY);
        app.close();
        freshSoundInfoCache();
    }

    // ---------------------------------------------------------------- jobs

    /** Buying signs in first; then the album's cashier opens, and the VIP button opens the VIP page. */
    @Test
    public void albumPageBuyButtonsSignInFirstThenOpenTheCashierOrTheVipPage() {
        System.setProperty(XmlySsoHandler.USER_PROPERTY, "newbie");
        openAlbum("有声书", "无声证人", "案一 河边的鞋");
        app.tap("bottom_tv_orange");
        app.waitUntil("the sign-in", 5000, LoginManager::isLoggedIn);
        app.settle(1000);
        assertNull("no cashier before the sign-in", webUrl());

        tapAgain("bottom_tv_orange");
        app.waitUntil("the cashier", 5000, () -> webUrl() != null);
        assertTrue(webUrl(), webUrl().startsWith(app.content.baseUrl() + "/h5-site/open_pay/cashier_page?item_type=1&item_id=103&"));
        app.back();

        tapAgain("bottom_tv_red");   // not a VIP, and the album has a VIP price: the VIP page
        app.waitUntil("the VIP page", 5000, () -> webUrl() != null);
        assertTrue(webUrl(), webUrl().startsWith("https://open.ximalaya.com/new-site/#/middle/vip/buy?c_xm_id=1_"));
        assertTrue(webUrl(), webUrl().endsWith("&from=" + PAY_SUCCESS));
    }

    /** A paid track's row in the album's list opens the track's cashier; the play page's tip buys the album. */
    @Test
    public void trackRowAndPlayPageTipOpenTheTrackOrTheAlbumCashier() {
        System.setProperty(XmlySsoHandler.USER_PROPERTY, "newbie");
        app.openAudioSdk();
        signInFromHome();
        openAlbum("相声评书", "胡同里的笑声", "买鞋");
        app.tapText("打电话");   // sold by the track
        app.waitUntil("the track's cashier", 5000, () -> webUrl() != null);
        assertTrue(webUrl(), webUrl().contains("/cashier_page?item_type=2&item_id=2013&"));
        app.back();   // the web page
        app.back();   // the album
        app.back();   // the category

        openAlbum("有声书", "无声证人", "案一 河边的鞋");
        app.tapText("案三 最后的晚餐");
        app.waitUntil("the paid-content dialog", 3000, () -> !app.dialogs().isEmpty());
        app.tap("global_dialog_title_close");
        app.tap("playbar_container");
        app.waitUntil("the play page's tip", 5000, () -> app.screenText().contains("#framework_play_vip_tv_btn: "));
        assertEquals("购买专辑 | 19.9元", app.text("framework_play_vip_tv_btn"));
        app.tap("framework_play_vip_tv_btn");
        app.waitUntil("the album's cashier", 5000, () -> webUrl() != null);
        assertTrue(webUrl(), webUrl().contains("/cashier_page?item_type=1&item_id=103&"));
    }

    /** The web page's bridge names what it supports, opens album pages and refreshes the token on the stand-in. */
    @Test
    public void webPageBridgeListsItsApisOpensAnAlbumAndRefreshesTheToken() throws Exception {
        System.setProperty(XmlySsoHandler.USER_PROPERTY, "newbie");
        openAlbum("有声书", "无声证人", "案一 河边的鞋");
        app.tap("bottom_tv_red");    // signs in
        app.waitUntil("the sign-in", 5000, LoginManager::isLoggedIn);
        tapAgain("bottom_tv_red");
        app.waitUntil("the VIP page", 5000, () -> webUrl() != null);
        JsBridge bridge = (JsBridge) shadowOf(web()).getJavascriptInterface("nativeJsInterface");
        assertEquals("[\"link.album\",\"access.token.refresh\"]", bridge.getSupportApiList());

        bridge.eventTrigger("link.album", "{\"albumId\":201}");
        app.waitUntil("the linked album", 5000, () -> app.screenText().contains("framework_album_after_name: 胡同里的笑声\n"));

        String before = AccessTokenManager.getInstanse().getAccessToken();
        JsonObject answer = JsonParser.parseString(bridge.eventTrigger("access.token.refresh")).getAsJsonObject();
        assertEquals(1, answer.get("code").getAsInt());
        String token = answer.get("data").getAsString();
        assertFalse(token.isEmpty());
        assertNotEquals(before, token);
        assertEquals(7003, get("/h5-site/user_info?access_token=" + token).getAsJsonObject("data").get("uid").getAsLong());

        for (int i = 0; i < 4; i++) app.back();   // the SDK, on its stored token, still loads its user
        tapAgain("main_iv_person");
        app.waitUntil("Mine", 5000, () -> app.screenText().contains("framework_mine_tv_name: 新来的"));
    }

    /** When a sample ends the audition-over dialog offers the track, whose cashier its button opens. */
    @Test
    public void auditionOverDialogAppearsWhenTheSampleEndsAndOpensTheCashier() {
        // The playing row's animation asks for frame after frame; frames come as the clock runs
        // (by default each one would move the clock on a frame, and the sample would end at once).
        ShadowChoreographer.setPaused(true);
        System.setProperty(XmlySsoHandler.USER_PROPERTY, "newbie");
        app.openAudioSdk();
        signInFromHome();
        openAlbum("相声评书", "胡同里的笑声", "买鞋");
        app.tapText("卖布头");   // a 5 s sample
        app.waitUntil("the sample playing", 3000, () -> current() == 2012 && player().isPlaying());
        app.settle(2000);
        assertTrue("no dialog while the sample plays", app.dialogs().isEmpty());
        app.waitUntil("the audition-over dialog", 6000, () -> !app.dialogs().isEmpty());
        assertFalse(player().isPlaying());
        assertEquals("试听结束", app.text("global_dialog_title"));
        assertEquals("《胡同里的笑声-卖布头》试听结束，\n付费完整收听本集内容", app.text("global_dialog_content"));
        assertEquals("本集购买 | 0.99元", app.text("global_dialog_btn2"));

        app.tap("global_dialog_btn2");
        assertTrue(app.dialogs().isEmpty());
        app.waitUntil("the track's cashier", 5000, () -> webUrl() != null);
        assertTrue(webUrl(), webUrl().contains("/cashier_page?item_type=2&item_id=2012&"));
    }

    /** The privacy policy and user agreement links of the home page's end, the Mine tabs and the empty history open web pages. */
    @Test
    public void policyLinksOpenTheirPages() {
        app.openAudioSdk();
        signInFromHome();
        tapAgain("main_iv_person");
        app.waitUntil("the subscriptions", 5000, () -> app.screenText().contains("用户服务协议"));
        app.tapText("用户服务协议");
        app.waitUntil("the user agreement", 5000, () -> webUrl() != null);
        assertEquals("https://passport.example/page/register_rule", webUrl());
        app.back();

        app.tapText("已购");
        app.settle(500);
        app.tapText("隐私政策");
        app.waitUntil("the privacy policy", 5000, () -> webUrl() != null);
        assertEquals("https://passport.example/page/privacy_policy", webUrl());
        app.back();
        app.back();   // Mine

        app.tap("main_iv_history");   // the empty history page's links
        app.waitUntil("the empty history", 5000, () -> app.screenText().contains("main_tv_privacy_policy"));
        app.tap("main_tv_privacy_policy");
        app.waitUntil("the privacy policy", 5000, () -> webUrl() != null);
        assertEquals("https://passport.example/page/privacy_policy", webUrl());
        app.back();
        app.back();

        ListView home = ((RefreshLoadMoreListView) app.find("main_listview")).getRefreshableView();
        home.setSelection(home.getCount() - 2);   // the end module, above the list's footer
        app.settle(500);
        app.tapText("隐私政策");
        app.waitUntil("the privacy policy", 5000, () -> webUrl() != null);
        assertEquals("https://passport.provider.example/page/privacy_policy", webUrl());
    }

    /** "Listen in the full app" opens the app when it is on the phone, else its download page, whose
     *  open-app link goes to the market when nothing on the phone opens it. */
    @Test
    public void fullAppLinkOpensTheAppOrItsDownloadPageOrTheMarket() throws Exception {
        openAlbum("有声书", "无声证人", "案一 河边的鞋");
        app.tap("framework_layout_jump_to_xmly");
        app.waitUntil("the download page", 5000, () -> webUrl() != null);
        assertTrue(webUrl(), webUrl().contains("/middle-down/"));

        shadowOf(app.app).checkActivities(true);   // an intent no app on the phone takes fails
        ComponentName market = new ComponentName("com.example.market", "com.example.market.Details");
        shadowOf(app.app.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter details = new IntentFilter(Intent.ACTION_VIEW);   // a market app on the phone
        details.addCategory(Intent.CATEGORY_DEFAULT);
        details.addDataScheme("market");
        shadowOf(app.app.getPackageManager()).addIntentFilterForActivity(market, details);
        assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "iting://open"));
        app.settle(300);
        Intent asked = app.toOtherApps.get(app.toOtherApps.size() - 1);
        assertEquals("market://details?id=com.ximalaya.ting.android", asked.getDataString());
        app.back();

        PackageInfo fullApp = new PackageInfo();
        fullApp.packageName = "com.ximalaya.ting.android";
        shadowOf(app.app.getPackageManager()).installPackage(fullApp);
        shadowOf(app.app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(fullApp.packageName, "com.ximalaya.ting.android.host.activity.MainActivity"));
        tapAgain("framework_layout_jump_to_xmly");
        asked = app.toOtherApps.get(app.toOtherApps.size() - 1);
        assertEquals("com.ximalaya.ting.android.host.activity.MainActivity", asked.getComponent().getClassName());
        assertTrue((asked.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // ---------------------------------------------------------------- rules

    /** The stand-in's cashier takes no payment: back from the payment page the album is still for sale and its
     *  paid track refused. */
    @Test
    public void albumStaysUnboughtAfterTheCashier() throws Exception {
        System.setProperty(XmlySsoHandler.USER_PROPERTY, "newbie");
        openAlbum("有声书", "无声证人", "案一 河边的鞋");
        app.tap("bottom_tv_orange");
        app.waitUntil("the sign-in", 5000, LoginManager::isLoggedIn);
        tapAgain("bottom_tv_orange");
        app.waitUntil("the cashier", 5000, () -> webUrl() != null);
        List<String> refreshes = new ArrayList<>();
        LocalBroadcastManager.getInstance(app.app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { refreshes.add(intent.getAction()); }
        }, new IntentFilter("refresh_data_action"));

        assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), PAY_SUCCESS));   // the page returns
        app.waitUntil("the album page again", 5000, () -> webUrl() == null && !refreshes.isEmpty());
        app.settle(1000);
        assertEquals("购买 | 19.90元", app.text("bottom_tv_orange"));
        app.tapText("案三 最后的晚餐");
        app.waitUntil("the paid-content dialog", 3000, () -> !app.dialogs().isEmpty());
        assertEquals(1033, current());
        assertFalse(player().isPlaying());
    }

    /** An album the user owns (7001 bought 103) shows no buy button, and its paid track plays whole. */
    @Test
    public void boughtAlbumShowsNoBuyButtonAndPlays() {
        app.contentUserOwns("xiaolin", "boughtAlbums", 103L).openAudioSdk();
        signInFromHome();
        openAlbum("有声书", "无声证人", "案一 河边的鞋");
        assertTrue(app.screenText().contains("framework_album_after_name: 无声证人\n"));
        assertFalse(app.screenText().contains("bottom_tv_orange"));
        assertFalse(app.screenText().contains("bottom_tv_red"));
        app.tapText("案三 最后的晚餐");
        app.waitUntil("the bought track playing", 3000, () -> current() == 1033 && player().isPlaying());
        app.settle(10_000);
        assertTrue(player().isPlaying());
        assertTrue(app.dialogs().isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the person button on the home page: signed out, it signs in (as the user of "xm.user"). */
    private void signInFromHome() {
        app.tap("main_iv_person");
        app.waitUntil("the sign-in", 5000, LoginManager::isLoggedIn);
        app.settle(500);
    }

    /** Opens the SDK if needed, the category and the album, and waits for its track list. */
    private void openAlbum(String category, String album, String trackShown) {
        if (!(app.current() instanceof MainActivity)) app.openAudioSdk();
        app.tapText(category);
        app.waitUntil("the category's albums", 5000, () -> app.screenText().contains(album));
        app.tapText(album);
        app.waitUntil("the album's tracks", 5000, () -> app.screenText().contains(trackShown));
    }

    /** The web view of the SDK's web page on top, or null when another page is on top. */
    private WebView web() {
        if (!(app.current() instanceof MainActivity)) return null;
        Fragment top = ((MainActivity) app.current()).getManageFragment().getCurrentFragment();
        if (!(top instanceof NativeHybridFragment) || top.getView() == null) return null;
        return top.getView().findViewById(app.app.getResources().getIdentifier("framework_native_hybrid_web", "id", app.app.getPackageName()));
    }

    /** The address the web page on top was asked to load (a WebView here loads nothing). */
    private String webUrl() {
        WebView w = web();
        return w == null ? null : shadowOf(w).getLastLoadedUrl();
    }

    /** A second tap on a view, after the SDK's click filter lets it through (600 ms). */
    private void tapAgain(String idName) {
        app.settle(400);
        app.tap(idName);
    }

    private XmPlayerManager player() {
        return XmPlayerManager.getInstance(app.app);
    }

    private long current() {
        PlayableModel sound = player().getCurrSound();
        return sound == null ? -1 : sound.getDataId();
    }

    /** The content server's answer to a GET, as the SDK's web pages would have it. */
    private JsonObject get(String path) throws java.io.IOException {
        okhttp3.Request request = new okhttp3.Request.Builder().url(app.content.baseUrl() + path).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The SDK caches the play page's sound info (with the user's rights) in a static holder: each test starts it afresh. */
    private static void freshSoundInfoCache() throws ReflectiveOperationException {
        java.lang.reflect.Field f = Class.forName(
                "com.ximalaya.ting.android.miyataopensdk.fragment.playpage.cache.PlayingSoundCache$InstanceHolder").getDeclaredField("instance");
        f.setAccessible(true);
        java.lang.reflect.Constructor<?> c = f.getType().getDeclaredConstructor();
        c.setAccessible(true);
        f.set(null, c.newInstance());
    }
}
