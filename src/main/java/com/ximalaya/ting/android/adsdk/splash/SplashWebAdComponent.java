/*
 * Shows a splash ad as a cached local HTML page in a WebView, and falls back to the cover image
 * when the page bundle file is missing. loadWebAd builds the WebView once and puts it just above
 * the host_ad_img image. It then wires a touch listener and a WebViewClient and loads the cached
 * page. The page stays invisible until the client reports ready (page finished, load error, or a
 * delayed fallback); SplashWebClickHandler.onReady then shows it and sends the ad event. For click
 * type 2, taps are reported after a short delay unless a page link fires first, and an orientation
 * sensor closes the ad on a large tilt. The lifecycle overrides pause, resume and release the
 * WebView and the sensor.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.preload.CachePathUtil;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.token.AdReportCallback;

import java.io.File;

public final class SplashWebAdComponent extends BaseSplashAdComponent implements SensorEventListener {
    /**
     * Non-null only after registerSensor found an orientation sensor; cleared on a large tilt or
     * in onDestroy.
     */
    private Sensor sensor;
    private SensorManager sensorManager;
    /**
     * 传感器记录是否首次获取数据
     */
    private boolean firstRecord = true;
    /**
     * 第一次记录的Z轴数值
     */
    private float firstRecordZ;
    private WebView webView;


    @Override
    final SplashViewHolder createHolder(View view) {
        return new SplashWebViewHolder(view);
    }

    @Override
    final SplashAdState bind(SplashViewHolder holder, AdModel ad, AdBinder binder) {
        return loadWebAd((SplashWebViewHolder) holder, ad, binder);
    }

    private float downRatioX, downRatioY;
    /**
     * Created on ACTION_DOWN, updated on ACTION_UP, and passed to every host.onAdClick in this
     * class.
     */
    private AdDownUpPositionModel downUpPosition;
    /**
     * One state object reused across binds; displayType becomes 0 for the image fallback and 2 for
     * the web page.
     */
    private SplashAdState splashState = new SplashAdState();

    public SplashWebAdComponent(SplashAdHostWrapper host) {
        super(host);
    }

    @Override
    final View createView(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater = InflaterUtil.wrap(inflater);
        // Inflated with attachToRoot false, so the caller decides where the view is added.
        return inflater.inflate(
                ResourceUtil.getLayout(XmAdSdk.InstanceHolder.get().context, "xm_ad_host_splash_web_layout"),
                parent, false
        );
    }

    private static SplashWebViewHolder createViewHolder(View view) {
        return new SplashWebViewHolder(view);
    }

    private SplashAdState loadWebAd(SplashWebViewHolder holder, AdModel ad, AdBinder binder) {
        File cacheFile = binder.bundleFile;
        // With no bundle file on disk the image is shown instead. If there is no cover image
        // either, splashState is returned without being changed.
        if (cacheFile == null || !cacheFile.exists()) {
            if (binder.coverImage != null) {
                // 网页文件不存在时展示图片
                setBitmapToImage(GifChecker.drawableToBitmap(binder.coverImage), ad, holder.adImage);
                // No page needs to load here, so the ad event is sent at once, using the inherited
                // adModel field.
                splashState.displayType = 0;
                notifyAdEvent(adModel, splashState);
                return splashState;
            } else {
                return splashState;
            }
        } else {
            // Click type 2 turns page links off: taps are reported from the touch listener and the
            // orientation sensor is registered.
            boolean linkEnabled = ad.getClickType() != 2;
            SplashWebClickHandler clickHandler = new SplashWebClickHandler();
            // The WebView is reused across binds; only its client and touch listener are replaced
            // each time.
            if (webView == null) {
                initWebView();
            }
            // A new client per bind gives each page load its own one-shot ready flag.
            webView.setWebViewClient(new SplashWebViewClient(linkEnabled, clickHandler));
            webView.setOnTouchListener(new View.OnTouchListener() {
                float downX;
                float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    downX = event.getX();
                    downY = event.getY();

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Guards against dividing by zero before the view has been laid out.
                        if (v.getWidth() > 0 && v.getHeight() > 0) {
                            downRatioX = downX / v.getWidth();
                            downRatioY = downY / v.getHeight();
                        }
                        // An ACTION_UP without an earlier ACTION_DOWN leaves this null, so the up
                        // coordinates are then not recorded.
                        downUpPosition = new AdDownUpPositionModel((int) downX, (int) downY);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (downUpPosition != null) {
                            downUpPosition.updateUpXY((int) downX, (int) downY);
                        }
                        // With links off the click report waits 300 units of delay. If the page
                        // navigates first, SplashWebClickHandler.onClick removes this task and
                        // reports its own click with record type "0", so a link tap is counted
                        // once. Otherwise the task reports with ignoreTarget and record type "1".
                        if (!linkEnabled) {
                            Runnable task = new Runnable() {
                                @Override
                                public void run() {
                                    host.onAdClick(downUpPosition, false, new AdReportCallback() {
                                        @Override
                                        public void configureReport(SDKAdReportModel.Builder builder) {
                                            builder.ignoreTarget(true);
                                            builder.clickRecordType("1");
                                        }
                                    });
                                }
                            };
                            clickHandler.setTimeoutTask(task);
                            TaskManager.getInstance().runOnUiThreadDelay(task, 300);
                        } else {
                            // With links on, every tap is reported at once with showType 2.
                            host.onAdClick(downUpPosition, false, new AdReportCallback() {
                                @Override
                                public void configureReport(SDKAdReportModel.Builder builder) {
                                    builder.showType(2);
                                }
                            });
                        }
                    }
                    // Returning false lets the WebView still handle the touch, so links inside the
                    // page can fire.
                    return false;
                }
            });

            if (holder.rootView instanceof ViewGroup) {
                // A View can have only one parent, so a WebView kept from an earlier bind is
                // detached before being added again.
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                // Inserting at the image's index plus one draws the page just above the image. If
                // the image is not found, indexOfChild gives -1 and the page goes at index 0.
                int imgIndex = ((ViewGroup) holder.rootView).indexOfChild(
                        holder.rootView.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_ad_img")));
                ((ViewGroup) holder.rootView).addView(webView, imgIndex + 1);
            }
            // The page is loaded from the cache path of ad.webPageUrl after CachePathUtil adjusts
            // it, not from binder.bundleFile.
            String url = PreloadAdManager.getInstance().getCachedPath(ad.webPageUrl);
            url = CachePathUtil.getPath(url);
            loadUrl(new File(url));

            if (!linkEnabled) {
                registerSensor(XmAdSdk.InstanceHolder.get().context);
            }
            // The ad event is not sent here; it waits for SplashWebClickHandler.onReady.
            splashState.displayType = 2;
            return splashState;
        }
    }

    private void loadUrl(File cacheFile) {
        if (webView != null) {
            webView.loadUrl(CollectionUtils.toUrl(cacheFile));
        }
    }

    /**
     * onReady is expected once per page load; onClick receives each URL the page tries to open.
     */
    interface SplashWebCallback {
        void onReady();

        void onClick(String url);
    }

    final class SplashWebClickHandler implements SplashWebCallback {
        /**
         * Holds only the task from the latest touch-up; onClick removes that one from the UI
         * thread queue.
         */
        Runnable timeoutTask;

        @Override
        public void onReady() {
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            notifyAdEvent(adModel, splashState);
        }

        @Override
        public void onClick(String url) {
            TaskManager.getInstance().removeUiThread(timeoutTask);
            SplashWebAdComponent.this.host.onAdClick(downUpPosition, false, new AdReportCallback() {
                @Override
                public void configureReport(SDKAdReportModel.Builder builder) {
                    builder.clickRecordType("0");
                }
            });
            // The click is reported before the host opens the URL.
            SplashWebAdComponent.this.host.openUrl(url);
        }

        private void setTimeoutTask(Runnable task) {
            timeoutTask = task;
        }
    }

    final class SplashWebViewClient extends WebViewClient {
        private boolean clickDisabled;
        private SplashWebCallback callback;
        /**
         * True means ready has not been sent yet. The first of onPageFinished, either
         * onReceivedError, or the delayed task clears it and calls onReady; later calls do
         * nothing. For example, if the page finishes early, the delayed run later finds the flag
         * false and skips.
         */
        private boolean pageNotified = true;

        SplashWebViewClient(boolean clickDisabled, SplashWebCallback callback) {
            this.clickDisabled = clickDisabled;
            this.callback = callback;
        }

        @Override
        public void onPageStarted(final WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // A fallback so that a page which never finishes or errors still becomes visible after
            // 2500 units of delay.
            TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    notifyPageReady();
                }
            }, 2500);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            notifyPageReady();
        }

        private void notifyPageReady() {
            if (pageNotified && callback != null) {
                pageNotified = false;
                callback.onReady();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            notifyPageReady();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            notifyPageReady();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The flag holds the linkEnabled value that loadWebAd passed in. When it is true,
            // every navigation is consumed and no callback runs. Otherwise the callback gets the
            // URL and the navigation is consumed; only a null callback falls through to the
            // WebView default.
            if (this.clickDisabled) {
                return true;
            }
            if (callback != null) {
                callback.onClick(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    static final class SplashWebViewHolder extends SplashViewHolder {
        ImageView adImage;

        SplashWebViewHolder(View rootView) {
            super(rootView);
            Context context = rootView.getContext();
            // The image view is looked up by resource name at runtime, so the layout must contain
            // an id named host_ad_img.
            int adImgRes = ResourceUtil.getId(context, "host_ad_img");
            adImage = (ImageView) rootView.findViewById(adImgRes);
        }
    }

    private void initWebView() {
        if (webView != null) {
            return;
        }
        Context context = XmAdSdk.InstanceHolder.get().context;
        webView = new WebView(context);
        // Kept invisible until onReady, so a half-loaded page is never shown.
        webView.setVisibility(View.INVISIBLE);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }

            // The settings calls inside the try are wrapped so that an exception from one only
            // prints, and the rest of the setup still runs.
            if (Build.VERSION.SDK_INT > 16) {
                try {
                    webSettings.setMediaPlaybackRequiresUserGesture(false);

                    if (Build.VERSION.SDK_INT > 21) {
                        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            webSettings.setDomStorageEnabled(true);
            try {
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webSettings.setSavePassword(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBlockNetworkLoads(false);
            webSettings.setAppCacheEnabled(true);
            // File access lets the WebView load the page from the local cache path.
            webSettings.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= 26) {
                webView.setDefaultFocusHighlightEnabled(false);
            }
        }

        webView.setFocusable(false);

        try {
            // Removes these named JavaScript interfaces; any Throwable is printed so that setup
            // still finishes.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }


    private void registerSensor(Context context) {
        // The "gyroscopeEnable" config flag defaults to true, so the sensor is used unless config
        // turns it off.
        boolean openSensor = ConfigManager.getInstance().getBoolean("gyroscopeEnable", true);
        if (context == null || !openSensor) {
            return;
        }
        // Registers only while no sensor is held, so repeated binds do not add the listener twice.
        // A device without an orientation sensor registers nothing.
        if (sensor == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                if (sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // After a tilt close or onDestroy both references are null, so nothing registers again.
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        // Unregisters but keeps the references so that onResume can register again.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            // Cleared so that a later bind builds a fresh WebView through initWebView.
            this.webView = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensor = null;
            sensorManager = null;
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }
        if (firstRecord) {
            firstRecord = false;
            firstRecordZ = event.values[2];
        } else {
            float currentRecordZ = event.values[2];
            AdLogger.d("SplashWebAdComponent : firstRecordZ " + (currentRecordZ - firstRecordZ));
            if (sensorManager != null) {
                // Compares values[2] with the baseline; for example, baseline 5 and current -12
                // differ by 17, which is above 15, so the listener is dropped and the ad is
                // closed. Clearing sensorManager makes sure onAdClose runs at most once from here.
                if (Math.abs(currentRecordZ - firstRecordZ) > 15) {
                    sensorManager.unregisterListener(this);
                    sensorManager = null;
                    sensor = null;
                    host.onAdClose();
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored; only value changes matter.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
