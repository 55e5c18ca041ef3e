package com.ximalaya.ting.android.adsdk.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.adsdk.base.util.NetworkType;
import com.ximalaya.ting.android.adsdk.base.util.net.NetStateListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.ITaskImpl;
import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

/**
 * Restarts failed downloads: retry() after a delay growing with the attempt (2 s, 4 s, 6 s); when
 * the network comes back the task manager resumes its paused and failed downloads.
 */
public final class DownloadRetryManager implements NetStateListener {
    public DownloadTaskApi taskApi;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static final class InstanceHolder {
        public static final DownloadRetryManager INSTANCE = new DownloadRetryManager();
    }

    public void retry(final Context context, int retryCount, final XmDownloadInfo info) {
        if (taskApi == null || info == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (taskApi != null && NetworkType.isConnected(context)) {
                    taskApi.reStart(context, info);
                }
            }
        }, 2000L * (retryCount + 1));
    }

    @Override
    public void onNetworkChanged(NetworkType.NetworkCategory category) {
        DownloadTaskApi api = taskApi;
        if (api == null || api.getInfoMap() == null) {
            return;
        }
        api.onNetConnected(category == NetworkType.NetworkCategory.NETWORKTYPE_WIFI);
    }

    @Override
    public void onNetworkLost() {
    }

    /** What the retry manager asks of the download task manager, besides what the SDK asks of it. */
    public interface DownloadTaskApi extends ITaskImpl {
        void onNetConnected(boolean isWifi);
    }
}
