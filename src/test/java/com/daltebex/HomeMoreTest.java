package com.daltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daltebex.activity.HelpDeskActivity;
import com.daltebex.activity.HomeActivity;
import com.daltebex.activity.PromoteAppFormActivity;
import com.daltebex.fragment.AddDepositFragment;
import com.daltebex.model.MenuModal;
import com.daltebex.model.UpdateModel;
import com.daltebex.model.UserModel;
import com.daltebex.session.MyApp;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.login.AffiliationFragment;
import app.login.MoreFragment;
import app.login.WalletFragment;
import prefs.PrefStore;
import utils.AppConstants;

/** HomeActivity and its More tab from a logged-in start, with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreTest {

    private final Gson gson = new Gson();
    private PrefStore prefs;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestServer.startForHome();
        prefs = MyApp.getPrefStore();
        var data = TestServer.server.data();
        prefs.saveUpdateModel(gson.fromJson(data.get("dynamic_key"), UpdateModel.class));
        prefs.saveMenuList(Arrays.asList(gson.fromJson(data.get("menu_list"), MenuModal[].class)));
        prefs.putBoolean("appIsLogin", true);
    }

    @After
    public void tearDown() {
        AppConstants.bonusEnabled = true;
        TestServer.stop();
    }

    /** Saves user `index` of the server's data as the start does, and opens Home. */
    private void startHome(int index) {
        prefs.saveUser(gson.fromJson(TestServer.server.data().getAsJsonArray("users").get(index), UserModel.class));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    /** Taps the More tab; waits for the server's list. */
    private View openMore() throws Exception {
        Fragment before = current();
        ((View) home.findViewById(R.id.btnLive).getParent()).findViewById(R.id.btnMore).performClick();
        TestServer.await(() -> current() != before && current() instanceof MoreFragment && list(R.id.recyclerMore).getAdapter() != null);
        return current().requireView();
    }

    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private RecyclerView list(int id) {
        return current().requireView().findViewById(id);
    }

    /** The list's rows as its adapter binds them, whatever fits on the screen. */
    private List<View> rows(int id) {
        RecyclerView recycler = list(id);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private String titles(int id) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(id)) titles.add(text(row, R.id.txtTitle));
        return String.join(", ", titles);
    }

    @Test
    public void moreTabShowsTheServersList() throws Exception {
        startHome(0);
        openMore();
        assertEquals("Terms & Conditions", text(list(R.id.recyclerMore).getChildAt(0), R.id.txtTitle));
        assertEquals("Terms & Conditions, Affiliation, How to Play, Become a Promoter, Request a Call Back", titles(R.id.recyclerMore));
        assertEquals("Instagram, Facebook, Telegram, WhatsApp, Twitter", titles(R.id.recyclerSocial));
    }

    @Test
    public void filtersAndOrdersTheList() throws Exception {
        prefs.saveUpdateModel(gson.fromJson("{\"top_terms_condition\":\"No\"}", UpdateModel.class));
        // Equal orders keep the server's sequence: "How to Play" comes first in the data.
        TestServer.server.data().getAsJsonArray("more_list").get(4).getAsJsonObject().addProperty("order", "3");
        startHome(1);
        openMore();
        assertEquals("How to Play, Become a Promoter, Request a Call Back", titles(R.id.recyclerMore));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void balancePanelSums() throws Exception {
        startHome(0);
        View more = openMore();
        // 100 deposit + 50.50 winning + 20 borrowed + 10 bonus + 5 coin; the deposit row adds the coin
        assertEquals("\u20b9185.50", text(more, R.id.total_balance_add_cash));
        assertEquals("\u20b9105.00", text(more, R.id.deposit_balance));
        assertEquals(View.VISIBLE, more.findViewById(R.id.layBonus).getVisibility());

        AppConstants.bonusEnabled = false;
        more = openMore();
        assertEquals("\u20b9175.50", text(more, R.id.total_balance_add_cash));
        assertEquals(View.GONE, more.findViewById(R.id.layBonus).getVisibility());

        prefs.saveUser(gson.fromJson("{\"deposit_balance\":\"0.125\"}", UserModel.class));
        more = openMore();
        assertEquals("\u20b900.13", text(more, R.id.total_balance_add_cash));
    }

    @Test
    public void toolbarAndWalletPanel() throws Exception {
        startHome(0);
        View more = openMore();
        more.findViewById(R.id.toolbar_menu).performClick();
        CharSequence[] menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals("[My Profile, Refer & Earn, Help Desk]", Arrays.toString(menu));
        View wallet = more.findViewById(R.id.layWallet), balances = more.findViewById(R.id.layBal), toggle = more.findViewById(R.id.btnMore);
        home.findViewById(R.id.txtWalletBalance).performClick();
        assertEquals(View.VISIBLE, wallet.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, balances.getVisibility());
        assertEquals("Less", text(more, R.id.txtMoreLbl));
        toggle.performClick();
        assertEquals(View.GONE, balances.getVisibility());
        assertEquals("More", text(more, R.id.txtMoreLbl));
        wallet.performClick();
        assertEquals(View.GONE, wallet.getVisibility());

        home.findViewById(R.id.txtWalletBalance).performClick();
        assertTrue(tap(more.findViewById(R.id.btnAddCash)) instanceof AddDepositFragment);
        assertEquals(View.GONE, wallet.getVisibility());
        assertTrue(tap(more.findViewById(R.id.imgWallet)) instanceof WalletFragment);
    }

    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    private Fragment tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return current();
    }

    @Test
    public void rowsOpenTheirTargets() throws Exception {
        startHome(0);
        openMore();
        List<View> rows = rows(R.id.recyclerMore);
        rows.get(3).performClick();
        assertEquals(PromoteAppFormActivity.class.getName(), started().getComponent().getClassName());
        rows.get(4).performClick();
        assertEquals(HelpDeskActivity.class.getName(), started().getComponent().getClassName());
        List<String> opened = new ArrayList<>();
        for (View row : rows(R.id.recyclerSocial)) {
            row.performClick();
            opened.add(started().getDataString());
        }
        assertEquals(List.of("https://www.instagram.com/dxfantasy", "fb://page/dxfantasy", "https://t.me/dxfantasy",
                "https://api.whatsapp.com/send?phone=919800000000", "https://twitter.com/dxfantasy"), opened);

        // Without an app for fb:// the page's web address opens instead.
        shadowOf(home.getApplication()).checkActivities(true);
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("https");
        ComponentName web = new ComponentName("web", "web.Browser");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(web);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(web, browser);
        rows(R.id.recyclerSocial).get(1).performClick();
        assertEquals("https://www.facebook.com/dxfantasy", started().getDataString());

        WebView page = (WebView) tap(rows.get(0)).requireView();
        assertEquals("https://www.sports-app.example/terms_and_conditions.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(tap(rows.get(1)) instanceof AffiliationFragment);

        // Re-created by the system (a rotation), the web page on the back stack comes back with its address.
        home = controller.recreate().get();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.sports-app.example/terms_and_conditions.html", shadowOf((WebView) current().requireView()).getLastLoadedUrl());
    }
}
