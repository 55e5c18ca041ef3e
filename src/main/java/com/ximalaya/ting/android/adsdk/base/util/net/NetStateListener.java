/*
 * Callback for network changes: it receives the new category on a change and a separate call when
 * the connection is lost.
 */
package com.ximalaya.ting.android.adsdk.base.util.net;

import com.ximalaya.ting.android.adsdk.base.util.NetworkType;

/**
 * 网络变化监听
 */
public interface NetStateListener {

    void onNetworkChanged(NetworkType.NetworkCategory networkType);

    void onNetworkLost();
}
