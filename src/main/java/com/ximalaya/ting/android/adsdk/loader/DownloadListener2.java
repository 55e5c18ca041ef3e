/*
 * Turns a finished download of a remote SDK package into an installed version folder. Only the
 * success and error callbacks act. On success for the loader's task id, it unzips the zip into its
 * own folder with md5 verification, writes the done flag, deletes the zip and reports the
 * download. On error it only reports the failure.
 */
package com.ximalaya.ting.android.adsdk.loader;

import android.util.Log;

import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadStatusListener;
import com.ximalaya.ting.android.adsdk.loader.model.RemoteSdkInfo;
import com.ximalaya.ting.android.adsdk.loader.model.SdkInfo;

import java.io.File;
import java.io.FileInputStream;

final class DownloadListener2 implements IDownloadStatusListener {
    private final DynamicSdkLoader loader;
    /**
     * Remote version passed on to the download report; the version and channel sent with it come
     * from the loader's active info.
     */
    private final RemoteSdkInfo sdkInfo;

    DownloadListener2(DynamicSdkLoader loader, RemoteSdkInfo sdkInfo) {
        this.loader = loader;
        this.sdkInfo = sdkInfo;
    }

    @Override
    public final void onStart(String key, boolean isRestart, long startDownTime) {

    }

    @Override
    public final void onPause(String key) {

    }

    @Override
    public final void onRemove(String key) {

    }

    @Override
    public final void onProgress(String key, long currentDownLoadSum, long total, int progress, String downloadPath, String fileName) {

    }

    @Override
    public final void onError(String key, boolean isRetry) {
        // Reports against the version in use; the key and retry flag are not read.
        AdLogger.reportError(loader.getActiveInfo(), "download error ", null);
    }

    @Override
    public final void onSuccess(String id, String dir, String file) {
        // Success callbacks carrying any other id are ignored.
        if (DynamicSdkLoader.DOWNLOAD_TASK_ID.equals(id)) {
            Log.d(DynamicSdkLoader.LOG_TAG, "下载完成，解压文件到：" + dir + "  " + file);
            File zipFile = new File(dir, file);
            if (zipFile.exists()) {
                try {
                    // unzip closes the stream itself; with verify set, an md5 mismatch deletes the
                    // whole folder and returns false, so no done flag is written and the zip is
                    // not deleted here.
                    if (loader.unzip(new FileInputStream(zipFile), zipFile.getParent(), true)) {
                        File flag = new File(zipFile.getParent(), DynamicSdkLoader.DONE_FLAG_NAME);
                        flag.createNewFile();
                        zipFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLogger.reportError(loader.getActiveInfo(), "download success bug unzip fail", e);
                }
            } else {
                AdLogger.reportError(loader.getActiveInfo(), "download success bug file do not exits", null);
            }
            // The report is sent whether or not extraction succeeded; with no active info, empty
            // strings are sent for version and channel.
            SdkInfo info = loader.getActiveInfo();
            if (info != null) {
                AdLogger.reportDownload(sdkInfo, info.sdkVersion, info.channel);
            } else {
                AdLogger.reportDownload(sdkInfo, "", "");
            }
        }
    }
}
