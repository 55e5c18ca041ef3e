/*
 * Drives the ad SDK's feed loads against the ad server of an AppDriver, through AdSDK.loadFeedAd
 * and through BusinessSDK's no-cache feed provider and express-feed provider. setUp opens the
 * audio SDK and holds each test until XmAdSdk's loaded ad ids are set. Only then are loads sent,
 * so none of them meets an unfinished init. The SDK answers through callbacks. loadFeed and
 * bindExpress turn those answers into return values: the callback fills a list or flag, and
 * waitUntil polls it. Express ads are bound into a FrameLayout inside a plain Robolectric
 * activity, and the shared listener writes close and render-fail events into events, which tests
 * compare as strings.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.AdSDK;
import com.ximalaya.ting.android.adsdk.BusinessSDK;
import com.ximalaya.ting.android.adsdk.InnerHelper;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.INativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAdLoadCallBack;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAdLoadCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The ad SDK's feed entry points as a host calls them: AdSDK.loadFeedAd, BusinessSDK's feed and express-feed providers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AudioSdkAdFeedTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        app.openAudioSdk();
        // Loads made before init finishes are refused with the no-init code, as AudioSdkAdTest
        // checks, so every test here starts only after the slot config has arrived.
        app.waitUntil("the ad config", 6000, () -> XmAdSdk.InstanceHolder.get().loadedAdIds != null);
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void loadFeedAdReturnsTheFeedSlotsAds() {
        // The list's toString gives "[title, ...]" in load order, so this asserts exactly one ad
        // with that title.
        assertEquals("[Podcasts for the road]", loadFeed("1007").toString());
        // The last adx/ad request must name slot 1007, which shows this load went to the server
        // for that slot.
        assertEquals("1007", app.ads.requests("adx/ad").get(app.ads.requests("adx/ad").size() - 1).params.get("slotId"));
    }

    @Test
    public void aFeedAdLoadsThroughBusinessSdk() {
        List<List<IFeedAd>> got = new ArrayList<>();
        // The error callback throws an AssertionError instead of recording anything, so an error
        // load never fills got and the wait below does not end with a result.
        BusinessSDK.getInstance().getFeedAdProviderNoCache().loadFeedAd(app.app, "1008", false, null, new IFeedAdLoadCallBack() {
            @Override public void onAdLoad(List<IFeedAd> ads) { got.add(ads); }
            @Override public void onLoadError(int code, String message) { throw new AssertionError(code + " " + message); }
        });
        // got receives the callback's whole list as one entry, so got.get(0) is the first and only
        // answer.
        app.waitUntil("the feed ads", 6000, () -> !got.isEmpty());
        assertEquals(1, got.get(0).size());
        assertEquals("Morning news in five minutes", got.get(0).get(0).getNativeAd().getTitle());
        assertEquals(23803, got.get(0).get(0).getShowstyle());
        // This waits for at least one adRealTime record to reach the server after the ads were
        // handed over.
        app.waitUntil("the show record", 6000, () -> !app.ads.requests("api/v1/adRealTime").isEmpty());
    }

    @Test
    public void anExpressFeedAdShowsItsTitleAndImageAndCloses() {
        FrameLayout box = bindExpress("1008");
        // Binding alone fires neither onAdClose nor onAdRenderFail, the only two callbacks that
        // write to events.
        assertEquals("[]", events.toString());
        assertEquals("Morning news in five minutes", text(box, "xm_ad_main_ad_title"));
        ImageView cover = box.findViewById(R.id.xm_ad_main_ad_cover);
        // The cover arrives asynchronously, so the drawable becomes a BitmapDrawable only once the
        // image has been fetched and decoded; the next line confirms it came from cover_5009.png.
        app.waitUntil("the cover", 6000, () -> cover.getDrawable() instanceof BitmapDrawable);
        assertTrue(!app.ads.requests("creative/cover_5009.png").isEmpty());

        box.findViewById(R.id.xm_ad_main_ad_close).performClick();
        // The 300 ms settle lets the click's close reach onAdClose before events is read.
        app.settle(300);
        // with no activity from the host's config the close goes straight to the listener (no dislike dialog)
        assertEquals("[close]", events.toString());
    }

    @Test
    public void anAlbumExpressFeedAdShowsTheAnchorLayout() {
        // Slot 1009's ad binds a layout with anchor-name and collect-count views, which slot
        // 1008's express ad is not checked for.
        FrameLayout box = bindExpress("1009");
        assertEquals("History, told slowly", text(box, "xm_ad_main_ad_title"));
        assertEquals("The Archivist", text(box, "xm_ad_main_ad_anchor_name"));
        assertEquals("12.3万", text(box, "xm_ad_main_ad_collect_num"));
        ImageView cover = box.findViewById(R.id.xm_ad_main_ad_cover);
        app.waitUntil("the album cover", 6000, () -> cover.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void scanDataServesTheNextLoadOfItsSlot() {
        // The scan data holds one ad, 5099, for slot 1007 in the same JSON shape the server
        // answers with.
        InnerHelper.getInstance().setScanData("{\"ret\":0,\"responseId\":9,\"slotAds\":[{\"slotId\":\"1007\",\"positionId\":7,"
                + "\"ads\":[{\"adid\":5099,\"adtype\":0,\"title\":\"Scanned preview\"}]}]}");
        // The current adx/ad count is kept so the next load can be shown to send no request.
        int asked = app.ads.requests("adx/ad").size();
        assertEquals("[Scanned preview]", loadFeed("1007").toString());
        // An unchanged count proves the scanned ad was served locally, without asking the server.
        assertEquals(asked, app.ads.requests("adx/ad").size());
        // The following load of the same slot gets the server's ad again, so the scan data is used
        // up by one load.
        assertEquals("[Podcasts for the road]", loadFeed("1007").toString());   // only once
    }

    // ---------------------------------------------------------------- helpers

    private final List<IExpressFeedAd> express = new ArrayList<>();
    /**
     * Holds the listener's events in order; JUnit builds a new instance for each test, so it
     * starts empty every time, as does express above.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Only close and render failure are recorded; show and click are ignored.
     */
    private final IExpressFeedAd.IExpressAdInteractionListener listener = new IExpressFeedAd.IExpressAdInteractionListener() {
        @Override public void onAdShow(INativeAd ad) { }
        @Override public void onAdClicked(View view, INativeAd ad, boolean isAutoClick) { }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onAdRenderFail() { events.add("renderFail"); }
    };

    private List<String> loadFeed(String slotId) {
        List<String> titles = new ArrayList<>();
        // A one-element array lets the anonymous listener set the flag, since a captured local
        // must be effectively final.
        boolean[] done = new boolean[1];
        AdSDK.getInstance().loadFeedAd(app.app, new XmLoadAdParams(slotId), new INativeAdLoadListener<INativeAd>() {
            @Override public void onNativeAdLoad(List<INativeAd> list) {
                // Titles are collected in the order the SDK lists the ads.
                for (INativeAd ad : list) titles.add(ad.getTitle());
                done[0] = true;
            }
            @Override public void onLoadError(int code, String message) { throw new AssertionError(code + " " + message); }
        });
        app.waitUntil("the feed load", 6000, () -> done[0]);
        return titles;
    }

    /** Loads a business slot's express ads and binds the first into a container of a plain activity. */
    private FrameLayout bindExpress(String slotId) {
        // The express provider's callback appends every delivered ad, and the first one is bound
        // below.
        BusinessSDK.getInstance().getExpressFeedAdProvider().loadExpressFeedAd(app.app, slotId, false, null, new IExpressFeedAdLoadCallBack() {
            @Override public void onAdLoad(List<IExpressFeedAd> ads) { express.addAll(ads); }
            @Override public void onLoadError(int code, String message) { throw new AssertionError(code + " " + message); }
        });
        app.waitUntil("the express ads", 6000, () -> !express.isEmpty());
        // setup() takes the activity through create, start and resume, so the container is
        // attached to a live window before binding.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(host);
        host.setContentView(box);
        express.get(0).bindExpressAdToView(box, listener);
        // The 200 ms settle lets the bound views be filled before the caller reads their texts.
        app.settle(200);
        return box;
    }

    private static String text(View root, String idName) {
        // The view id is resolved by its resource name in the context's package; findViewById
        // returns null for a missing id, so getText then throws a NullPointerException.
        return ((TextView) root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()))).getText().toString();
    }
}
