/*
 * Builds the withdraw screen: a balance label and a pager whose tabs are bank transfer, plus a
 * Paytm wallet tab when the update model's flag equals "Yes" (case ignored). Creating the view
 * also starts a location check. Dexter asks for fine location; a denial leads through a dialog to
 * the app's settings page. A grant subscribes to location updates and checks that GPS is on,
 * sending the user to location settings if it is off. Each location fix is reverse-geocoded, and a
 * fix outside India or in one of the listed states shows a non-cancelable dialog whose OK button
 * calls goBack. The two activity-result launchers re-enter this flow when the user comes back from
 * either settings screen.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.daltebex.R;
import com.daltebex.session.MyApp;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import base.BaseFragment;

import utils.AppUtils;
import utils.Logger;

public class WithdrawFragment extends BaseFragment {

    ViewPager2 viewPager;
    TabLayout tabLayout;

    WithdrawPagerAdapter pagerAdapter;

    public TextView balanceText;
    float winningBalance = 0;
    /**
     * Filled in initViews and read by position in the TabLayoutMediator, so it needs one title for
     * each page that getItemCount reports, in the same order.
     */
    private final List<String> tabTitles = new ArrayList<>();
    DecimalFormat amountFormat = AppUtils.getDecimalFormat("00.00");

    @Override
    public void setupListeners() {

    }

    @Override
    public void initViews(View root) {
        tabLayout = root.findViewById(R.id.withdraw_tablayout);
        viewPager = root.findViewById(R.id.withdraw_pager);
        balanceText = root.findViewById(R.id.total_winning_bal);
        // Bank Transfer is added first because createFragment returns the bank page at position 0.
        tabTitles.add("Bank Transfer");
        // createFragment and getItemCount read this same flag, so the titles and the pages agree
        // only while it stays unchanged.
        if (session.getUpdateModel().getPaytmEnabled().equalsIgnoreCase("Yes")) {
            tabTitles.add("Paytm Wallet");
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            // With a single page the tab bar is hidden and only the bank transfer page shows.
            tabLayout.setVisibility(View.GONE);
        }

        pagerAdapter = new WithdrawPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Attached after the adapter is set; the lambda looks up each tab's text in tabTitles by
        // page position.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles.get(position))).attach();

        viewPager.setUserInputEnabled(false); // disables swipe

        // The balance is stored in the session as a string and converted to a float here for
        // formatting.
        winningBalance = AppUtils.toFloat(session.getUser().getWinningBalance());
        balanceText.setText(context.getResources().getString(R.string.rs) + amountFormat.format(winningBalance));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_withdraw, container, false);
        setupView(root);
        setToolbar(root, "Withdraw", true);
        // The client has to exist before requestLocationPermission runs, because the granted
        // callback and requestLastLocation both use it.
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
        requestLocationPermission();
        return root;

    }

    @Override
    public void onResume() {
        super.onResume();
        MyApp.trackScreen(WithdrawFragment.class, "Withdraw", context);
    }

    /**
     * An inner class, so it reads the session of the enclosing fragment each time it is asked for
     * its count or a page.
     */
    public class WithdrawPagerAdapter extends FragmentStateAdapter {

        public WithdrawPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // With the flag set, position 0 gives the bank page and position 1 the Paytm page;
            // without it, every position gives the bank page.
            if (session.getUpdateModel().getPaytmEnabled().equalsIgnoreCase("Yes")) {
                if (position == 0) {
                    return new BankTransferFragment();
                } else if (position == 1) {
                    return new PaytmWalletFragment();
                }
            } else {
                return new BankTransferFragment();
            }
            // Reached only for a position above 1 while the flag is set, and the pager asks only
            // for positions below getItemCount, which is 2 in that case.
            return null;
        }

        @Override
        public int getItemCount() {
            if (session.getUpdateModel().getPaytmEnabled().equalsIgnoreCase("Yes")) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    FusedLocationProviderClient fusedClient;
    AlertDialog.Builder dialogBuilder;

    /**
     * Called after the permission is granted and on return from either settings screen. If GPS is
     * on it fetches a one-shot location; if it is off it shows the enable-GPS dialog.
     */
    private void checkGpsEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            requestLastLocation();
        } else {
            showGpsDialog();
        }
    }

    /**
     * Once a restriction dialog has been shown, later fixes from the update subscription or the
     * one-shot request show no further dialog on this instance.
     */
    private boolean dialogShown = false;

    /**
     * Geocoder.getFromLocation is a blocking call, so the lookup runs synchronously on whichever
     * thread delivers the location.
     */
    private void resolveRestrictedState(LatLng latLng) {
        // Locale.ENGLISH makes the returned country and area names English, which the literal
        // comparisons below depend on.
        Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            // No address, an address without a country or an IOException shows no dialog, so the
            // user is not blocked.
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getCountryName() == null) {
                return;
            }
            String country = addresses.get(0).getCountryName();
            String state = addresses.get(0).getAdminArea();
            System.out.println(country + "  " + state);
            // For India, only the listed admin areas trigger the dialog: "Assam" shows it, while
            // "Kerala" or a null state shows nothing.
            if (country.equalsIgnoreCase("India")) {
                if (state != null && (state.equalsIgnoreCase("Andhra Pradesh") || state.equalsIgnoreCase("Telangana") || state.equalsIgnoreCase("Odisha") || state.equalsIgnoreCase("Assam") || state.equalsIgnoreCase("Nagaland") || state.equalsIgnoreCase("Meghalaya"))) {
                    dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setMessage("Currently the fantasy service are not provided in your state (Restricted States Andhra Pradesh, Assam, Nagaland, Odisha, Sikkim or Telangana)").setPositiveButton("OK", this::onStateDialogOk);
                    // requireActivity throws if the fragment is detached; the isFinishing check
                    // keeps the dialog off an activity that is closing.
                    if (!dialogShown && !requireActivity().isFinishing()) {
                        dialogShown = true;
                        dialogBuilder.create().show();
                    }
                }
            } else {
                // Any country other than India gets the country-level message.
                dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setMessage("Currently the fantasy service are not provided in your country").setPositiveButton("OK", this::onCountryDialogOk);

                if (!dialogShown && !requireActivity().isFinishing()) {
                    dialogShown = true;
                    dialogBuilder.create().show();
                }
            }
        } catch (IOException e) {
        }
    }


    private void onStateDialogOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        goBack();
    }

    private void onCountryDialogOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        goBack();
    }

    /**
     * A result can batch several fixes; only the last one in the list is geocoded.
     */
    private LocationCallback createLocationCallback() {
        return new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                List<Location> locationList = locationResult.getLocations();
                if (locationList.size() > 0) {
                    Location location = locationList.get(locationList.size() - 1);
                    LatLng userLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    Logger.debug("resp", "MyLocation1: " + userLocation.latitude + "  " + userLocation.longitude);
                    resolveRestrictedState(userLocation);
                }
            }
        };
    }


    /**
     * The fused client can report null when no location is available, and in that case nothing
     * happens.
     */
    private void onLocationReceived(Location location) {
        if (location != null) {
            LatLng userLocation = new LatLng(location.getLatitude(), location.getLongitude());
            Logger.debug("resp", "MyLocation1: " + userLocation.latitude + "  " + userLocation.longitude);
            resolveRestrictedState(userLocation);
        }
    }

    /**
     * Registered as a field initializer, which happens during construction, before the fragment is
     * created, as registerForActivityResult requires. On return it re-checks GPS, so a user who
     * left GPS off sees the dialog again.
     */
    ActivityResultLauncher<Intent> locationSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            checkGpsEnabled();
        }
    });

    ActivityResultLauncher<Intent> permissionSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // On return from the app settings page the permission is checked again; if it is still
            // missing, the permission dialog reappears.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(true);
            } else {
                checkGpsEnabled();
            }
        }
    });

    /**
     * With fromSettings true the user is sent to this app's details page; with false, Dexter asks
     * again. Both calls in this class pass true.
     */
    private void onPermissionDialogClick(boolean fromSettings, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (fromSettings) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            permissionSettingsLauncher.launch(intent);
        } else {
            requestLocationPermission();
        }
    }

    private void openLocationSettings(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        locationSettingsLauncher.launch(intent);
    }

    /**
     * Runs on each onCreateView. A rationale request simply continues the system prompt without
     * showing an explanation.
     */
    private void requestLocationPermission() {
        Dexter.withContext(context).withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION).withListener(new PermissionListener() {

            @Override
            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                Logger.debug("TAG", "onPermissionsChecked: " );
                showPermissionDialog(true);
            }

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                 Logger.debug("TAG", "onPermissionsChecked: ");
                    LocationCallback callback = createLocationCallback();
                    // Asks for high-accuracy updates every 36000 ms (36 s), delivered at that same
                    // fastest rate, and only after a move of at least 500 m; each delivered result
                    // runs resolveRestrictedState.
                    LocationRequest request = LocationRequest.create().setInterval(36000).setFastestInterval(36000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setSmallestDisplacement(500);
                    fusedClient.requestLocationUpdates(request, callback, Looper.myLooper());
                // This adds a one-shot fix (or the GPS dialog) alongside the update subscription.
                checkGpsEnabled();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

        }).check();
    }


    /**
     * Stores the amount in the session as a string (for example 125.5f becomes "125.5") and
     * refreshes the label; balanceText must already be set by initViews.
     */
    public void setWinningBalance(float amt) {
        session.getUser().setWinningBalance("" + amt);
        winningBalance = amt;
        Logger.info("resp", "winning_bal : " + amt);
        balanceText.setText(context.getResources().getString(R.string.rs) + amountFormat.format(winningBalance));
    }

    public void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Enable GPS");
        // The dialog cannot be cancelled and has only the Enable button, so leaving it means going
        // to location settings.
        builder.setMessage("To continue deposit, we need to ensure that you're not from a restricted state.").setPositiveButton("Enable", this::openLocationSettings);
        builder.create().show();
    }


    public void showPermissionDialog(boolean fromSettings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Allow location permission");
        builder.setMessage("To continue deposit, we need to ensure that you're not from a restricted state.").setPositiveButton("Allow", (dialog, which) -> onPermissionDialogClick(fromSettings, dialog, which));
        builder.create().show();
    }

    public void requestLastLocation() {
        // The method returns early only when both fine and coarse location are denied; either one
        // is enough to continue.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            return;
        }
        // This token never reports cancellation, so the request always runs to completion or
        // failure.
        fusedClient.getCurrentLocation(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, new CancellationToken() {
            @Override
            public CancellationToken onCanceledRequested(@NonNull OnTokenCanceledListener listener) {
                return null;
            }

            @Override
            public boolean isCancellationRequested() {
                return false;
            }
        }).addOnSuccessListener((Activity) context, location -> {
            onLocationReceived(location);
        });
    }
}
