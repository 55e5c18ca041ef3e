/*
 * Taps the audio SDK's ads through AppDriver under Robolectric and checks where each click leads:
 * the landing page in the ad activity's web view, a deep link sent to another app or the landing
 * page used in its place, the error view and its retry, the page's JS bridge answers, and
 * restoring from saved state. The shadow web view only records the URL it is given, so
 * loadAsTheWebViewWould fetches the landing HTML itself and feeds the web view's clients the
 * callbacks a real web view would fire. Helpers find views by walking the current activity's decor
 * view.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.ADActivity;
import com.ximalaya.ting.android.adsdk.hybridview.JsBridgeEntry;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.ad.AdServer;

/** Clicks on the audio SDK's ads: the landing page in the hybrid view, deep links, the page's JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AudioSdkAdClickTest {
    /**
     * JUnit builds a new test instance for each test method, so each test starts its own driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Runs after every test, failing ones included.
        app.close();
    }

    @Test
    public void tappingTheWindowAdOpensItsLandingPageWithThePagesTitle() throws Exception {
        WebView web = openWindowAdLanding();
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is the failure message, so a mismatch shows the URL that was actually loaded.
        assertTrue(url, url.endsWith("/landing/5004.html"));
        // what the web view would do with the stand-in's page
        loadAsTheWebViewWould(web, url);
        // "Ad 5004" is expected to come from the page's <title>, which loadAsTheWebViewWould
        // passes to onReceivedTitle.
        assertEquals("Ad 5004", ((TextView) app.findAny("comp_actionbar_title")).getText().toString());
        View loading = app.findAny("loading_progressbar");
        // A progress bar missing from the tree counts as gone, and visibility() also checks
        // ancestors, so a bar inside a hidden container counts as hidden.
        assertEquals(View.GONE, loading == null ? View.GONE : visibility(loading));
        // the title bar's back leaves the page (no web history to go back through)
        app.findAny("comp_actionbar_back").performClick();
        app.settle(300);
        assertTrue(app.describe(), !(app.current() instanceof ADActivity));
    }

    @Test
    public void theDeepLinkAdFallsBackToItsLandingPageWhenNoAppHandlesTheLink() {
        // No resolve info is registered here, so nothing can handle the ad's link.
        tapListAd();
        app.waitUntil("the landing page", 6000, () -> app.current() instanceof ADActivity);
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("/landing/5001.html"));
        // Any intents sent out must carry no data URI, which means the link itself was not handed
        // to another app.
        for (Intent i : app.toOtherApps) assertNull(String.valueOf(i), i.getData());
        // The click must still be reported to the ad server as an adRealTime request for ad 5001
        // (see clickRecorded).
        app.waitUntil("the click record", 6000, () -> clickRecorded("5001"));
    }

    @Test
    public void theDeepLinkAdOpensTheAppThatHandlesTheLink() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.audioshop";
        info.activityInfo.name = "com.example.audioshop.OpenActivity";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("audioshop://open/5001"));
        // The intent must match the one the SDK sends (ACTION_VIEW with this URI) for the shadow
        // package manager to resolve it to this activity.
        shadowOf(app.app.getPackageManager()).addResolveInfoForIntent(link, info);
        tapListAd();
        app.waitUntil("the deep link", 6000, () -> !app.toOtherApps.isEmpty());
        // The last intent sent is checked, since earlier ones may be unrelated.
        assertEquals("audioshop://open/5001", app.toOtherApps.get(app.toOtherApps.size() - 1).getDataString());
        app.settle(500);
        assertTrue(app.describe(), !(app.current() instanceof ADActivity));
    }

    @Test
    public void aLoadErrorShowsTheErrorViewAndRetryReloads() {
        WebView web = openWindowAdLanding();
        String url = shadowOf(web).getLastLoadedUrl();
        // The error is delivered after a page start, in the order a web view reports them during a
        // load.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        app.settle(100);
        View error = app.findAny("error_container");
        assertNotNull(app.describe(), error);
        assertEquals(View.VISIBLE, visibility(error));
        // The count is read before the click, so the check isolates the one reload that retry
        // adds.
        int reloads = shadowOf(web).getReloadInvocations();
        error.performClick();
        app.settle(100);
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void theLandingPagesJsBridgeCallIsAnswered() throws Exception {
        WebView web = openWindowAdLanding();
        String url = shadowOf(web).getLastLoadedUrl();
        loadAsTheWebViewWould(web, url);
        // the page's script runs its bridge calls on the object the page sees as window.AdJsBridge
        JsBridgeEntry bridge = (JsBridgeEntry) shadowOf(web).getJavascriptInterface(JsBridgeEntry.NAME);
        assertNotNull(bridge);
        // Captures the four single-quoted arguments of each AdJsBridge.call in the page's HTML;
        // for example, a call whose last argument is 'c2' must be answered with
        // window.AdJsBridge.onResult("c2",{"code":0....
        Matcher call = Pattern.compile("AdJsBridge\\.call\\('(.*?)','(.*?)','(.*?)','(.*?)'\\)").matcher(html(url));
        while (call.find()) {
            bridge.call(call.group(1), call.group(2), call.group(3), call.group(4));
            app.settle(100);
            // Each call must be answered with code 0 under its fourth argument, after the settle
            // lets posted work run.
            assertTrue(shadowOf(web).getLastEvaluatedJavascript(),
                    shadowOf(web).getLastEvaluatedJavascript().startsWith("window.AdJsBridge.onResult(\"" + call.group(4) + "\",{\"code\":0"));
        }
        // The last answer checked in full: the page's last call is c2, and the reported network
        // type is wifi.
        assertEquals("window.AdJsBridge.onResult(\"c2\",{\"code\":0,\"msg\":\"success\",\"data\":{\"networkType\":\"wifi\"}})",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void aLandingPageRestoredFromItsSavedStateShowsItsPageOnce() {
        openWindowAdLanding();
        Intent intent = app.current().getIntent();
        // A second ADActivity built from the same intent, outside the driver, so its lifecycle can
        // be driven step by step.
        ActivityController<ADActivity> page = Robolectric.buildActivity(ADActivity.class, intent).setup();
        // Baseline: the number of fragments after a normal first start.
        int fragments = page.get().getSupportFragmentManager().getFragments().size();
        Bundle saved = new Bundle();
        page.saveInstanceState(saved).pause().stop().destroy();
        // as after the system ended the app in the background
        ActivityController<ADActivity> restored = Robolectric.buildActivity(ADActivity.class, intent).setup(saved);
        // An equal count after restoring from the bundle means the restored fragments were not
        // joined by a second copy of the page.
        assertEquals(fragments, restored.get().getSupportFragmentManager().getFragments().size());
        restored.pause().stop().destroy();
    }

    // ---------------------------------------------------------------- helpers

    private WebView openWindowAdLanding() {
        app.openAudioSdk();
        // main_feed_lay is the window ad's view on the SDK's home screen.
        app.waitUntil("the window ad", 8000, () -> app.findAny("main_feed_lay") != null);
        app.findAny("main_feed_lay").performClick();
        // The URL is awaited too, because the activity can be current before its web view has been
        // given a URL.
        app.waitUntil("the landing page", 6000, () -> app.current() instanceof ADActivity && webView() != null
                && shadowOf(webView()).getLastLoadedUrl() != null);
        return webView();
    }

    private void tapListAd() {
        app.openAudioSdk();
        // tapText throws AssertionError while the text is not on screen; the catch scrolls half a
        // list height and returns false, so waitUntil retries until 8000 ms.
        app.waitUntil("the list ad", 8000, () -> {
            try {
                app.tapText("Spring reading season");
                return true;
            } catch (AssertionError notYet) {   // not loaded yet or below the fold
                ListView list = ((RefreshLoadMoreListView) app.find("main_listview")).getRefreshableView();
                list.scrollListBy(list.getHeight() / 2);
                return false;
            }
        });
    }

    /** Starts, titles and finishes the page as a web view does once the page's HTML has arrived. */
    private void loadAsTheWebViewWould(WebView web, String url) throws Exception {
        // The HTML is read from the same URL the web view was given.
        String html = html(url);
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        // The HTML is the failure message if the page has no title.
        assertTrue(html, title.find());
        ShadowWebView shadow = shadowOf(web);
        // Started, then finished, then titled, as a web view reports them.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebViewClient().onPageFinished(web, url);
        shadow.getWebChromeClient().onReceivedTitle(web, title.group(1));
        app.settle(100);
    }

    private boolean clickRecorded(String adId) {
        // A click counts when a request body holds both "logType":"tingClick" and this ad's id as
        // a JSON string; for example, "5001" matches "adId":"5001".
        for (AdServer.Request r : app.ads.requests("api/v1/adRealTime")) {
            String body = r.params.get("body");
            if (body.contains("\"logType\":\"tingClick\"") && body.contains("\"adId\":\"" + adId + "\"")) return true;
        }
        return false;
    }

    private static String html(String url) throws Exception {
        // Try-with-resources closes the stream; the bytes are decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private WebView webView() {
        // Null when the current window has no WebView; openWindowAdLanding's wait relies on that.
        return find(app.current().getWindow().getDecorView(), WebView.class);
    }

    private static <T> T find(View v, Class<T> cls) {
        // Depth-first, with the view itself checked before its children; returns the first match.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int visibility(View v) {
        // Walks up the parents until one is not a View (the view root) and returns the first
        // non-VISIBLE state it meets, so a visible view inside a GONE parent reports GONE.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) return p.getVisibility();
        }
        return View.VISIBLE;
    }
}
