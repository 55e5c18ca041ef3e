package com.belvelia.zc.model_comm.util;

import android.app.Application;

/**
 * Keeps the Application for the other utils, which need a context but are called from anywhere.
 */
public class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
