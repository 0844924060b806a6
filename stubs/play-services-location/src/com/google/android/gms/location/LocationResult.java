/*
 * Carries one delivery's fixes; Play services' version also offers create() and getLastLocation().
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/**
 * Stand-in for the Play services location result: the fixes of one delivery, oldest first.
 */
public final class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
