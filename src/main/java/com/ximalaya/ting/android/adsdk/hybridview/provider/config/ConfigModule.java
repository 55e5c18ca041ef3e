/*
 * Registers ConfigProvider under the name "config" so the registry can route config calls to it.
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider.config;

import com.ximalaya.ting.android.adsdk.hybridview.provider.AuthorizedRegistry;

public class ConfigModule extends AuthorizedRegistry {

    public ConfigModule() {
        registerClass("config", ConfigProvider.class);
    }

}
