/*
 * Signs offline resource requests by delegating. The two-argument form edits params in place
 * through OfflineResourceHelper.buildParams, while the one-argument form returns what
 * ImportSDKHelper.handleParams makes of them. Both calls are given the context passed to the
 * constructor.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.bridge.importsdk.IOfflineResourceApi;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;

import java.util.Map;

/**
 * 离线资源请求的签名：encryptParams时先补上用户与设备参数
 */
public class OfflineSignatureCreator implements IOfflineResourceApi.ISignatureCreator {

    private final Context context;

    public OfflineSignatureCreator(Context context) {
        this.context = context;
    }

    @Override
    public void signature(Map<String, String> params, boolean encryptParams) {
        OfflineResourceHelper.buildParams(context, params, encryptParams);
    }

    @Override
    public String signature(Map<String, String> params) {
        return ImportSDKHelper.handleParams(context, params);
    }
}
