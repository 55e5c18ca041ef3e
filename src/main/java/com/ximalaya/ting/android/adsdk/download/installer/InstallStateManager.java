package com.ximalaya.ting.android.adsdk.download.installer;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.bridge.util.AdSharedPreferencesUtil;

/**
 * Keeps, per package name, the download key of the finished download that installs it
 * (preference key keyPrefix + packageName).
 */
public final class InstallStateManager {
    public final String keyPrefix = "xm_ad_install_only_key_";

    public static final class InstanceHolder {
        private static final InstallStateManager INSTANCE = new InstallStateManager();

        public static InstallStateManager get() {
            return INSTANCE;
        }
    }

    public void saveOnlyKey(String packageName, String onlyKey) {
        if (packageName == null || packageName.isEmpty() || onlyKey == null) {
            return;
        }
        AdSharedPreferencesUtil.getInstance(XmAdSdk.InstanceHolder.get().context)
                .saveString(keyPrefix + packageName, onlyKey);
    }
}
