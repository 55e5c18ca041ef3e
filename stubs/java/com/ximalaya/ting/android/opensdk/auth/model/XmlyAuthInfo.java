/* Stand-in for the audio platform's sign-in SDK (com.ximalaya.ting.android.opensdk.auth), which no registry serves:
   who asks for the sign-in (app key, pack id, redirect URI, scope). */
package com.ximalaya.ting.android.opensdk.auth.model;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;

public class XmlyAuthInfo {
    private final Context context;
    private final String appKey;
    private final String packId;
    private final String redirectUri;
    private final String scope;

    /** @throws XimalayaException when the app key or the pack id is missing */
    public XmlyAuthInfo(Context context, String appKey, String packId, String redirectUri, String scope)
            throws XimalayaException {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(packId)) {
            throw new XimalayaException(1, "app key and pack id are required");
        }
        this.context = context;
        this.appKey = appKey;
        this.packId = packId;
        this.redirectUri = redirectUri;
        this.scope = scope;
    }

    public Context getContext() { return context; }
    public String getAppKey() { return appKey; }
    public String getPackId() { return packId; }
    public String getRedirectUri() { return redirectUri; }
    public String getScope() { return scope; }
}
