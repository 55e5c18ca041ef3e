/*
 * XmAdLocation that also records a timestamp in epoch milliseconds.
 */
package com.ximalaya.ting.android.adsdk.response.location;

import android.location.Location;

import com.ximalaya.ting.android.adsdk.external.bean.XmAdLocation;

public final class TimestampedLocation extends XmAdLocation {
    public long timestamp;

    /**
     * The two copying constructors stamp the current time, not any time held by the source; only
     * the three-argument constructor keeps a caller-supplied timestamp.
     */
    public TimestampedLocation(Location location) {
        super(location.getLatitude(), location.getLongitude());
        this.timestamp = System.currentTimeMillis();
    }

    public TimestampedLocation(XmAdLocation xmAdLocation) {
        super(xmAdLocation.getLatitude(), xmAdLocation.getLongitude());
        this.timestamp = System.currentTimeMillis();
    }

    public TimestampedLocation(double latitude, double longitude, long timestamp) {
        super(latitude, longitude);
        this.timestamp = timestamp;
    }

    private long getTimestamp() {
        return this.timestamp;
    }
}
