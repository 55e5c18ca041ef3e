package com.ximalaya.ting.android.adsdk.splash;

import android.graphics.drawable.Drawable;

import com.ximalaya.ting.android.adsdk.bridge.view.AdFrameSequenceDrawable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * What the splash loader got for one ad: the downloaded images, animated image and files the
 * splash components show. The load strategies fill it (some fields from background threads), the
 * splash view reads it.
 */
public class AdBinder {
    /** Loading may use the network even off Wi-Fi (the ad comes from the cache list). */
    public final boolean useCache;
    /** The ad's materials were all on disk when the load started. */
    public final boolean cached;
    /** The load may fetch materials for later use. */
    public final boolean allowPreload;

    // filled by the load strategies
    public volatile Drawable coverImage;
    public volatile Drawable secondaryImage;
    public volatile Drawable extraImage;
    public volatile AdFrameSequenceDrawable frameDrawable;
    public volatile File preloadFile;
    public volatile File bundleFile;
    /** Images of a multi-item ad by url; drawableMap is the same map. */
    public final Map<String, Drawable> imageMap = new HashMap<>();
    public final Map<String, Drawable> drawableMap = imageMap;

    // flags of the show report (ad data valid, fresh fetch) and the custom tag of the mark views
    public boolean flagLogo;
    public boolean flagTag;
    public Drawable tagDrawable;

    public AdBinder(boolean useCache, boolean cached, boolean allowPreload) {
        this.useCache = useCache;
        this.cached = cached;
        this.allowPreload = allowPreload;
    }
}
