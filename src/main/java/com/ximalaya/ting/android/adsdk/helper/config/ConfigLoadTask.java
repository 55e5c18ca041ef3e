/*
 * Reads the saved ad config file and passes the parsed JSON to ConfigManager.onConfigLoaded. A
 * missing or empty file, or text that does not parse, gives null, and onConfigLoaded is still
 * called with it so the manager hears back.
 */
package com.ximalaya.ting.android.adsdk.helper.config;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.FileSizeUtil;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;

import org.json.JSONObject;

/**
 * 初始化时读取本地保存的广告配置（没有或损坏时为空配置）
 */
public class ConfigLoadTask implements Runnable {

    private final ConfigManager configManager;

    public ConfigLoadTask(ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public void run() {
        JSONObject json = null;
        String text = FileSizeUtil.readFile(ConfigManager.getConfigPath(XmAdSdk.InstanceHolder.get().context));
        if (!TextUtils.isEmpty(text)) {
            try {
                // A corrupt file is only logged, and json stays null.
                json = new JSONObject(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        configManager.onConfigLoaded(json);
    }
}
