/*
 * Checks the ad SDK's splash ads the way a host app drives them: a load through AdSDK into a plain
 * visible Robolectric activity, then show, skip, countdown end, tap and fragment display. The
 * listener from listener() writes each callback the host gets into heard, in order, and tests
 * compare that sequence. It also stores the loaded ad in splash, after attaching the interaction
 * listener. showSplash runs init, loads, waits for splash, and sets the ad's full-screen view as
 * the host's content. splashRequests counts slot-1006 adx/ad requests, which shows when a splash
 * came from a preload rather than a new request.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.ADActivity;
import com.ximalaya.ting.android.adsdk.AdSDK;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.external.XmSplashFragmentAdParams;
import com.ximalaya.ting.android.adsdk.external.fragment.BaseFragment;
import com.ximalaya.ting.android.adsdk.splash.AdSplashView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad SDK's splash ads, called as a host app would: load, show, skip, time over, click. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AudioSdkAdSplashTest {
    private final AppDriver app = new AppDriver();
    /** What the host heard: "load", "error <code>", "show", "skip", "timeOver", "click". */
    private final List<String> heard = new ArrayList<>();
    private ISplashAd splash;
    private Activity host;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aSplashAdShowsItsImageAndTheSkipButtonEndsIt() {
        View view = showSplash("1006");
        ImageView image = view.findViewById(id("host_ad_img"));
        // The ad's image view must hold a decoded bitmap 90 pixels wide once shown.
        assertEquals(90, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(1, splashRequests());
        assertEquals(Arrays.asList("load", "show"), heard);
        // A click on the countdown area skips the ad. The next test ends in timeOver after the
        // same 3500 ms without a tap, so the missing timeOver here shows that the skip stopped the
        // countdown.
        view.findViewById(id("host_count_down_click_lay")).performClick();
        app.settle(3500);
        assertEquals(Arrays.asList("load", "show", "skip"), heard);
    }

    @Test
    public void theCountdownEndsTheSplashWithoutATap() {
        showSplash("1006");
        app.settle(3500);
        assertEquals(Arrays.asList("load", "show", "timeOver"), heard);
    }

    @Test
    public void aTapOnTheSplashOpensItsLandingPage() {
        View view = showSplash("1006");
        // The first AdSplashView in a depth-first walk of the splash view receives the tap.
        find(view, AdSplashView.class).performClick();
        // The landing page opens as a new ADActivity, which becomes the current activity.
        app.waitUntil("the landing page", 6000, () -> app.current() instanceof ADActivity);
        assertEquals(Arrays.asList("load", "show", "click"), heard);
        WebView web = find(app.current().getWindow().getDecorView(), WebView.class);
        // The web view's last loaded URL must end with ad 5007's landing page.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/landing/5007.html"));
    }

    @Test
    public void aPreloadedSplashShowsInTheFragmentFormAndLeavesWhenItsTimeIsOver() {
        init();
        AdSDK.getInstance().preloadSplashAd(host, new XmSplashAdParams("1006"));
        // The preload sends exactly one request for slot 1006.
        app.waitUntil("the preload", 6000, () -> splashRequests() == 1);
        // The extra 500 ms lets the preloaded material be fetched before the fragment is asked
        // for.
        app.settle(500);
        BaseFragment fragment = AdSDK.getInstance().getSplashAdFragment(new XmSplashFragmentAdParams("1006", null, null));
        app.showFragment(fragment);
        ImageView image = fragment.getView().findViewById(id("host_ad_img"));
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // The count is still one after the fragment is shown, so the fragment used the preloaded
        // ad and sent no new request.
        assertEquals(1, splashRequests());
        app.settle(3500);
        // After the 3500 ms countdown, the fragment has removed itself from its host.
        assertFalse(fragment.isAdded());
    }

    @Test
    public void aSlotWithoutASplashAdAnswersNoAd() {
        init();
        AdSDK.getInstance().loadSplashAd(host, new XmSplashAdParams("1005"), listener());
        // from the server's empty answer or, when that is slow, from the load's 3 s timeout (real time): no ad either way
        app.waitUntil("the load's answer", 20000, () -> !heard.isEmpty());
        // An empty slot reaches onSplashAdLoad with a null ad, not onLoadError, which would have
        // recorded "error <code>".
        assertEquals(Arrays.asList("load null"), heard);
    }

    // ---------------------------------------------------------------- helpers

    private void init() {
        app.openAudioSdk();
        app.waitUntil("the ad config", 6000, () -> XmAdSdk.InstanceHolder.get().loadedAdIds != null);
        host = Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    /** Loads the slot's splash ad and puts its full-screen view on the host's screen. */
    private View showSplash(String slotId) {
        init();
        AdSDK.getInstance().loadSplashAd(host, new XmSplashAdParams(slotId), listener());
        app.waitUntil("the splash ad", 6000, () -> splash != null);
        View view = splash.getFullScreenView(null, null, null);
        host.setContentView(view);
        app.settle(300);
        return view;
    }

    private ISplashAdLoadListener<ISplashAd> listener() {
        return new ISplashAdLoadListener<ISplashAd>() {
            @Override public void onLoadError(int code, String message) { heard.add("error " + code); }
            @Override public void onSplashAdLoad(ISplashAd ad) {
                // A null ad is recorded as "load null", and no interaction listener is attached to
                // it.
                heard.add(ad == null ? "load null" : "load");
                if (ad != null) ad.setSplashInteractionListener(new ISplashAd.IAdInteractionListener() {
                    @Override public void onAdShow() { heard.add("show"); }
                    @Override public void onAdClicked() { heard.add("click"); }
                    @Override public void onAdSkip() { heard.add("skip"); }
                    @Override public void onAdTimeOver() { heard.add("timeOver"); }
                });
                // splash is set last, so showSplash's wait ends only once the interaction listener
                // is already attached.
                splash = ad;
            }
        };
    }

    private long splashRequests() {
        // Only adx/ad requests whose slotId parameter is "1006" are counted.
        return app.ads.requests("adx/ad").stream().filter(r -> "1006".equals(r.params.get("slotId"))).count();
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        // The root is checked first, so the result is the first match in a pre-order walk, or null
        // if nothing matches.
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    private int id(String name) {
        // The id is looked up by name in the application's package; getIdentifier returns 0 for an
        // unknown name.
        return app.app.getResources().getIdentifier(name, "id", app.app.getPackageName());
    }
}
