package com.ximalaya.ting.android.miyataopensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Entry of the audio UI SDK: a host app opens its main screen with
 * {@code XmUISdk.getInstance().startMain(context)}. The SDK keeps the application context from
 * its first use, since no host initialises it beforehand.
 */
public class XmUISdk {
    private static final String MAIN_ACTIVITY = "com.ximalaya.ting.android.miyataopensdk.MainActivity";
    private static volatile XmUISdk sInstance;
    private Context appContext;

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

    /** The application context the SDK was first used with; null before any use. */
    public Context getAppContext() {
        return appContext;
    }

    private synchronized void init(Context context) {
        if (appContext == null) appContext = context.getApplicationContext();
    }

    /** Opens the SDK's main screen (a new task when the context is not an activity). */
    public void startMain(Context context) {
        init(context);
        Intent intent = new Intent().setClassName(context, MAIN_ACTIVITY);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
