package com.ximalaya.ting.android.adsdk.external;

import com.ximalaya.ting.android.adsdk.external.bean.XmAdLocation;

/**
 * Lets the host app control what device data the SDK may use. Override only what differs from
 * the defaults: no OAID, location may be read by the SDK, no host-given location.
 */
public abstract class IXmAdSDKCustomController {

    public String getDevOaid() {
        return null;
    }

    /**
     * @return false to forbid the SDK reading the location itself; it then uses getXmLocation()
     */
    public boolean isCanUseLocation() {
        return true;
    }

    public XmAdLocation getXmLocation() {
        return null;
    }
}
