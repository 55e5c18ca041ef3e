package com.ximalaya.ting.android.adsdk.download.install;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.download.util.DownloadKeyUtil;

/**
 * Remembers the last app installed through an ad (package name and its download key) and, at
 * start, drops the record when that app is no longer installed. getAdPackageInfo() feeds the
 * request cookie.
 */
public final class InstallChecker {
    private static final String PREFS = "xm_ad_install_checker";

    public static final class InstallCheckerHolder {
        private static final InstallChecker INSTANCE = new InstallChecker();

        public static InstallChecker getInstance() {
            return INSTANCE;
        }
    }

    private SharedPreferences prefs() {
        Context context = XmAdSdk.InstanceHolder.get().context;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveInstalled(String packageName, String onlyKey) {
        SharedPreferences prefs = prefs();
        if (prefs != null && packageName != null) {
            prefs.edit().putString("package", packageName).putString("key", onlyKey).apply();
        }
    }

    /** (package name, download key) of the last app installed from an ad, or null. */
    public Pair<String, String> getAdPackageInfo() {
        SharedPreferences prefs = prefs();
        if (prefs == null || prefs.getString("package", null) == null) {
            return null;
        }
        return new Pair<>(prefs.getString("package", null), prefs.getString("key", null));
    }

    void check() {
        SharedPreferences prefs = prefs();
        Pair<String, String> info = getAdPackageInfo();
        if (prefs != null && info != null
                && !DownloadKeyUtil.isInstalled(XmAdSdk.InstanceHolder.get().context, info.first)) {
            prefs.edit().clear().apply();
        }
    }
}
