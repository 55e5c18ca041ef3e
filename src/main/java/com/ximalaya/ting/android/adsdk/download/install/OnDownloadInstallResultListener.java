package com.ximalaya.ting.android.adsdk.download.install;

/** Told when a package was installed (or replaced) on the device. */
public interface OnDownloadInstallResultListener {
    void onPackageInstalled(String packageName);
}
