/*
 * Keeps one process-wide list of deep-link callback listeners and passes each notification to them
 * in list order. The single instance is created when InstanceHolder is loaded. Because the list is
 * a CopyOnWriteArrayList, notifyDpCallback iterates over a snapshot while listeners are added at
 * the same time.
 */
package com.ximalaya.ting.android.adsdk.click;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.BaseAdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.external.IDpCallbackListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DpCallbackManager {
    public static final class InstanceHolder {
        private static DpCallbackManager instance = new DpCallbackManager();

        private InstanceHolder() {
        }

        public static DpCallbackManager getInstance() {
            return instance;
        }
    }

    private DpCallbackManager() {
    }

    public static DpCallbackManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Recreates the list if the public field was set to null, and uses equals to skip a listener
     * that is already present.
     */
    private void addListener(IDpCallbackListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void notifyDpCallback(BaseAdSDKAdapterModel adSDKAdapterModel, boolean isDownLoadOpenAdLog) {
        // Null entries are skipped, but if the listeners field itself has been set to null this
        // loop throws NullPointerException.
        for (IDpCallbackListener listener : listeners) {
            if (listener != null) {
                listener.onDpCallback(adSDKAdapterModel, isDownLoadOpenAdLog);
            }

        }
    }

    public List<IDpCallbackListener> listeners = new CopyOnWriteArrayList<>();
}
