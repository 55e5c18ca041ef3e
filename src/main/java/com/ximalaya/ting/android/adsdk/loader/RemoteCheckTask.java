/*
 * Asks a remote check service whether a newer SDK jar exists and passes any offer to the loader.
 * run builds a JSON body from the bundled sdkVersion plus the jarVersion and channel of the
 * version given at construction. It POSTs the body to the host picked by SDKConfig.environmentId,
 * reads the whole reply and parses it. A nonzero ret is reported as an error and a missing data
 * object means no update; otherwise the parsed RemoteSdkInfo goes to handleRemoteInfo, which
 * decides whether to download. DynamicSdkLoader posts it through postBackgroundDelay with a 10
 * second delay.
 */
package com.ximalaya.ting.android.adsdk.loader;

import android.util.Log;

import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.loader.model.RemoteSdkInfo;
import com.ximalaya.ting.android.adsdk.loader.model.SdkInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

final class RemoteCheckTask implements Runnable {
    private final DynamicSdkLoader loader;
    private final SdkInfo info;

    RemoteCheckTask(DynamicSdkLoader loader, SdkInfo info) {
        this.loader = loader;
        this.info = info;
    }

    @Override
    public final void run() {
        Log.d(DynamicSdkLoader.LOG_TAG, "查询是否有远程sdk 版本, 基于当前使用的版本：\n" + info);
        try {
            JSONObject jsObj = new JSONObject();
            // sdkVersion always comes from the bundled info, while jarVersion and channel describe
            // the version currently in use.
            jsObj.put("sdkVersion", loader.localInfo.sdkVersion);
            jsObj.put("jarVersion", info.jarVersion);
            jsObj.put("sdkChannel", info.channel);
            String body = jsObj.toString();
            String addr;
            // environmentId 1 selects the production host; any other value selects the test host.
            if (SDKConfig.environmentId == 1) {
                addr = "https://mobile.adsdk.example/dog-portal/check/ad";
            } else {
                addr = "https://mobile.test.adsdk.example/dog-portal/check/ad";
            }
            URL url = new URL(addr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);//设置不使用缓存
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            String line;
            StringBuffer buffer = new StringBuffer("");
            try {
                conn.connect();

                // The body is written before the reply is read, since getInputStream completes the
                // request.
                try (DataOutputStream dos = new DataOutputStream(conn.getOutputStream())) {
                    dos.write(body.getBytes("utf-8"));
                    dos.flush();
                }

                // An HTTP error status makes getInputStream throw an IOException, which the outer
                // catch reports.
                try (InputStream inputStream = conn.getInputStream();
                     BufferedReader read = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                    while ((line = read.readLine()) != null) {
                        buffer.append(line);
                        buffer.append("\r\n");
                    }
                }
            } finally {
                // disconnect runs even when writing or reading fails.
                conn.disconnect();
            }
            jsObj = new JSONObject(buffer.toString());
            RemoteSdkInfo remoteInfo = new RemoteSdkInfo();
            int ret = jsObj.getInt("ret");
            String msg = jsObj.getString("msg");
            if (ret != 0) {
                remoteInfo.parse(ret, msg, null);
                AdLogger.reportError(loader.getActiveInfo(), "get sdk info success bug ret!=0", null);
                Log.d(DynamicSdkLoader.LOG_TAG, "获取远程信息错误 " + jsObj);
            } else {
                JSONObject data = jsObj.optJSONObject("data");
                // ret 0 with no data object is the service's way of saying there is no newer
                // version, so nothing is passed to the loader.
                if (data == null) {
                    Log.d(DynamicSdkLoader.LOG_TAG, "远程没有新的版本");
                    return;
                }
                remoteInfo.parse(ret, msg, data);
                loader.handleRemoteInfo(remoteInfo);
            }
        } catch (IOException | JSONException e) {
            Log.d(DynamicSdkLoader.LOG_TAG, "获取远程信息错误 " + Log.getStackTraceString(e));
            e.printStackTrace();
            AdLogger.reportError(loader.getActiveInfo(), "get sdk info fail", e);
        }
    }
}
