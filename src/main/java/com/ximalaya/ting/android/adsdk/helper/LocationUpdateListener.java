/*
 * Listener for the one-shot request. On the first valid fix it unregisters itself and stores the
 * fix through LocationHelper.saveLocation, where a later getCachedLocation call picks it up from
 * preferences. Invalid fixes leave it registered until LocationTimeoutTask removes it. Status and
 * provider callbacks are ignored.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ximalaya.ting.android.adsdk.response.location.TimestampedLocation;

final class LocationUpdateListener implements LocationListener {
    final LocationManager locationManager;
    /**
     * The context is kept so that SharedPreferences can be reached when a fix arrives, which may
     * be up to 30 seconds after the request.
     */
    final Context context;

    LocationUpdateListener(LocationManager locationManager, Context context) {
        this.locationManager = locationManager;
        this.context = context;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (LocationHelper.isValidLocation(location)) {
            LocationHelper.removeLocationUpdates(locationManager, LocationUpdateListener.this);
            // The fix is stored in preferences only; LocationHelper's in-memory cachedLocation is
            // not updated here.
            LocationHelper.saveLocation(context, new TimestampedLocation(location));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // 状态变化回调
    }

    @Override
    public void onProviderEnabled(String provider) {
        // 提供商启用回调
    }

    @Override
    public void onProviderDisabled(String provider) {
        // 提供商禁用回调
    }
}
