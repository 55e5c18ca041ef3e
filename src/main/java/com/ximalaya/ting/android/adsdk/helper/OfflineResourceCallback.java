/*
 * Gives the offline resource library its APM sample rate as a string, read from the ad config
 * already held in memory.
 */
package com.ximalaya.ting.android.adsdk.helper;

import com.ximalaya.ting.android.adsdk.bridge.importsdk.IOfflineResourceApi;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.constants.AdConstants;

import org.json.JSONObject;

/**
 * 离线资源库读取的配置：APM采样率取自广告配置offlineResourceApmConf，未下发时为"0"（不采样）
 */
public class OfflineResourceCallback implements IOfflineResourceApi.IConfigCenterData {

    @Override
    public String apmSampleRate() {
        // 直接读已加载的配置，不等待（同步读取在配置加载前会阻塞）
        JSONObject json = ConfigManager.Holder.getInstance().json;
        return json == null ? "0" : json.optString(AdConstants.AdConfigKey.offlineResourceApmConf, "0");
    }
}
