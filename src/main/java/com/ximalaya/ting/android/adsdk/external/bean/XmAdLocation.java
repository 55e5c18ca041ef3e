/*
 * An immutable latitude and longitude pair in degrees, which the host returns from
 * IXmAdSDKCustomController.getXmLocation when it forbids the SDK to read the location itself.
 */
package com.ximalaya.ting.android.adsdk.external.bean;

/**
 * A location (degrees) the host gives the SDK.
 */
public class XmAdLocation {
    private final double latitude;
    private final double longitude;

    public XmAdLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
