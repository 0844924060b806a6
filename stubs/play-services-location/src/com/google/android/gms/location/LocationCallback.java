/*
 * Unlike Play services, this class has no onLocationAvailability.
 */
package com.google.android.gms.location;

/**
 * Stand-in for the Play services location callback (Google Play services is not on these
 * machines): receives the fixes of requestLocationUpdates.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
