package com.ximalaya.ting.android.miyataopensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.common.TraceSinkImpl;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageConfigModel;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.trace.TraceLogger;
import com.ximalaya.ting.android.trace.runtime.TraceHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the audio UI SDK: a host app opens its main screen with
 * {@code XmUISdk.getInstance().startMain(context)}. No host initialises the SDK beforehand, so it
 * initialises itself on first use: it keeps the application context, sets up the content SDK
 * (CommonRequest) where the host has not, and starts the browse statistics, the trace log and the sign-in state; the player is set up
 * by the main screen (initPlayer).
 */
public class XmUISdk {
    /** Where the platform's sign-in returns to after an authorisation. */
    public static String redirectUri = "http://open_ui_sdk_scheme/open_sdk/auth_back";
    private static final String DEFAULT_SITE_ID = "1";
    private static volatile XmUISdk sInstance;
    private static HomePageConfigModel sConfigModel;

    private Context appContext;
    private final SdkConfig sdkConfig = new SdkConfig();
    private final Map<String, String> trackCommonExt = new HashMap<>();
    private boolean playerReady;

    /** The SDK's behaviour settings. */
    public static class SdkConfig {
        /** Whether closing the SDK's main screen also stops and releases the player. */
        public boolean exitPlayerWhenCloseUISDK = true;
    }

    private XmUISdk() {
    }

    public static XmUISdk getInstance() {
        if (sInstance == null) {
            synchronized (XmUISdk.class) {
                if (sInstance == null) sInstance = new XmUISdk();
            }
        }
        return sInstance;
    }

    /** The home page's settings, as the server last sent them (null before the home page loaded). */
    public static HomePageConfigModel getConfigModel() {
        return sConfigModel;
    }

    public static void setConfigModel(HomePageConfigModel model) {
        sConfigModel = model;
    }

    /** After a sign-in: a token the server no longer accepts signs the user out of the SDK. */
    public static void registerLoginTokenChangeListener() {
        CommonRequest.getInstanse().setITokenStateChange(() -> LoginManager.clearLogin());
    }

    /** The application context the SDK was first used with; null before any use. */
    public Context getAppContext() {
        return appContext;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /** Common parameters added to the SDK's trace events (page and app titles). */
    public Map<String, String> getTrackCommonExt() {
        return trackCommonExt;
    }

    private synchronized void init(Context context) {
        if (appContext != null) return;
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        CommonRequest request = CommonRequest.getInstanse();
        if (request.getContext() == null) request.init(appContext, "");
        if (request.getSiteId() == null) request.setSiteId(DEFAULT_SITE_ID);
        BrowseRecordManager.getInstance().init(appContext);
        TraceHolder traceHolder = new TraceHolder();
        traceHolder.sink = new TraceSinkImpl(appContext);
        TraceLogger.init(appContext, traceHolder);
        LoginManager.getInstance();
    }

    /** Sets up the player, its notification opening the given activity. */
    public void initPlayer(Class<?> notificationActivity) {
        if (playerReady || appContext == null) return;
        playerReady = true;
        XmPlayerManager player = XmPlayerManager.getInstance(appContext);
        player.init((int) System.currentTimeMillis(),
                XmNotificationCreater.getInstanse(appContext).initNotification(appContext, notificationActivity));
    }

    /** Stops the player and lets it be set up again next time. */
    public void exitPlayer() {
        if (appContext == null) return;
        XmPlayerManager.getInstance(appContext).stop();
        playerReady = false;
    }

    /** Opens the SDK's main screen (a new task when the context is not an activity). */
    public void startMain(Context context) {
        init(context);
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
