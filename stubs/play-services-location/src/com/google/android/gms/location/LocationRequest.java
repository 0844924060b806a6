/*
 * Keeps only the interval and the displacement; Play services also applies the priority and the
 * fastest interval.
 */
package com.google.android.gms.location;

/**
 * Stand-in for the Play services location request: how often (ms) and after how much movement (m)
 * updates come.
 */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval;
    float smallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** The platform's LocationManager has no fastest interval: kept for the caller only. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** The GPS provider is always used. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }
}
