package com.daltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltebex.activity.HomeActivity;
import com.daltebex.activity.LoginActivity;
import com.daltebex.activity.SplashActivity;
import com.daltebex.activity.WebviewActivity;
import com.daltebex.model.UpdateModel;
import com.daltebex.model.UserModel;
import com.daltebex.session.MyApp;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.login.ForgotPasswordFragment;
import app.login.SignupFragment;
import prefs.PrefStore;
import utils.AppConstants;

/** LoginFragment in LoginActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;
    private PrefStore prefs;

    @Before
    public void setUp() throws Exception {
        TestServer.startForApp();
        prefs = MyApp.getPrefStore();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /** Lets the next tap through MyApp.isClickAllowed, whatever tap an earlier test made. */
    private static void allowTap() throws Exception {
        Field last = MyApp.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, SystemClock.elapsedRealtime() - AppConstants.clickInterval);
    }

    private void login(String phone, String password) {
        field(R.id.login_edit).setText(phone);
        field(R.id.password).setText(password);
        field(R.id.password).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void loginOpensHomeWithTheSavedUser() throws Exception {
        UpdateModel settings = new Gson().fromJson("{\"top_terms_condition\":\"no\",\"geolocation_banned_state_data\":\"Goa\"}", UpdateModel.class);
        prefs.saveUpdateModel(settings);
        field(R.id.login_edit).setText("9876543210");
        field(R.id.password).setText("secret123");
        allowTap();
        activity.findViewById(R.id.login_btn).performClick();

        TestServer.await(activity::isFinishing);
        UserModel user = prefs.getUser();
        assertEquals("101", user.getUserId());
        // 100 + 50.50 + 10 bonus + 2 cashback; extra balance is left out by default.
        assertTrue(prefs.getString("user").contains("\"total_balance\":162.5"));
        assertTrue(prefs.getBoolean("appIsLogin"));
        assertEquals("tk-101-7f3a9c", MyApp.tokenNo);
        assertEquals(1, prefs.getInt("splash_count"));
        // Only the banned states come from the login answer; the other settings stay.
        assertEquals("no", prefs.getUpdateModel().getTopTermsCondition());
        assertTrue(prefs.getString("update_model").contains("Andhra Pradesh,Telangana"));
        assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** On a fresh install, Home hands over to the start once, which stores the app data. */
    @Test
    public void firstLoginStoresTheAppDataBeforeHomesTabs() throws Exception {
        allowTap();
        login("9876543210", "secret123");
        TestServer.await(activity::isFinishing);
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(first.isFinishing());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        TestServer.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertFalse(home.isFinishing());
        home.findViewById(R.id.btnMore).performClick();
        TestServer.await(() -> home.findViewById(R.id.recyclerMore) != null && ((RecyclerView) home.findViewById(R.id.recyclerMore)).getChildCount() > 0);
        RecyclerView more = home.findViewById(R.id.recyclerMore);
        // The server's top_terms_condition "yes" puts the terms first; user 101 is an affiliate.
        assertEquals(5, more.getAdapter().getItemCount());
        assertEquals("Terms & Conditions", ((TextView) more.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void validationShowsOnlyTheFirstFailure() throws Exception {
        String[][] cases = {
                {"", "", "Please Enter Phone Number"},
                {"+91987", "", "Please Enter Phone Number Without + Sign"},
                {"98765", "", "Please Enter Valid Phone Number"},
                {"9876543210", "  ", "Please Enter Password"},
                {"9876543210", "12345", "Your Password must be more than 6 characters."},
        };
        for (String[] c : cases) {
            login(c[0], c[1]);
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(5, ShadowToast.shownToastCount());
        // No request was started: a request shows its progress dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void phoneFieldFiltersAndCheckMark() {
        EditText phone = field(R.id.login_edit);
        View check = activity.findViewById(R.id.check_uncheck);
        for (char c : "98 76a54 32105".toCharArray()) phone.append(String.valueOf(c));
        assertEquals("9876543210", phone.getText().toString());
        assertEquals(View.VISIBLE, check.getVisibility());
        phone.getText().delete(9, 10);
        assertEquals(View.INVISIBLE, check.getVisibility());
    }

    @Test
    public void refusedLoginShowsTheServerMessage() throws Exception {
        login("9876543210", "wrong-pass");
        TestServer.await(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs.getBoolean("appIsLogin"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void referralCodeIsTakenFromTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String[][] cases = {
                {"Fantasy_AB12(1).apk", "AB12"},
                {"get fantasy_XY34 (2)", "XY34"},
                {"Fantasy_", ""},
                {"Other_CD56", ""},
        };
        for (String[] c : cases) {
            prefs.putString("ref_code_first_time", "");
            clipboard.setPrimaryClip(ClipData.newPlainText("code", c[0]));
            controller.pause().resume();
            assertEquals(c[0], c[1], prefs.getString("ref_code_first_time"));
        }
        // A stored code is kept.
        prefs.putString("ref_code_first_time", "KEEP");
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "Fantasy_NEW1"));
        controller.pause().resume();
        assertEquals("KEEP", prefs.getString("ref_code_first_time"));
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        allowTap();
        activity.findViewById(R.id.txtTnc).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("Terms & Condition", terms.getStringExtra("title"));
        assertTrue(terms.getStringExtra("web_url").endsWith("/terms_and_conditions.html"));
        allowTap();
        activity.findViewById(R.id.forgot_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container) instanceof ForgotPasswordFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        allowTap();
        activity.findViewById(R.id.txtSignup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container) instanceof SignupFragment);
    }
}
