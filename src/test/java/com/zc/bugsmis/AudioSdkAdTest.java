/*
 * Checks the audio SDK's ad slots against the AppDriver's ad server: the ad SDK's init and its
 * slot config, native loads per slot, the ads placed on the home and category pages, and the error
 * codes for loads that are refused or get no ads. Most tests open the audio SDK and wait for
 * XmAdSdk's loaded ad ids before loading, because a load before that is refused. One test instead
 * starts its own loopback HttpServer that answers every request with no ads and points the
 * xm.ad.server property at it; tearDown stops that server. The load helper reports its answer
 * through an int array. homePageTexts scrolls the home list to gather the texts of its rows.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.ximalaya.ting.android.adsdk.AdSDK;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.INativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.adsdk.external.XmNativeAdContainer;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ad.AdServer;

/** The audio SDK's ad slots: the ad SDK's init, native ad loads from the ad server, and the ads on the pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AudioSdkAdTest {
    private final AppDriver app = new AppDriver();
    /** An ad server answering no ads, started by a test (stopped after it). */
    private HttpServer noAdServer;

    @After
    public void tearDown() {
        app.close();
        if (noAdServer != null) noAdServer.stop(0);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void initFetchesTheSlotConfig() {
        app.openAudioSdk();
        app.waitUntil("the ad config", 6000, () -> XmAdSdk.InstanceHolder.get().loadedAdIds != null);
        // Opening the SDK sends exactly one init request.
        assertEquals(1, app.ads.requests("adx/init").size());
        // the slots of the data file, but not the blocked one
        assertTrue(XmAdSdk.InstanceHolder.get().loadedAdIds.containsAll(Arrays.asList(1001L, 1002L, 1003L, 1005L)));
        // Slot 1004 is blocked and so is left out of the loaded ids.
        assertFalse(XmAdSdk.InstanceHolder.get().loadedAdIds.contains(1004L));
    }

    @Test
    public void theSlotLoadsReturnTheServersAdsAndTheHomePageShowsThem() {
        app.openAudioSdk();
        AdManager ads = AdManager.getInstance(app.app);
        // All three lists stay null until their slot's load has answered.
        app.waitUntil("the slots' ads", 6000, () -> ads.mainListAds != null && ads.mainWinAds != null && ads.secondAds != null);
        assertEquals(Arrays.asList("Spring reading season", "Night radio"), titles(ads.mainListAds));
        assertEquals(Arrays.asList("Behind the scenes", "Learn a language in 10 minutes"), titles(ads.mainWinAds));
        assertEquals(Arrays.asList("Classic novels, read aloud"), titles(ads.secondAds));
        List<String> asked = new ArrayList<>();
        for (AdServer.Request r : app.ads.requests("adx/ad")) asked.add(r.params.get("slotId"));
        // Exact list equality means slots 1001 to 1003 were each asked for once, in this order,
        // and no other slot was asked for.
        assertEquals(Arrays.asList("1001", "1002", "1003"), asked);

        app.waitUntil("the ads on the home page", 6000, () -> homePageTexts().containsAll(Arrays.asList(
                "Behind the scenes", "Spring reading season", "Night radio")));
        // Slot 1003's ad is shown in the category list opened from the tab, not on the home page.
        app.tapText("有声书");
        app.waitUntil("the slot-3 ad in the category list", 6000,
                () -> app.screenText().contains("#title: Classic novels, read aloud"));
    }

    @Test
    public void aBoundVideoAdViewShowsTitleCoverAndVideoAndReportsItsExposure() {
        app.openAudioSdk();
        // the cover (the server's cover_5004.png) is set as a bitmap
        app.waitUntil("the window ad's cover", 8000, () -> app.findAny("main_feed_lay") != null
                && ((ImageView) app.findAny("main_feed_lay").findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        View feed = app.findAny("main_feed_lay");
        // The window's ad area is the ad SDK's own container type.
        assertTrue(feed instanceof XmNativeAdContainer);
        assertEquals("Behind the scenes", ((TextView) feed.findViewById(R.id.title)).getText().toString());
        assertFalse(app.ads.requests("creative/cover_5004.png").isEmpty());
        // the ad's video view, its first frame shown until it plays
        ViewGroup video = (ViewGroup) app.findAny("main_video_view");
        // The video view's first child is the SDK's AdVideoView, and the next line checks that the
        // video file was fetched.
        assertTrue(video.getChildAt(0) instanceof AdVideoView);
        assertFalse(app.ads.requests("creative/video_5004.mp4").isEmpty());

        app.waitUntil("the exposure report", 8000, () -> reported("5004"));
        String body = app.ads.requests("api/v1/adRealTime").get(0).params.get("body");
        // The first recorded body must be a tingShow record for ad position 2.
        assertTrue(body, body.contains("\"logType\":\"tingShow\"") && body.contains("\"adPositionId\":\"2\""));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aLoadBeforeInitIsRefusedWithItsCode() {
        // No openAudioSdk here, so the ad SDK has not been initialised.
        int[] code = load("1001");
        // The 500 ms settle gives any request time to appear, which keeps the empty-request check
        // below meaningful.
        app.settle(500);
        assertEquals(10003, code[0]);   // ISDKCode.ERROR_CODE_NO_INIT
        assertTrue(app.ads.requests("adx/ad").isEmpty());
    }

    @Test
    public void anEmptySlotAnswersNoAd() {
        app.openAudioSdk();
        app.waitUntil("the ad config", 6000, () -> XmAdSdk.InstanceHolder.get().loadedAdIds != null);
        int[] code = load("1005");
        // 0 is the unanswered value, -1 means ads arrived, and any other value is the error code.
        app.waitUntil("the load's answer", 6000, () -> code[0] != 0);
        assertEquals(10000, code[0]);   // ISDKCode.ERROR_CODE_NO_AD
    }

    @Test
    public void aBlockedSlotIsRefusedWithoutARequest() {
        app.openAudioSdk();
        app.waitUntil("the ad config", 6000, () -> XmAdSdk.InstanceHolder.get().loadedAdIds != null);
        int asked = app.ads.requests("adx/ad").size();
        int[] code = load("1004");
        // The code is read without waiting, so the refusal arrives before loadNativeAd returns,
        // and the unchanged count shows no request was sent.
        assertEquals(10002, code[0]);   // ISDKCode.ERROR_CODE_SLOTID_CLOSED, answered at once
        assertEquals(asked, app.ads.requests("adx/ad").size());
    }

    @Test
    public void withNoAdsTheHomePageShowsWithoutThem() throws Exception {
        // Port 0 picks a free loopback port; the backlog of 0 leaves the system default in place.
        noAdServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noAdServer.createContext("/", ex -> {
            // The "/" context matches every path, so every request this server gets receives the
            // same empty slot list.
            byte[] body = "{\"ret\":0,\"responseId\":1,\"slotAds\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        noAdServer.start();
        // The property is set before the audio SDK opens.
        System.setProperty("xm.ad.server", "http://127.0.0.1:" + noAdServer.getAddress().getPort());
        app.openAudioSdk();
        // The content list's heading row appears once the home page has loaded.
        app.waitUntil("the home page's content list", 6000, () -> homePageTexts().contains("猜你喜欢"));
        AdManager ads = AdManager.getInstance(app.app);
        assertNull(ads.mainListAds);
        assertNull(ads.mainWinAds);
        // No row shows the text "广告".
        assertFalse(homePageTexts().contains("广告"));
        assertEquals(View.GONE, app.findAny("main_feed_lay").getVisibility());   // the window's ad area
    }

    // ---------------------------------------------------------------- helpers

    /** Loads a slot's native ads as the audio SDK does; [0] is the error code once answered (-1: ads). */
    private int[] load(String slotId) {
        int[] code = new int[1];
        AdSDK.getInstance().loadNativeAd(app.app, new XmLoadAdParams(slotId), new INativeAdLoadListener<INativeAd>() {
            @Override
            public void onNativeAdLoad(List<INativeAd> list) {
                // -1 marks a successful load and cannot clash with the positive error codes.
                code[0] = -1;
            }

            @Override
            public void onLoadError(int errorCode, String message) {
                code[0] = errorCode;
            }
        });
        return code;
    }

    private static List<String> titles(List<INativeAd> ads) {
        List<String> titles = new ArrayList<>();
        for (INativeAd ad : ads) titles.add(ad.getTitle());
        return titles;
    }

    private boolean reported(String adId) {
        for (AdServer.Request r : app.ads.requests("api/v1/adRealTime")) {
            // A plain substring match on the body counts a record of that ad in any batch.
            if (r.params.get("body").contains("\"adId\":\"" + adId + "\"")) return true;
        }
        return false;
    }

    /** The texts of the home page's rows, the list scrolled through to its end (rows off screen are not made). */
    private List<String> homePageTexts() {
        // RefreshLoadMoreListView wraps the ListView that actually holds the rows.
        ListView list = ((RefreshLoadMoreListView) app.find("main_listview")).getRefreshableView();
        List<String> texts = new ArrayList<>();
        // The walk starts from the top because off-screen rows have no views to read.
        list.setSelection(0);
        app.settle(100);
        // At most 10 screenfuls are walked. The loop stops early once the last item is visible, so
        // rows visible on two screens are collected twice.
        for (int i = 0; i < 10; i++) {
            collect(list, texts);
            if (list.getLastVisiblePosition() >= list.getCount() - 1) break;
            list.scrollListBy(list.getHeight());
            app.settle(100);
        }
        // The list is put back at the top, so the caller's later finds see the same screen as
        // before.
        list.setSelection(0);
        app.settle(100);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // Views that are GONE or INVISIBLE, together with everything inside them, add no text.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
