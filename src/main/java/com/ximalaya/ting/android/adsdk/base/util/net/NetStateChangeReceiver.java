/*
 * Listens for system connectivity broadcasts and passes network changes on to registered
 * listeners. One shared instance, created lazily through a holder class, is both what
 * registerReceiver registers with the context and what addListener adds to. Listeners added before
 * or after registration therefore hear the same broadcasts. On each connectivity action it reads
 * the current network category and notifies listeners only when it differs from the last one seen:
 * the invalid category sends onNetworkLost, and any other category sends onNetworkChanged.
 */
package com.ximalaya.ting.android.adsdk.base.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ximalaya.ting.android.adsdk.base.util.NetworkType;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * 使用 BroadcastReceiver 的单例实现
     */
    static final class InstanceHolder {
        /**
         * The holder defers creating the instance until getInstance first touches InstanceHolder,
         * and class initialization makes that creation happen once.
         */
        private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();

        private InstanceHolder() {
        }
    }

    public static NetStateChangeReceiver getInstance() {
        return NetStateChangeReceiver.InstanceHolder.INSTANCE;
    }

    /**
     * Starts null, so the first broadcast notifies listeners unless the fresh category is also
     * null.
     */
    private NetworkType.NetworkCategory currentNetworkType;
    private List<NetStateListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkType.NetworkCategory freshNetworkType = NetworkType.getFreshNetworkType(context);
            // Repeated broadcasts with an unchanged category are dropped; two broadcasts in a row
            // that both report the same category notify listeners once.
            if (currentNetworkType != freshNetworkType) {
                currentNetworkType = freshNetworkType;
                if (freshNetworkType == NetworkType.NetworkCategory.NETWORKTYPE_INVALID) {
                    for (NetStateListener item : listeners) {
                        item.onNetworkLost();
                    }
                } else {
                    for (NetStateListener item : listeners) {
                        item.onNetworkChanged(freshNetworkType);
                    }
                }
            }
        }
    }

    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            // A registration failure is printed and swallowed, so the caller gets no signal that
            // broadcasts will not arrive.
            context.registerReceiver(getInstance(), filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    private static void unregisterReceiver(Context context) {
        context.unregisterReceiver(getInstance());
    }

    public static void addListener(
            NetStateListener listener

    ) {
        // Duplicates are ignored through equals-based contains, so each listener hears each change
        // once.
        if (!getInstance().listeners.contains(listener)) {
            getInstance().listeners.add(listener);
        }
    }

    @SuppressWarnings("unused")
    private static void removeListener(
            NetStateListener listener
    ) {
        if (listener == null) {
            return;
        }
        if (getInstance().listeners == null) {
            return;
        }
        getInstance().listeners.remove(listener);
    }

    @SuppressWarnings("unused")
    private void notifyNetworkChanged(NetworkType.NetworkCategory freshNetworkType) {
        // Uses the same de-duplication as onReceive, letting a category be pushed to listeners
        // without a broadcast.
        if (currentNetworkType == freshNetworkType) {
            return;
        }

        currentNetworkType = freshNetworkType;
        if (freshNetworkType == NetworkType.NetworkCategory.NETWORKTYPE_INVALID) {
            for (NetStateListener item : listeners) {
                item.onNetworkLost();
            }
        } else {
            for (NetStateListener item : listeners) {
                item.onNetworkChanged(freshNetworkType);
            }
        }
    }
}
