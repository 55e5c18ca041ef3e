/*
 * Writes a config JSON object as compact text to the same path that ConfigLoadTask later parses
 * with new JSONObject.
 */
package com.ximalaya.ting.android.adsdk.helper.config;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.FileSizeUtil;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;

import org.json.JSONObject;

/**
 * 把服务端下发的广告配置保存到本地，下次启动先用
 */
public class ConfigSaveTask implements Runnable {

    private final ConfigManager configManager;
    private final JSONObject config;

    public ConfigSaveTask(ConfigManager configManager, JSONObject config) {
        this.configManager = configManager;
        this.config = config;
    }

    @Override
    public void run() {
        // A null config writes nothing and leaves the earlier saved file in place.
        if (config != null) {
            FileSizeUtil.writeFile(config.toString(), ConfigManager.getConfigPath(XmAdSdk.InstanceHolder.get().context));
        }
    }
}
