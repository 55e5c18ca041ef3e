package com.ximalaya.ting.android.adsdk.loader.model;

import java.io.File;

/**
 * A local SDK jar and what its info.json says about it.
 */
public class SdkInfo {
    public final File jarFile;
    /**
     * true for the jar unpacked from the app's assets, false for a downloaded one
     */
    public final boolean isLocal;
    public String channel;
    public String jarVersion;
    public String sdkVersion;
    public String md5;

    public SdkInfo(File jarFile, boolean isLocal) {
        this.jarFile = jarFile;
        this.isLocal = isLocal;
    }

    @Override
    public String toString() {
        return "SdkInfo{jarFile=" + jarFile + ", isLocal=" + isLocal + ", channel=" + channel
                + ", jarVersion=" + jarVersion + ", sdkVersion=" + sdkVersion + ", md5=" + md5 + "}";
    }
}
