/*
 * Two sources decide which installs count: ads already shown, keyed by their app package, and a
 * watched set replaced from config. onOtherInstall checks both and consumes the shown ad. It then
 * sends one installed event through the first sink that is set.
 */
package com.ximalaya.ting.android.adsdk.download.report;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.download.install.OtherInstallListener;
import com.ximalaya.ting.android.adsdk.download.record.DownloadRecordCenter;
import com.ximalaya.ting.android.adsdk.download.record.DownloadRecordManager;
import com.ximalaya.ting.android.adsdk.download.record.bean.DownloadRecord;
import com.ximalaya.ting.android.adsdk.download.record.listener.DownloadRecordListener;

/**
 * Notices installs the SDK did not download itself: when an app whose ad was shown, or one of the
 * packages listed in the config "AdOtherInstallApkList", gets installed, an "installed" event
 * (type 5, install source "other") is sent for it.
 */
public final class AppInstallTracker implements OtherInstallListener {
    /**
     * Maps a package name to the last ad shown for it; a later show of the same package replaces
     * the earlier one.
     */
    private final Map<String, AdSDKAdapterModel> shownAds = new ConcurrentHashMap<>();
    /**
     * Volatile and replaced whole rather than changed, so readers on other threads see either the
     * old set or the new one.
     */
    private volatile Set<String> watchedPackages = new HashSet<>();

    public static final class InstanceHolder {
        private static final AppInstallTracker INSTANCE = new AppInstallTracker();

        public static AppInstallTracker getInstance() {
            return INSTANCE;
        }
    }

    public void onAdShow(AdSDKAdapterModel model) {
        if (model != null && model.getAppPackageName() != null && !model.getAppPackageName().isEmpty()) {
            shownAds.put(model.getAppPackageName(), model);
        }
    }

    /** Package names separated by commas (the config value). */
    void setWatchedPackages(String list) {
        // Names are trimmed and blank pieces dropped, so " a, ,b" gives {a, b}; a null list gives
        // an empty set.
        Set<String> set = new HashSet<>();
        if (list != null) {
            for (String name : list.split(",")) {
                if (!name.trim().isEmpty()) {
                    set.add(name.trim());
                }
            }
        }
        watchedPackages = set;
    }

    @Override
    public void onOtherInstall(String packageName) {
        if (packageName == null) {
            return;
        }
        // remove rather than get, so an ad is reported at most once per show. A watched package
        // with no shown ad still reports, just without ad ids.
        AdSDKAdapterModel model = shownAds.remove(packageName);
        if (model == null && !watchedPackages.contains(packageName)) {
            return;
        }
        DownloadRecord record = new DownloadRecord(null);
        record.installed = 1;
        record.installSource = "other";
        record.installPackageName = packageName;
        if (model != null) {
            // Ad fields come from the shown ad; without one they stay null.
            record.adItemId = String.valueOf(model.getAdid());
            record.responseId = String.valueOf(model.getResponseId());
            record.positionName = model.getPositionName();
        }
        // Same sink choice as DefaultRecordReporter: the center first, then the manager.
        DownloadRecordListener recorder = DownloadRecordCenter.InstanceHolder.getInstance().recorder;
        if (recorder == null) {
            recorder = DownloadRecordManager.InstanceHolder.getInstance().actionReporter;
        }
        if (recorder != null) {
            recorder.reportAction(5, record, null);
        }
    }
}
