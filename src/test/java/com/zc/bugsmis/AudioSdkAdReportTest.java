package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.adapter.base.BaseAd;
import com.ximalaya.ting.android.adsdk.click.NonceManager;
import com.ximalaya.ting.android.adsdk.external.XmNativeAdContainer;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.view.dislike.DislikeDialog2;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.web.offline.resource.OfflineResourceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.ad.AdServer;

/** The ad SDK's reporting, dislike feedback and material preload, from the audio SDK's ad slots. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AudioSdkAdReportTest {
    private static final String AD_5005 = "Classic novels, read aloud";
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.close();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void theShownAdCallsItsTrackingUrlAndReportsWithANonce() {
        dropNonces();
        openCategoryAd();
        app.waitUntil("the exposure report of 5005", 15000, () -> !shows("5005").isEmpty());
        app.waitUntil("the tracking url", 6000, () -> !app.ads.requests("track/5005").isEmpty());
        assertEquals("show", app.ads.requests("track/5005").get(0).params.get("e"));
        // the ad asks for show tokens: a nonce was fetched and went into the record
        assertFalse(app.ads.requests("nonce").isEmpty());
        String body = shows("5005").get(0);
        assertTrue(body, body.contains("\"showToken\":\"") && !body.contains("\"showToken\":\"-2\""));
    }

    @Test
    public void theDislikeDialogPostsFeedbackAndToasts() {
        openCategoryAd();
        AdModel ad = ((BaseAd<?>) AdManager.getInstance(app.app).secondAds.get(0)).getAdModel();
        // opened as the ad SDK's feed views open it from their close button (the audio SDK's ad rows have none)
        boolean[] closed = new boolean[1];
        DislikeDialog2 dislike = new DislikeDialog2(app.current(), () -> closed[0] = true, ad, null);
        dislike.show();
        app.settle(200);
        dislike.findViewById(R.id.xm_ad_main_ad_dislike_complain).performClick();
        app.settle(200);
        Dialog reasons = app.dialogs().get(app.dialogs().size() - 1);
        ListView list = reasons.findViewById(R.id.xm_ad_main_ad_complain_reasons);
        list.performItemClick(list.getChildAt(2), 2, 2);
        app.waitUntil("the feedback", 6000, () -> !app.ads.requests("ad-action/feedback").isEmpty());
        String body = app.ads.requests("ad-action/feedback").get(0).params.get("body");
        assertTrue(body, body.contains("\"type\":\"3\"") && body.contains("\"reason\":\"令人恶心、反感和不适\""));
        assertTrue(closed[0]);
        app.waitUntil("the toast", 6000, () -> ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void thePreloadListCachesItsMaterialAndLandingPage() {
        // a debug build: its ad SDK serves pages of the local stand-in host from the offline cache
        app.app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        app.openAudioSdk();
        app.waitUntil("the ad config", 6000, () -> XmAdSdk.InstanceHolder.get().loadedAdIds != null);
        // the ad SDK asks for its preload list after a splash load, for the platform's own app id "0"
        setAppId("0");
        PreloadAdManager.fetchPreloadConfig();
        String video = app.ads.baseUrl() + "/creative/video_5005.mp4";
        app.waitUntil("the material in the cache", 10000,
                () -> new File(PreloadAdManager.getInstance().getCachedPath(video)).length() > 0);
        assertEquals(1, app.ads.requests("ting/preload").size());
        assertEquals("preload", app.ads.requests("ting/preload").get(0).params.get("name"));
        app.waitUntil("the offline landing page", 10000, () -> OfflineResourceManager.isCompUsable(7005));
        assertNotNull(OfflineResourceManager.intercept(app.ads.baseUrl() + "/landing/5005.html"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aReportBatchReachesTheServerOnce() {
        XmNativeAdContainer row = openCategoryAd();
        app.waitUntil("the exposure report of 5005", 15000, () -> !shows("5005").isEmpty());
        // the row hidden and shown again, then the list bound anew: the same ad is not reported again
        row.setVisibility(View.INVISIBLE);
        app.settle(300);
        row.setVisibility(View.VISIBLE);
        android.widget.Adapter adapter = listOf(row).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        ((BaseAdapter) adapter).notifyDataSetChanged();
        app.settle(1500);
        assertEquals(1, shows("5005").size());
        assertEquals(1, app.ads.requests("track/5005").size());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the category list "有声书" of the audio SDK's home page and returns its ad row (ad 5005). */
    private XmNativeAdContainer openCategoryAd() {
        app.openAudioSdk();
        app.waitUntil("the category tab", 8000, () -> app.screenText().contains("有声书"));
        app.tapText("有声书");
        app.waitUntil("the slot-3 ad in the category list", 8000, () -> app.screenText().contains("#title: " + AD_5005));
        XmNativeAdContainer row = adRow(app.current().getWindow().getDecorView());
        assertNotNull(row);
        return row;
    }

    private static XmNativeAdContainer adRow(View v) {
        if (v instanceof XmNativeAdContainer) {
            TextView title = v.findViewById(R.id.title);
            if (title != null && AD_5005.contentEquals(title.getText())) return (XmNativeAdContainer) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                XmNativeAdContainer found = adRow(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static AdapterView<?> listOf(View v) {
        while (!(v instanceof AdapterView)) v = (View) v.getParent();
        return (AdapterView<?>) v;
    }

    /** The bodies of the tingShow records the ad server received for an ad (one entry per record). */
    private List<String> shows(String adId) {
        List<String> list = new ArrayList<>();
        for (AdServer.Request r : app.ads.requests("api/v1/adRealTime")) {
            for (String record : r.params.get("body").split("\\},\\{")) {
                if (record.contains("\"adId\":\"" + adId + "\"") && record.contains("\"logType\":\"tingShow\"")) list.add(record);
            }
        }
        return list;
    }

    /** The ad SDK's nonce queue outlives a test: nonces an earlier test's server gave are dropped. */
    private static void dropNonces() {
        ((java.util.Collection<?>) field(NonceManager.getInstance(), "nonceQueue", null)).clear();
    }

    private static void setAppId(String appId) {
        field(XmAdSdk.InstanceHolder.get().config, "appId", appId);
    }

    /** A private field's value; set to value first when value is not null. */
    private static Object field(Object owner, String name, Object value) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            if (value != null) f.set(owner, value);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
