/*
 * Bridges the ad SDK's own interfaces to the libraries it bundles, so callers depend only on SDK
 * types. Each method either forwards to a library or wraps a library object in an anonymous
 * adapter that implements the SDK interface. The offline resource methods share the static
 * initialized flag: initOfflineResource sets it, and until then interceptRequest, getCurrentComps,
 * deleteComp, downloadComp and isCompUsable return null, false or an error without touching
 * OfflineResourceManager. The remaining helpers cover page monitoring, trace logging, fragment
 * transactions, frame-sequence drawables, launching a mini program through IWXAPI, and request
 * signing through EncryptUtil.
 */
package com.ximalaya.ting.android.adsdk.bridge.importsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.rastermill.FrameSequence;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.a.a.f;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.adsdk.base.encrypt.EncryptUtil;
import com.ximalaya.ting.android.adsdk.bridge.view.AdFrameSequenceDrawable;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;
import com.ximalaya.ting.android.pagemonitor.MonitorWebView;
import com.ximalaya.ting.android.pagemonitor.PageMonitor;
import com.ximalaya.ting.android.pagemonitor.PageMonitorListener;
import com.ximalaya.ting.android.pagemonitor.PageMonitorResult;
import com.ximalaya.ting.android.trace.TraceLogger;
import com.ximalaya.web.offline.resource.DeviceIdProvider;
import com.ximalaya.web.offline.resource.HttpConnectionProvider;
import com.ximalaya.web.offline.resource.InterceptChecker;
import com.ximalaya.web.offline.resource.OfflineLogger;
import com.ximalaya.web.offline.resource.OfflineResourceConfig;
import com.ximalaya.web.offline.resource.OfflineResourceManager;
import com.ximalaya.web.offline.resource.SignatureProvider;
import com.ximalaya.web.offline.resource.SyncCallback;
import com.ximalaya.web.offline.resource.config.IConfigCenter;
import com.ximalaya.web.offline.resource.env.Environment;
import com.ximalaya.web.offline.resource.intercept.InterceptResult;

import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * 描述: 用于提供 引入的库;
 */
public class ImportSDKHelper {

    /**
     * 50 * 1024 * 1024 = 52,428,800, passed to the builder's a(int) call in
     * getHttpProxyCacheServerNoCache.
     */
    private static int cacheSize = 50 * 1024 * 1024; // 50M
    /**
     * Only initOfflineResource sets this, and nothing here clears it, so once set the offline
     * methods stay open for the life of the process.
     */
    private static boolean initialized = false;

    /**
     * 获取一个所有资源都不会缓存的的server;
     * @param context context
     */
    public static IHttpProxyCacheServer getHttpProxyCacheServerNoCache(Context context) {
        // Each call builds a new cache object, and the returned adapter forwards isCached to its b
        // method and getProxyUrl to its a method.
        final f cache = new f.a(context).a( cacheSize).a();
        return new IHttpProxyCacheServer() {
            @Override
            public boolean isCached(String url) {
                return cache.b(url);
            }

            @Override
            public String getProxyUrl(String url) {
                return cache.a(url);
            }
        };
    }

    public static IXmLogger newXmLogger(String type, String subType) {
        return new XmLoggerImpl(type, subType);
    }


    /**
     * This is a static setter on PageMonitor, so it applies at class level rather than to one
     * monitor.
     */
    public static void ifUseBitmapCheckH5(boolean check) {
        PageMonitor.setUseBitmapCheck(check);
    }

    /**
     * Each call creates its own PageMonitor, and the adapter forwards every lifecycle and error
     * call one to one.
     */
    public static IPageMonitor newPageMonitor() {
        final PageMonitor monitor = new PageMonitor();
        return new IPageMonitor() {
            @Override
            public void onPageCreate() {
                monitor.onPageCreate();
            }

            @Override
            public void onViewCreate() {
                monitor.onViewCreate();
            }

            @Override
            public void onPageLoadStart() {
                monitor.onPageLoadStart();
            }

            @Override
            public void onPageStop() {
                monitor.onPageStop();
            }

            @Override
            public void onPageLoadFinished() {
                monitor.onPageLoadFinished();
            }

            @Override
            public void onPageFinish() {
                monitor.onPageFinish();
            }

            @Override
            public void onHttpError(String url, int statusCode, String reasonPhrase) {
                monitor.onHttpError(url, statusCode, reasonPhrase);
            }

            @Override
            public void onError(int code, String msg) {
                monitor.onError(code, msg);
            }

            @Override
            public void webviewMonitor(final IPageMonitor.IWebView view) {
                // The wrapper reads url, origin url and view from the IWebView each time the
                // library asks, rather than copying them now.
                monitor.webviewMonitor(new MonitorWebView() {
                    @Override
                    public String getUrl() {
                        return view.getUrl();
                    }

                    @Override
                    public String getOriginUrl() {
                        return view.getOriginUrl();
                    }

                    @Override
                    public View webView() {
                        return view.webView();
                    }
                });
            }

            @Override
            public void putExtraInfo(String key, String value) {
                monitor.putExtraInfo(key, value);
            }
        };
    }

    /**
     * A null listener registers nothing.
     */
    public static void addMonitorListener(final IPageMonitor.IMonitorListener listener) {
        if (listener == null) {
            return;
        }
        PageMonitor.addMonitorListener(new PageMonitorListener() {
            @Override
            public void onTimeOut() {
                listener.onTimeOut();
            }

            @Override
            public void onMonitorError(int code, String detailMessage) {
                listener.onMonitorError(code, detailMessage);
            }

            @Override
            public void onResult(final PageMonitorResult result) {
                // The wrapper unregisters itself on its first onResult, so each listener gets at
                // most one result; onTimeOut and onMonitorError leave it registered.
                PageMonitor.removeMonitorListener(this);
                // A null result is dropped after unregistering, so the listener receives nothing
                // more.
                if (result == null) {
                    return;
                }
                listener.onResult(new IPageMonitor.IMonitorResult() {
                    @Override
                    public long checkStartTime() {
                        return result.getCheckStartTime();
                    }

                    @Override
                    public long checkEndTime() {
                        return result.getCheckEndTime();
                    }

                    @Override
                    public long cost() {
                        return result.getCost();
                    }

                    @Override
                    public String checkLog() {
                        return result.getCheckLog();
                    }

                    @Override
                    public Bitmap checkResultBitmap() {
                        return result.getCheckResultBitmap();
                    }
                });
            }
        });
    }

    /**
     * 拦截请求
     */
    public static IOfflineResourceApi.InterceptResponse interceptRequest(String url) {
        // Returns null before init or when the library returns no result; otherwise mime type,
        // encoding and stream are copied into the SDK's InterceptResponse.
        if (!initialized) {
            return null;
        }
        final InterceptResult interceptResponse = OfflineResourceManager.intercept(url);
        if (interceptResponse == null) {
            return null;
        }
        return new IOfflineResourceApi.InterceptResponse(interceptResponse.getMimeType(), interceptResponse.getEncoding(), interceptResponse.getInputStream());
    }

    /**
     * 拦截请求
     */
    public static IOfflineResourceApi.InterceptResponse interceptRequest(String url, Map<String, String> headers) {
        // Same as the one-argument form, but the request headers are passed on to
        // OfflineResourceManager.intercept.
        if (!initialized) {
            return null;
        }
        final InterceptResult interceptResponse = OfflineResourceManager.intercept(url, headers);
        if (interceptResponse == null) {
            return null;
        }
        return new IOfflineResourceApi.InterceptResponse(interceptResponse.getMimeType(), interceptResponse.getEncoding(), interceptResponse.getInputStream());
    }

    /**
     * get local comps
     */
    public static List<Long> getCurrentComps() {
        if (!initialized) {
            return null;
        }
        // Exceptions from the library become null, the same value returned before init.
        try {
            return OfflineResourceManager.getCurrentComps();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * delete comp
     */
    public static void deleteComp(long compId) {
        if (!initialized) {
            return;
        }
        OfflineResourceManager.deleteComp(compId);
    }

    /**
     * download comp
     */
    public static void downloadComp(long compId, final IOfflineResourceApi.ISyncListener syncListener) {
        if (!initialized) {
            if (syncListener != null) {
                // Before init the listener gets errorCode -1, and System.currentTimeMillis() is
                // passed where compId goes, not the requested id.
                syncListener.onError(System.currentTimeMillis(), -1, "未初始化SDK");
            }
            return;
        }
        // The adapter forwards both outcomes; with a null syncListener the download still runs and
        // its results are discarded.
        OfflineResourceManager.downloadComp(compId, new SyncCallback() {
            @Override
            public void onSuccess(long compId) {
                if (syncListener != null) {
                    syncListener.onSuccess(compId);
                }
            }

            @Override
            public void onError(long compId, int errorCode, String msg) {
                if (syncListener != null) {
                    syncListener.onError(compId, errorCode, msg);
                }
            }
        });
    }

    /**
     * query comp is usable
     */
    public static boolean isCompUsable(long compId) {
        if (!initialized) {
            return false;
        }
        return OfflineResourceManager.isCompUsable(compId);
    }

    public static void initHttpClient(Context context) throws Throwable {
        // Configures the shared HttpClient singleton with a newly created default OkHttpClient.
        com.ximalaya.ting.httpclient.HttpClient.getInstance().init(new com.ximalaya.ting.httpclient.HttpClientConfig.Builder(context).okHttpClient(new OkHttpClient()).build());
    }

    /**
     * 初始化接入方资源包加载库
     */
    public static void initOfflineResource(final Context context, final String deviceId, final IOfflineResourceApi.ISignatureCreator signatureCreator, final IOfflineResourceApi.IConfigCenterData data, final IOfflineResourceApi.IHttpProvider provider, final IOfflineResourceApi.IWebInterceptProvider interceptProvider) {
        // The flag is set first, so the gated methods open as soon as this line runs, before the
        // config below is built or init is called.
        initialized = true;
        // The application context is cast to Application for the config builder; each adapter
        // below calls the host's object only when the library invokes it, so a null argument
        // surfaces at that later call.
        OfflineResourceConfig.Builder builder = new OfflineResourceConfig.Builder((Application) context.getApplicationContext(),new SignatureProvider() {
            public void signature(Map<String, String> params, boolean encryptParams) {
                signatureCreator.signature(params, encryptParams);
            }

            @Override
            public String signature(Map<String, String> params) {
                return signatureCreator.signature(params);
            }
        });
        // The environment is fixed to ONLINE with debug off, and no parameter changes this.
        builder.setEnvironment(Environment.ONLINE).setDebug(false);
        builder.setDeviceIdProvider(new DeviceIdProvider() {
            @Override
            public String deviceId() {
                return deviceId;
            }
        });
        builder.setConfigCenter(new IConfigCenter() {
            @Override
            public String apmSampleRate() {
                return data.apmSampleRate();
            }
        });
        builder.setHttpProvider(new HttpConnectionProvider() {
            @Override
            public Map<String, String> getHeaders() {
                return provider.getHeaders();
            }

            @Override
            public HttpURLConnection createHttpUrlConnection(String url, long offset) {
                return provider.createHttpUrlConnection(url, offset);
            }

            @Override
            public boolean useNewServer() {
                return provider.useNewServer();
            }
        }).setInterceptChecker(new InterceptChecker() {
            @Override
            public boolean shouldIntercept(String url) {
                return interceptProvider.shouldIntercept(url);
            }
        }).setLogger(new OfflineLogger() {
            // Every log message from the library is discarded.
            @Override
            public void log(String tag, String level, String msg) {
            }
        });
        OfflineResourceManager.init(builder.build());
    }


    public static void initXLog(Context context, final String appId) {
    }

    /**
     * 添加fragment
     */
    public static void addFragment(Activity activity, int viewId, Object fragment) {
        // The activity must be a FragmentActivity and the fragment an androidx Fragment; a
        // ClassCastException, like any other failure, is printed and ignored.
        // commitNowAllowingStateLoss runs the transaction synchronously and tolerates state loss
        // after onSaveInstanceState.
        try {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .beginTransaction()
                    .add(viewId, (Fragment) fragment)
                    .commitNowAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 移除fragment
     */
    public static void removeFragment(Activity activity, Object fragment) {
        // A null activity is skipped; otherwise the casting and commit rules of addFragment apply.
        if (activity != null) {
            try {
                ((FragmentActivity) activity).getSupportFragmentManager().
                        beginTransaction().
                        remove((Fragment) fragment).
                        commitNowAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取FragmentManager
     */
    public static IFragmentManager getFragmentManager(final Activity activity) {
        // Any activity that is not a FragmentActivity, including null, throws a RuntimeException;
        // the adapter looks up the support manager again on each call.
        if (activity instanceof FragmentActivity) {
            return new IFragmentManager() {
                @Override
                public FragmentManager getFragmentManager() {
                    return ((FragmentActivity) activity).getSupportFragmentManager();
                }
            };
        } else {
            throw new RuntimeException("此activity必须是androidx.fragment.app.FragmentActivity  " + activity);
        }
    }
    public static AdFrameSequenceDrawable getAdFrameSequenceDrawable(String path) throws Exception{
        // The file stream is closed in finally whether decoding succeeds or throws.
        FileInputStream inputStream = new FileInputStream(path);
        FrameSequence frameSequence;
        try {
            frameSequence = FrameSequence.decodeStream(inputStream);
        } finally {
            inputStream.close();
        }
        AdFrameSequenceDrawable adFrameSequenceDrawable = new AdFrameSequenceDrawable(frameSequence);
        // The drawable is returned already started.
        adFrameSequenceDrawable.start();
        return adFrameSequenceDrawable;
    }

    public static void openWxApplets(Context context, String appId, String userName, String path, final IOpenWxAppletResult result) throws Throwable{
        // createWXAPI and registerApp use the same appId.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId);
        wxapi.registerApp(appId);
        boolean isSuccess;
        // If isWXAppInstalled throws, the app is assumed installed and the launch is still tried;
        // only an explicit false ends in openFail.
        try {
            isSuccess = wxapi.isWXAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = true;
        }
        if (!isSuccess){
            if (result!= null){
                result.openFail();
            }
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;  // 拉起的小程序username
        req.path = path;   // 拉起小程序页面的可带参路径
        req.miniprogramType = 0;   // 可选打开 开发版，体验版和正式版

        req.transaction = "8";
        // The boolean from sendReq decides which single callback fires; a null result skips both.
        isSuccess = wxapi.sendReq(req);
        if (result!= null){
            if (!isSuccess){
                result.openFail();
            }else {
                result.openSuccess();
            }
        }
    }
    public interface IOpenWxAppletResult{
        void openSuccess();
        void openFail();
    }

    public static String handleToken(String string) throws Throwable {

        return EncryptUtil.getInstance().handleToken(string);

    }

    /**
     * Computes a signature with EncryptUtil, writes it into the caller's params under key
     * signature, and also returns it.
     */
    public static String handleParams(Context context, Map<String, String> params) {
        EncryptUtil encryptUtil = EncryptUtil.getInstance();
        Map<String, String> paramsCopy = new HashMap<>(params);
        int size = paramsCopy.size();
        String[] keys = new String[size];
        String[] values = new String[size];
        int count = 0;
        // 只保留键和值都不为空的参数
        for (Map.Entry<String, String> entry : paramsCopy.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // TextUtils.isEmpty treats null and "" alike, so {a=1, b="", c=3} keeps a and c and
            // count ends at 2, leaving the last slot null. Kept pairs follow HashMap iteration
            // order, not the caller's order.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                keys[count] = key;
                values[count] = value;
                count++;
            }
        }
        // count tells EncryptUtil how many leading slots of keys and values hold kept pairs.
        String signature = encryptUtil.getSignature(context, keys, values, count);
        // An existing signature entry in params is part of the copy being signed and is then
        // overwritten.
        params.put("signature", signature);
        return signature;
    }

    public static String getBootMark() {

        return EncryptUtil.getInstance().getBootMark();

    }

    public static String getUpdateMark() {

        return EncryptUtil.getInstance().getUpdateMark();

    }


    /**
     * Wraps one TraceLogger.TraceEvent. If creating it throws, logger stays null, every put and
     * toLog becomes a no-op, and getLogContent returns null.
     */
    static final class XmLoggerImpl implements IXmLogger {
        private final boolean enabled;

        private XmLoggerImpl( String type, String subType) {
            TraceLogger.TraceEvent _traceEvent = null;
            try {
                _traceEvent = TraceLogger.TraceEvent.create(type, subType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            logger = _traceEvent;

            enabled = true;
        }

        private TraceLogger.TraceEvent logger;

        @Override
        public void put(String key, String value) {
            if (logger == null) {
                return;
            }
            logger.putString(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            if (logger == null) {
                return;
            }
            logger.putInt(key, value);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            if (logger == null) {
                return;
            }
            logger.putBoolean(key, value);
        }

        @Override
        public void putFloat(String key, float value) {
            if (logger == null) {
                return;
            }
            logger.putFloat(key, value);
        }

        @Override
        public String getLogContent() {
            if (logger == null) {
                return null;
            }

            // The format is type=<type>;subType=<subType>;content=<event JSON>, e.g.
            // type=a;subType=b;content={...}.
            return "type=" + logger.getType() + ";subType=" + logger.getSubType() + ";content=" + logger.toJson();
        }

        /**
         * Hands the fields collected so far to TraceLogger.logEvent, and does nothing when the
         * event could not be created.
         */
        @Override
        public void toLog() {
            if (logger == null) {
                return;
            }
            if (enabled) {
                TraceLogger.logEvent(logger);
                return;
            }
            TraceLogger.logEvent(logger);
        }
    }

}
