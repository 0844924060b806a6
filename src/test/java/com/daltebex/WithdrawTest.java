/*
 * Opens WithdrawFragment from user 101's wallet and checks its location gate. Robolectric's
 * LocationManager supplies the fixes, GeocoderAnswer supplies the address each fix resolves to and
 * counts lookups, and the fragment answers with region, GPS or permission dialogs. setUp grants
 * both location permissions and enables GPS, and single tests undo these to reach the other paths.
 * One test covers the Paytm tab driven by paytm_enabled in dynamic_key.
 */
package com.daltebex;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.daltebex.activity.HomeActivity;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

import app.login.BankTransferFragment;
import app.login.PaytmWalletFragment;
import app.login.WalletFragment;
import app.login.WithdrawFragment;
import utils.AppConstants;

/** Withdraw (WithdrawFragment) and its region check, opened from the wallet's view-more. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    private HomeActivity home;
    /**
     * The application's LocationManager, whose shadow sets provider state and fixes.
     */
    private LocationManager locations;

    @Before
    public void setUp() throws IOException {
        WalletTest.start();
        // GeocoderAnswer keeps its answer and lookup count in static fields, which outlive a test.
        GeocoderAnswer.reset();
        // Granted by default so the fragment goes straight to locating; the denied-permission test
        // takes them back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        AppConstants.clickInterval = 500;
        TestServer.stop();
    }

    @Test
    public void locationInARestrictedStateShowsTheStateDialogAndOkLeaves() throws Exception {
        answer("India", "Telangana");
        // This becomes the provider's fix before the withdraw screen opens, so the first check
        // resolves it to Telangana.
        shadowOf(locations).simulateLocation(at(17.38, 78.48, 0)); // the last fix
        openWithdraw();
        assertEquals("₹50.50", ((TextView) home.findViewById(R.id.total_winning_bal)).getText().toString());
        // The region dialog comes after the lookup, not during openWithdraw.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Currently the fantasy service are not provided in your state"));

        // A fix one hour newer arrives as a location update. It is looked up, so lookups reaches
        // 2, yet the same dialog stays the latest.
        shadowOf(locations).simulateLocation(at(17.0, 80.0, 3600000)); // an update: no second dialog
        shadowOf(getMainLooper()).idle();
        assertEquals(2, GeocoderAnswer.lookups);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // OK closes the dialog and takes the user back out to the wallet.
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(current() instanceof WalletFragment);
    }

    @Test
    public void anAddressWithoutCountryOrStateShowsNoDialog() throws Exception {
        // With neither field set, the address has no country or state to match.
        answer(null, null);
        shadowOf(locations).simulateLocation(at(17.38, 78.48, 0));
        openWithdraw();
        // Waits for the first lookup, so that the second answer below applies only to the update.
        TestServer.await(() -> GeocoderAnswer.lookups == 1);
        answer("India", null);
        shadowOf(locations).simulateLocation(at(17.0, 80.0, 3600000));
        shadowOf(getMainLooper()).idle();
        assertEquals(2, GeocoderAnswer.lookups);
        // ProgressDialog extends AlertDialog, so if the latest one is the loading dialog, no
        // region dialog was shown.
        assertEquals(ProgressDialog.class, ShadowAlertDialog.getLatestAlertDialog().getClass()); // only the loading one
    }

    @Test
    public void paytmFlagYesInAnyCaseAddsItsTabAndShowsTheTabBar() throws Exception {
        // The flag is matched without regard to case, so "yES" counts as yes.
        TestServer.server.data().getAsJsonObject("dynamic_key").addProperty("paytm_enabled", "yES");
        openWithdraw();
        TabLayout tabs = home.findViewById(R.id.withdraw_tablayout);
        ViewPager2 pager = home.findViewById(R.id.withdraw_pager);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Bank Transfer|Paytm Wallet", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText());
        assertFalse(pager.isUserInputEnabled()); // no swiping: tabs only
        // Selecting the second tab makes the pager create its page.
        tabs.getTabAt(1).select();
        shadowOf(getMainLooper()).idle();
        Fragment withdraw = current();
        // FragmentStateAdapter tags each page "f" plus its item id; here f0 and f1 are the bank
        // and Paytm pages.
        assertTrue(withdraw.getChildFragmentManager().findFragmentByTag("f0") instanceof BankTransferFragment);
        assertTrue(withdraw.getChildFragmentManager().findFragmentByTag("f1") instanceof PaytmWalletFragment);

        // Any other value leaves one tab and hides the bar, which is checked after reopening
        // withdraw.
        TestServer.server.data().getAsJsonObject("dynamic_key").addProperty("paytm_enabled", "No");
        openWithdraw();
        tabs = home.findViewById(R.id.withdraw_tablayout);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(1, tabs.getTabCount());
    }

    @Test
    public void gpsOffAsksToEnableItAndChecksAgainOnReturn() throws Exception {
        shadowOf(locations).setProviderEnabled(GPS_PROVIDER, false);
        openWithdraw();
        // With GPS off, the first dialog is the request to enable it, not a region check.
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enable GPS", shadowOf(gps).getTitle());
        gps.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        shadowOf(locations).setProviderEnabled(GPS_PROVIDER, true); // the user turns GPS on there
        shadowOf(locations).setLastKnownLocation(GPS_PROVIDER, at(40.7, -74.0, 0));
        answer("United States", "New York");
        // Even RESULT_CANCELED leads to a new check, so on return the fragment looks at the GPS
        // state, not the result code.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        // United States gives the country wording, where Telangana gave the state wording.
        assertEquals("Currently the fantasy service are not provided in your country",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void deniedPermissionShowsItsDialogThatLeadsToAppSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        openWithdraw();
        // Dexter asks from its own DexterActivity: start it and deny its request
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        assertTrue(asking.isFinishing());

        AlertDialog allow = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow location permission", shadowOf(allow).getTitle());
        allow.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is for this app's own package.
        assertEquals("package:com.daltebex", settings.getData().toString());

        // The permissions stay denied, so the return brings a new allow dialog rather than the old
        // one.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null); // still denied
        shadowOf(getMainLooper()).idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != allow && again.isShowing());
    }

    /** User 101's wallet, then its view-more. */
    private void openWithdraw() throws InterruptedException {
        home = WalletTest.openWallet(home, "101");
        home.findViewById(R.id.transaction_view_more).performClick();
        // Both conditions are awaited, because the fragment can be in the container before its
        // view is created.
        TestServer.await(() -> current() instanceof WithdrawFragment && current().getView() != null);
    }

    private static void answer(String country, String state) {
        // A null country or state leaves that field unset, which the empty-address test relies on.
        Address address = new Address(Locale.ENGLISH);
        address.setCountryName(country);
        address.setAdminArea(state);
        GeocoderAnswer.addresses = Collections.singletonList(address);
    }

    private static Location at(double latitude, double longitude, long later) {
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // later is in milliseconds from now; 3600000 makes a fix one hour newer than one made with
        // 0.
        location.setTime(System.currentTimeMillis() + later);
        return location;
    }

    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
