/*
 * Drives WalletFragment inside a HomeActivity against the StubServer, checking balances, the
 * verification badge and button wording, the profile dialog that guards deposits, and where each
 * wallet button leads. Each test stores a server user through openWallet, then changes the
 * server's live JSON to see whether the app picks the change up. start and openWallet are shared
 * with WithdrawTest.
 */
package com.daltebex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daltebex.activity.AddDepositActivity;
import com.daltebex.activity.HomeActivity;
import com.daltebex.activity.InstantKycActivity;
import com.daltebex.activity.UpdateKYCActivity;
import com.daltebex.fragment.AddDepositFragment;
import com.daltebex.model.UpdateModel;
import com.daltebex.model.UserModel;
import com.daltebex.session.MyApp;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;

import app.login.WinningFragment;
import prefs.PrefStore;
import utils.AppConstants;

/** The wallet (WalletFragment), opened from More's wallet icon, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Kept across openWallet calls within a test, so later calls reuse the same activity; null
     * until the first call.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws IOException {
        start();
    }

    /** MyApp's last tap time outlives a test while Robolectric's clock restarts: let taps through. */
    static void start() throws IOException {
        TestServer.startForHome();
        AppConstants.clickInterval = Long.MIN_VALUE;
    }

    @After
    public void tearDown() {
        // Static settings outlive the test in the same JVM, so both are put back here; the
        // verification test turns instantKycEnabled on.
        AppConstants.clickInterval = 500;
        AppConstants.instantKycEnabled = false;
        TestServer.stop();
    }

    @Test
    public void pullToRefreshShowsTheServersUser() throws Exception {
        home = openWallet(home, "101");
        assertEquals("₹173.50", text(R.id.total_balance));
        assertEquals(R.drawable.ic_verified_green, badge());
        // The app has already cached user 101, so changing the server's record shows whether a
        // refresh fetches again.
        serverUser("101").addProperty("deposit_balance", "200.00");
        serverUser("101").addProperty("bank_status", "reject");

        SwipeRefreshLayout refresh = home.findViewById(R.id.wallet_refresh);
        refresh.setRefreshing(true); // a swipe's spinner; its end animation needs a renderer
        // SwipeRefreshLayout keeps its listener in the private mListener field; calling onRefresh
        // on it runs what a finished swipe would, without simulating touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The app turns the spinner off once the answer is handled, so this waits for the refresh
        // to complete.
        TestServer.await(() -> !refresh.isRefreshing());

        // The total rises by exactly 100.00 between the two reads, while only deposit_balance
        // changed on the server.
        assertEquals("₹273.50", text(R.id.total_balance));
        assertEquals("₹203.00", text(R.id.user_bal_deposit)); // deposit + donation
        assertEquals("₹05.00", text(R.id.user_bal_donation)); // the coins
        // This is the same total as total_balance, written without the trailing zero.
        assertEquals("₹273.5", text(R.id.txtWalletBalance));
        // The refreshed user was also saved to the preference store, not only shown.
        assertEquals("200.00", new PrefStore(home).getUser().getDepositBalance());
        // bank_status reject turns the badge red and the button to Verify Now.
        assertEquals(R.drawable.ic_verified_red, badge());
        assertEquals("Verify Now", text(R.id.winnig_btn));

        // A refresh that gets no answer stops its spinner and says so; the wallet stays.
        MyApp.apiUrl = SplashTest.deadUrl() + "/";
        // Counted before the refresh, so that exactly one new toast can be required.
        int toasts = ShadowToast.shownToastCount();
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestServer.await(() -> !refresh.isRefreshing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("₹273.50", text(R.id.total_balance));
    }

    @Test
    public void profileDialogChecksInOrderThenARefusalThenTheUpdate() throws Exception {
        home = openWallet(home, "102"); // no email, DOB or state
        home.findViewById(R.id.btnDeposit).performClick();
        // The latest dialog is the profile sheet, opened because user 102's profile is incomplete.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Spinner state = sheet.findViewById(R.id.pan_state);
        // The state list arrives from the server asynchronously, and until the adapter is set the
        // spinner has nothing to check.
        TestServer.await(() -> state.getAdapter() != null);
        assertEquals("Select State", state.getAdapter().getItem(0));
        EditText email = sheet.findViewById(R.id.edtEmail);
        TextView dob = sheet.findViewById(R.id.pan_dob);

        // The checks run in order: email, email form, DOB, state. Each failing check stops the
        // submit and keeps the sheet open.
        submit(sheet, "Please Enter Email Address");
        email.setText("asha@");
        submit(sheet, "Please Enter Valid Email Address");
        email.setText("ravi@example.com"); // user 101's
        submit(sheet, "Please select DOB");
        dob.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens at the current year minus 18.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 18, picker.getDatePicker().getYear());
        picker.updateDate(2000, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The picked date is written to the field as year-month-day with zero padding.
        assertEquals("2000-01-15", dob.getText().toString());
        submit(sheet, "Please select State");
        select(state, 3); // Maharashtra, id 3
        // Renames the server's first state after the list has loaded. Spinner position 1 shows
        // that first state, so seeing Bihar there later proves the list was not fetched again.
        TestServer.server.data().getAsJsonArray("states").get(0).getAsJsonObject().addProperty("name", "Renamed");
        sheet.findViewById(R.id.btnSubmit).performClick();
        assertFalse(sheet.isShowing());
        // The refusal closes the old sheet and opens a new BottomSheetDialog, which has to be
        // awaited because the answer comes from the server.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog() != sheet);
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());

        Dialog fresh = ShadowDialog.getLatestDialog();
        assertTrue(fresh.isShowing());
        email = fresh.findViewById(R.id.edtEmail);
        // The new sheet starts with an empty email, not the refused one.
        assertEquals("", email.getText().toString());
        Spinner states = fresh.findViewById(R.id.pan_state);
        assertEquals("Bihar", states.getAdapter().getItem(1)); // the list kept: no second STATE_LIST
        email.setText("asha@example.com");
        ((TextView) fresh.findViewById(R.id.pan_dob)).setText("2000-01-15");
        select(states, 3);
        fresh.findViewById(R.id.btnSubmit).performClick();
        // An accepted update leads to AddDepositFragment in the home container.
        TestServer.await(() -> current() instanceof AddDepositFragment);
        UserModel saved = new PrefStore(home).getUser();
        assertEquals("asha@example.com 2000-01-15 3", saved.getEmailId() + " " + saved.getDob() + " " + saved.getStateId());
    }

    @Test
    public void verificationDecidesWordingBadgeAndWhereWinningsLead() throws Exception {
        home = openWallet(home, "101");
        assertEquals("Withdraw Now", text(R.id.winnig_btn));
        home.findViewById(R.id.btnDeposit).performClick(); // profile complete: no dialog
        assertEquals(AddDepositActivity.class.getName(), started());
        // For a verified user the winnings button swaps WinningFragment into the container, which
        // happens only once the main looper is idled.
        home.findViewById(R.id.user_bal_winning_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(current() instanceof WinningFragment);

        home = openWallet(home, "102"); // pan pending, bank rejected
        assertEquals("Verify Now", text(R.id.winnig_btn));
        assertEquals(R.drawable.ic_verified_red, badge());
        home.findViewById(R.id.user_bal_winning_btn).performClick();
        assertEquals(UpdateKYCActivity.class.getName(), started());
        // With instant KYC switched on, send_money leads to InstantKycActivity.
        AppConstants.instantKycEnabled = true;
        home.findViewById(R.id.send_money).performClick();
        assertEquals(InstantKycActivity.class.getName(), started());

        // A pending bank status on the server gives the orange badge once the wallet is reopened.
        serverUser("102").addProperty("bank_status", "pending");
        home = openWallet(home, "102");
        assertEquals(R.drawable.ic_verified_orange, badge());
    }

    /** The server's live record of user 101 or 102. */
    private static JsonObject serverUser(String id) {
        // Any id other than "101" picks the second record. The object is live, so properties added
        // to it change what the server answers afterwards.
        return TestServer.server.data().getAsJsonArray("users").get(id.equals("101") ? 0 : 1).getAsJsonObject();
    }

    /** Stores the server's user and settings as the login does; More's wallet icon opens the wallet. */
    static HomeActivity openWallet(HomeActivity home, String id) throws InterruptedException {
        // Both values are read from the server's data at call time, so changes a test made to it
        // earlier are included.
        MyApp.getPrefStore().saveUser(new Gson().fromJson(serverUser(id), UserModel.class));
        MyApp.getPrefStore().saveUpdateModel(new Gson().fromJson(TestServer.server.data().get("dynamic_key"), UpdateModel.class));
        // A null home sets up a new HomeActivity; otherwise the open one is reused and the wallet
        // is reopened in it.
        HomeActivity h = home != null ? home : Robolectric.setupActivity(HomeActivity.class);
        h.findViewById(R.id.btnMore).performClick();
        // More's screen is built asynchronously, so the wallet icon is awaited before the click.
        TestServer.await(() -> h.findViewById(R.id.imgWallet) != null);
        h.findViewById(R.id.imgWallet).performClick();
        TestServer.await(() -> h.findViewById(R.id.total_balance) != null);
        return h;
    }

    /**
     * If a warning fails to show, the latest toast still holds the previous warning's different
     * text, so the check fails; the sheet must also stay open.
     */
    private static void submit(Dialog sheet, String warning) {
        sheet.findViewById(R.id.btnSubmit).performClick();
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling runs the spinner's selection callback, which is posted on the main looper.
        shadowOf(getMainLooper()).idle();
    }

    private String started() {
        // Takes the next started activity off Robolectric's queue, so each call checks a newer
        // start; if none was started, this throws a NullPointerException.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int badge() {
        // The resource id the badge drawable was created from, so the colour variants compare as
        // ints.
        return shadowOf(((ImageView) home.findViewById(R.id.imgBadge)).getDrawable()).getCreatedFromResId();
    }
}
