/*
 * Holds process-wide static state for the SDK: the application context, a debug flag, an init
 * callback and a name appended to the WebView user agent. init must run before getApplication or
 * getResourceId return useful values. Until then getApplication gives null and getResourceId gives
 * -1. init and the setters write plain static fields with no synchronization, so the last write
 * wins.
 */
package com.ximalaya.ting.android.adsdk.hybridview;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * 全局上下文与配置
 *
 */
public final class AdSdkContext {
    /**
     * 追加到UA后的标识
     */
    private static String sdkName = "ad_sdk";
    /**
     * 调试模式，默认是false。
     */
    private static boolean debugEnabled = false;

    private static Application appContext;

    private static AdSdkCallback initCallback;

    /**
     *
     * @param context 上下文
     * @param debugMode 是否调试模式
     * @param callback 初始化回调
     */
    public static void init(Context context,boolean debugMode,AdSdkCallback callback) {
        // The cast requires getApplicationContext to return an Application; any other Context type
        // throws ClassCastException here.
        appContext = (Application) context.getApplicationContext();
        debugEnabled = debugMode;
        initCallback = callback;
    }
    private static void setDebugEnabled(boolean debug){
        debugEnabled = debug;
    }

    public static boolean isDebugEnabled(){
        return debugEnabled;
    }

    public static String getSdkName() {
        return sdkName;
    }

    public static void setSdkName(String sdkName) {
        AdSdkContext.sdkName = sdkName;
    }



    public static Application getApplication(){
        return appContext;
    }

    /**
     * Resolves a resource by name and type in the app's own package. Before init it returns -1.
     * After init it returns whatever Resources.getIdentifier gives, which is 0 when no such
     * resource exists.
     */
    public static int getResourceId(String sIdentifier, String defType) {
        if (appContext != null) {
            String packageName = appContext.getPackageName();
            Resources res = appContext.getResources();
            return res.getIdentifier(sIdentifier, defType, packageName);
        } else {
            return -1;
        }
    }

    private static int getLayoutId(String layoutName) {
        return getResourceId(layoutName,"layout");
    }

    private static String getPackageName() {
        if (appContext == null) {
            return "com.ximalaya.ting.android.adsdk.hybridview";
        } else {
            return appContext.getPackageName();
        }
    }

    public static AdSdkCallback getInitCallback() {
        return initCallback;
    }
}
