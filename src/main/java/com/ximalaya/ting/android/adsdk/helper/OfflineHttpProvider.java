/*
 * Supplies the offline-resource module with request headers from the SDK's header handler and with
 * HTTP connections that resume from a byte offset. It also reads a config switch that chooses
 * between servers.
 */
package com.ximalaya.ting.android.adsdk.helper;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IOfflineResourceApi;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

/**
 * 离线资源获取数据提供器
 */
public final class OfflineHttpProvider implements IOfflineResourceApi.IHttpProvider {

    @Override
    public Map<String, String> getHeaders() {
        XmAdSdk sdk = XmAdSdk.InstanceHolder.get();
        AdLogger.log("-------msg_cookie", " 00000 getRequestHeader -- ");
        // Passes null to the header handler; the map returned is whatever that handler builds.
        return sdk.headerHandler.getHeader(null);
    }

    @Override
    public HttpURLConnection createHttpUrlConnection(String url, long readBytes) {
        // Returned as null when the URL is malformed or the connection cannot be opened, so the
        // caller must handle null.
        HttpURLConnection connection = null;
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setRequestProperty("Accept", "*/*");

            // 从已读取的位置继续请求
            String range = String.format(Locale.US, "bytes=%d-", readBytes);
            connection.setRequestProperty("Range", range);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return connection;
    }

    @Override
    public boolean useNewServer() {
        // Defaults to false when the config key is absent.
        return ConfigManager.getInstance().getBoolean("useNewDogPortalServer", false);
    }
}
