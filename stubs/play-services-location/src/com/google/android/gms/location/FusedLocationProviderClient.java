/*
 * Serves both calls from the platform GPS provider: updates go through LocationManager, and
 * getCurrentLocation returns the last GPS fix, ignoring priority and token, where Play services
 * fuses several sources.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;

/**
 * Stand-in for Play services' fused location client, whose calls need the Google Play services
 * app that these machines lack: hands on to the platform LocationManager's GPS provider.
 */
public class FusedLocationProviderClient {

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressWarnings("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, request.smallestDisplacement,
                location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location))), looper);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** The last GPS fix, or null when there is none. */
    @SuppressWarnings("MissingPermission")
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        source.setResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        return source.getTask();
    }
}
