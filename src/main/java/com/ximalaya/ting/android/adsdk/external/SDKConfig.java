/*
 * Holds the settings the ad SDK is given at initialization. A caller creates a Builder with the
 * app id, sets optional values, and build copies them into a new SDKConfig whose fields have
 * getters but, apart from rStyle, no setters. environmentId is a separate static value shared by
 * the whole process rather than part of any built config.
 */
package com.ximalaya.ting.android.adsdk.external;

import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IXmSelfConfig;

/**
 * 对于广告SDK初始化时所需要的一些信息进行的配置
 */
public class SDKConfig {

    /**
     * 线上环境
     */
    public static final int               ENVIRONMENT_ON_LINE        = 1;
    /**
     * 测试环境
     */
    public static final int               ENVIRONMENT_TEST           = 4;
    /**
     * UAT测试环境
     */
    public static final int               ENVIRONMENT_UAT            = 6;
    /**
     * 默认环境
     */
    public static       int               environmentId              = ENVIRONMENT_ON_LINE;
    private             String            appId;
    private             boolean           debug;
    private             IXmSelfConfig     xmSelfConfig;
    private             String            rStyle;
    private             String            wxAppId;
    private             IXmAdSDKCustomController customController;

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Reads the image source through xmSelfConfig, returning null when no self-config was given to
     * the Builder.
     */
    public IImageSource getImageSource() {
        IImageSource source = null;
        if (xmSelfConfig != null) {
            source = xmSelfConfig.getImageSource();
        }
        return source;
    }

    public String getRStyle() {
        return rStyle;
    }

    /**
     * rStyle is the only field the Builder does not set, so it can only be given a value here,
     * after build.
     */
    public void setRStyle(String rStyle) {
        this.rStyle = rStyle;
    }

    public IXmSelfConfig getXmSelfConfig() {
        return xmSelfConfig;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public IXmAdSDKCustomController getCustomController() {
        return customController;
    }

    public static final class Builder {
        private String appId;
        private boolean debug;
        private IXmSelfConfig xmSelfConfig;
        private String wxAppId;
        private IXmAdSDKCustomController customController;
        /**
         * appId is the one required value; the other builder fields keep Java defaults (null,
         * false) when their setters are not called.
         */
        public Builder(String appId) {
            this.appId = appId;
        }

        public final Builder wxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public final Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public final Builder xmSelfConfig(IXmSelfConfig xmSelfConfig) {
            this.xmSelfConfig = xmSelfConfig;
            return this;
        }

        public final Builder customController(IXmAdSDKCustomController customController) {
            this.customController = customController;
            return this;
        }

        /**
         * Each call creates a fresh SDKConfig and copies the current builder fields, so later
         * builder calls do not change configs already built, and one builder can produce several
         * configs.
         */
        public final SDKConfig build() {
            SDKConfig sdkConfig = new SDKConfig();
            sdkConfig.appId = appId;
            sdkConfig.debug = debug;
            sdkConfig.xmSelfConfig = xmSelfConfig;
            sdkConfig.wxAppId = wxAppId;
            sdkConfig.customController = customController;
            return sdkConfig;
        }
    }
}
