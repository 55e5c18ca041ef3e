/*
 * Scheduled on the UI thread 30 seconds after a single-update request. It removes the listener, so
 * a request that never delivers a valid fix does not stay registered.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.location.LocationListener;
import android.location.LocationManager;

final class LocationTimeoutTask implements Runnable{
    final LocationManager locationManager;
    final LocationListener listener;

    LocationTimeoutTask(LocationManager locationManager, LocationListener listener) {
        this.locationManager = locationManager;
        this.listener = listener;
    }

    @Override
    public void run() {
        // If the listener has already removed itself, this second removal goes through the same
        // guarded helper.
        LocationHelper.removeLocationUpdates(locationManager, listener);
    }
}
