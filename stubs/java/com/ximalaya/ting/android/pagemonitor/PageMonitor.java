/* Stand-in for the landing-page monitor library (com.ximalaya.ting.android.pagemonitor), which no registry serves:
 * follows one page's lifecycle; when the page has loaded it checks the web view (with bitmap checks on, it draws the
 * view and looks for a blank, single-colour page) and tells every registered listener; a page that does not finish
 * loading within TIMEOUT_MS is reported as a time-out, load errors as monitor errors. */
package com.ximalaya.ting.android.pagemonitor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageMonitor {
    static final long TIMEOUT_MS = 15000;

    private static final List<PageMonitorListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile boolean useBitmapCheck = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> extraInfo = new LinkedHashMap<>();
    private MonitorWebView webView;
    private long createTime;
    private long loadStartTime;
    private boolean done;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!done) {
                done = true;
                for (PageMonitorListener listener : LISTENERS) {
                    listener.onTimeOut();
                }
            }
        }
    };

    public static void setUseBitmapCheck(boolean check) {
        useBitmapCheck = check;
    }

    public static void addMonitorListener(PageMonitorListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeMonitorListener(PageMonitorListener listener) {
        LISTENERS.remove(listener);
    }

    public void onPageCreate() {
        createTime = System.currentTimeMillis();
    }

    public void onViewCreate() {
        putExtraInfo("view_create", String.valueOf(System.currentTimeMillis() - createTime));
    }

    public void onPageLoadStart() {
        loadStartTime = System.currentTimeMillis();
        done = false;
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    public void onPageLoadFinished() {
        handler.removeCallbacks(timeout);
        if (!done) {
            done = true;
            check();
        }
    }

    public void onPageStop() {
        handler.removeCallbacks(timeout);
    }

    public void onPageFinish() {
        handler.removeCallbacks(timeout);
        done = true;
        webView = null;
    }

    public void onHttpError(String url, int statusCode, String reasonPhrase) {
        onError(statusCode, "http error " + statusCode + " " + reasonPhrase + " " + url);
    }

    public void onError(int code, String msg) {
        for (PageMonitorListener listener : LISTENERS) {
            listener.onMonitorError(code, msg);
        }
    }

    public void webviewMonitor(MonitorWebView view) {
        webView = view;
    }

    public void putExtraInfo(String key, String value) {
        extraInfo.put(key, value);
    }

    private void check() {
        long start = System.currentTimeMillis();
        StringBuilder log = new StringBuilder();
        if (webView != null) {
            log.append("url=").append(webView.getUrl()).append(";originUrl=").append(webView.getOriginUrl()).append(';');
        }
        log.append("loadCost=").append(loadStartTime > 0 ? start - loadStartTime : 0).append(';');
        Bitmap bitmap = null;
        View view = webView != null ? webView.webView() : null;
        if (useBitmapCheck && view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            log.append("blank=").append(isSingleColour(bitmap)).append(';');
        }
        log.append("extra=").append(extraInfo);
        PageMonitorResult result = new PageMonitorResult(start, System.currentTimeMillis(), log.toString(), bitmap);
        for (PageMonitorListener listener : LISTENERS) {
            listener.onResult(result);
        }
    }

    /** True when every sampled pixel (a grid of about 20 x 20) has the colour of the first. */
    private static boolean isSingleColour(Bitmap bitmap) {
        int first = bitmap.getPixel(0, 0);
        int stepX = Math.max(1, bitmap.getWidth() / 20);
        int stepY = Math.max(1, bitmap.getHeight() / 20);
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                if (bitmap.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }
}
