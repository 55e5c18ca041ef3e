package com.ximalaya.ting.android.adsdk.loader;

import dalvik.system.DexClassLoader;

/**
 * Loads the SDK's classes from a downloaded or unpacked jar; classes it lacks come from the app.
 */
public class SdkClassLoader extends DexClassLoader {

    /**
     * @param jarPath      the SDK jar
     * @param optimizedDir directory for the optimized dex
     */
    public SdkClassLoader(String jarPath, String optimizedDir) {
        super(jarPath, optimizedDir, null, SdkClassLoader.class.getClassLoader());
    }
}
