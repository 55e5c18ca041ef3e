package com.ximalaya.ting.android.adsdk.download.install;

/** Told when an app the SDK did not download itself was installed. */
public interface OtherInstallListener {
    void onOtherInstall(String packageName);
}
