package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Play services' LocationServices (Google Play services is not on these machines).
 */
public class LocationServices {

    /**
     * Only the Context overload exists here; Play services also accepts an Activity.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
