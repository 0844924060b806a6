package com.daltebex;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The Geocoder's answer in the tests (robolectric.properties names it for every class): Robolectric's
 * own shadow keeps its answer per Geocoder, and the app makes a new Geocoder for each lookup.
 */
@Implements(Geocoder.class)
public class GeocoderAnswer {

    public static List<Address> addresses = new ArrayList<>();
    public static int lookups;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        lookups++;
        return addresses;
    }

    /** Robolectric runs no resetter of a shadow that its own processor did not list: call it before a test. */
    public static void reset() {
        addresses = new ArrayList<>();
        lookups = 0;
    }
}
