/*
 * Runs the home screen. It first checks that app data is stored, then wires three tab buttons;
 * each tab clears the back stack and swaps a new fragment into fragment_container, and the live
 * tab opens first. The sport id for the match tabs comes from the first stored sport, falling back
 * to "1". Screens call back into the activity to refresh the wallet text and to open a menu built
 * from the stored menu list.
 */
package com.daltebex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daltebex.R;
import com.daltebex.model.MenuModal;
import com.daltebex.model.SportsModel;
import com.daltebex.session.BaseActivity;

import java.util.List;

import app.login.CompletedMatchesFragment;
import app.login.LiveMatchFragment;
import app.login.MoreFragment;
import utils.AppUtils;

/**
 * The home screen: the live and completed matches of the saved sport and the More tab, switched
 * with the buttons under fragment_container, and the wallet balance.
 */
public class HomeActivity extends BaseActivity {

    private TextView walletBalanceText;
    /**
     * Used when the stored sport list is empty. Otherwise onCreate replaces it with the first
     * sport's id.
     */
    private String sportsId = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first login opens Home before any app data is stored (the start loads it only for a
        // stored user): hand over to the start once, which loads it and opens Home again.
        if (prefStore.getSportsList() == null) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        walletBalanceText = findViewById(R.id.txtWalletBalance);
        // The wallet balance opens and closes the More tab's wallet panel.
        walletBalanceText.setOnClickListener(v -> {
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Any other tab ignores the tap, so the toggle works only while More is shown.
            if (shown instanceof MoreFragment) ((MoreFragment) shown).toggleWallet();
        });
        List<SportsModel> sports = AppUtils.safeList(prefStore.getSportsList());
        // Only the first sport is used. For example, if the first stored entry has id "2", both
        // match tabs load sport 2.
        if (!sports.isEmpty()) sportsId = sports.get(0).getSportsId();
        // The lambdas read sportsId when tapped, so each tap builds a fresh fragment with the
        // current id.
        findViewById(R.id.btnLive).setOnClickListener(v -> showTab(LiveMatchFragment.newInstance(sportsId)));
        findViewById(R.id.btnCompleted).setOnClickListener(v -> showTab(CompletedMatchesFragment.newInstance(sportsId)));
        findViewById(R.id.btnMore).setOnClickListener(v -> showTab(new MoreFragment()));
        // Posted to the container so the first tab resumes once the window is attached: the lists
        // load on their first visible resume.
        if (savedInstanceState == null) findViewById(R.id.fragment_container).post(() -> showTab(LiveMatchFragment.newInstance(sportsId)));
    }

    /**
     * Pops every back stack entry first, so screens opened over a tab do not stay on top of the
     * new tab. It then replaces the container without adding to the back stack, so Back does not
     * return to the earlier tab.
     */
    private void showTab(Fragment fragment) {
        getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /** The tag of screen number `screen` in the navigator. */
    public static String getFragmentTag(int screen) {
        return "screen_" + screen;
    }

    public void updateWalletBalance(String balance) {
        // Prepends the rs string to the balance, e.g. "150" shows as that prefix followed by 150.
        // walletBalanceText exists only once onCreate has passed the data check.
        walletBalanceText.setText(getString(R.string.rs) + balance);
    }

    /** Lists the menu items the start saved. */
    public void openMenu() {
        List<MenuModal> menu = AppUtils.safeList(prefStore.getMenuList());
        // Titles are copied in list order, so dialog positions match menu positions. An empty list
        // gives a dialog with only its title.
        String[] titles = new String[menu.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = menu.get(i).getTitle();
        new AlertDialog.Builder(this).setTitle("Menu").setItems(titles, null).show();
    }
}
