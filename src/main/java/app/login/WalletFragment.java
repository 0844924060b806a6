/*
 * Shows the user's wallet screen: balance cards, a verification badge and entry points to deposit,
 * withdraw, KYC, statement, referral, affiliation and a Telegram group. Balances come from the
 * stored session user, and a pull-to-refresh or a missing user triggers a USER_DETAIL request
 * whose success rewrites the session and redraws the cards. A deposit tap checks that email, state
 * and date of birth are on file, and if any is missing opens a bottom sheet that collects them,
 * posts UPDATE_PROFILE and then moves to the deposit screen. The state list is fetched once and
 * cached in stateList, and stateSpinner, stateIds and selectedStateId are shared between that
 * fetch, the dialog and its submit check.
 */
package app.login;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.daltebex.R;
import com.daltebex.activity.AddDepositActivity;
import com.daltebex.activity.HomeActivity;
import com.daltebex.activity.InstantKycActivity;
import com.daltebex.activity.UpdateKYCActivity;
import com.daltebex.activity.WithdrawListActivity;
import com.daltebex.api.ApiManager;
import com.daltebex.fragment.AddDepositFragment;
import com.daltebex.model.TransactionModel;
import com.daltebex.model.UserModel;
import com.daltebex.session.MyApp;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import network.ApiCallback;
import network.ApiRequest;

import base.BaseFragment;

import utils.AppConstants;
import utils.AppUtils;
import utils.FragmentNavigator;
import utils.Logger;
import utils.ViewUtils;

/**
 * Wallet screen fragment; it relies on BaseFragment for context, session, gson, setupView and the
 * fragment tag helper.
 */
public class WalletFragment extends BaseFragment {
    LinearLayout depositCardBtn, rewardsBtn, borrowedBtn, winningCardBtn, donationBtn, viewMoreBtn,
            updateKycBtn, statementRequestBtn, sendMoneyBtn, referralBtn, withdrawHistoryBtn,affiliationBtn;

    TextView totalBalanceText, coinsText, donationText, bonusText;
    TextView depositText;
    TextView winningText;
    TextView borrowedText, responsibleText;
    TextView actionText;
    TextView winningMessageText;
    TextView winLabelText;
    TextView depositBtn;
    TextView depositLabelText;
    SwipeRefreshLayout refreshLayout;

    /**
     * Last balances read from the session user, rewritten by refreshWallet and updateBalanceViews
     * each time they run.
     */
    float totalAmount = 0f;
    float depositAmount = 0f;
    float winningAmount = 0f;
    float borrowedAmount = 0f;
    float bonusAmount = 0f;
    private ImageView badgeImage;
    float coinsAmount = 0f;
    private LinearLayout bonusCard;
    List<TransactionModel> transactions;
    /**
     * State id picked in the dialog spinner; both "" and the placeholder id "0" count as no choice
     * in submitDialog. It is a field, so a choice survives into the next dialog.
     */
    private String selectedStateId = "";
    int page;
    int pageSize;
    boolean isLoading;
    boolean isLastPage;
    /**
     * Recreated in each showDobDialog call and mutated by onDobSet, so it always belongs to the
     * dialog shown last.
     */
    private Calendar dobCalendar;
    private CardView callCard;
    private DatePickerDialog dobPicker;
    float donationAmount = 0f;
    /**
     * Parallel to the spinner entries: index 0 is the placeholder "0", and index i holds the id of
     * stateList entry i-1.
     */
    private String[] stateIds;
    /**
     * Cached state list from fetchStates; while it is non-null, showDobDialog builds the spinner
     * from it and makes no request.
     */
    private JsonArray stateList;
    /**
     * Rebound to the spinner of each new dialog, so a fetchStates response fills whichever dialog
     * was opened most recently.
     */
    private Spinner stateSpinner;

    /**
     * Posts user_id and token_no to USER_DETAIL. On success it rebuilds the UserModel, stores its
     * computed total and saves it, recolours the badge and then redraws every card from the
     * session.
     */
    private void fetchUserDetail() {

        JsonObject params = new JsonObject();

        try {
            params.put("user_id", session.getUser().getUserId());
            params.put("token_no", session.getUser().getTokenNo());
        } catch (JsonException e) {
            e.printStackTrace();
        }
        // During a pull-to-refresh the swipe spinner already shows activity, so the request's own
        // progress indicator is suppressed to avoid two.
        boolean showProgress = refreshLayout == null || !refreshLayout.isRefreshing();
        ApiRequest.send(context, showProgress, ApiManager.USER_DETAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(JsonObject resp, int statusCode) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                Logger.debug(TAG, "USER USER_DETAIL: " + resp.toString());
                // A false status skips the model update, but the redraw at the end still runs and
                // shows the cached session values.
                if (resp.optBoolean("status")) {
                    JsonObject data = resp.optJsonObject("data");
                    UserModel userModel = gson.fromJson(data.toString(), UserModel.class);

                    // The bonus balance only counts toward the total when the flag is set
                    float total = 0.0f;
                    if (AppConstants.includeBonusInTotal) {
                        // Example: deposit 100, winning 50, borrowed 0, bonus 20 and donation 5
                        // give 175 with the flag set and 155 without it.
                        total = AppUtils.toFloat(userModel.getDepositBalance()) +
                                AppUtils.toFloat(userModel.getWinningBalance()) +
                                AppUtils.toFloat(userModel.getBorrowedBalance()) +
                                AppUtils.toFloat(userModel.getBonusBalance()) +
                                AppUtils.toFloat(userModel.getDonationBalance());
                    } else {
                        total = AppUtils.toFloat(userModel.getDepositBalance()) +
                                AppUtils.toFloat(userModel.getWinningBalance()) +
                                AppUtils.toFloat(userModel.getBorrowedBalance()) +
                                AppUtils.toFloat(userModel.getDonationBalance());
                    }

                    // The total is set before saveUser so the stored user carries it.
                    userModel.setTotalBalance(total);
                    // The host gets the raw float as text, e.g. 155.0, not the formatted amount
                    // shown on the cards.
                    if (context instanceof HomeActivity) {
                        ((HomeActivity) context).updateWalletBalance(String.valueOf(total));
                    }
                    session.saveUser(userModel);

                    // Badge rule: green when both PAN and bank are approved, red when either is
                    // rejected, orange for any other pair. Values are lowercased first, so
                    // "Approve" also matches.
                    if (userModel.getPanStatus().toLowerCase().equals("approve") &&
                            userModel.getBankStatus().toLowerCase().equals("approve")) {
                        badgeImage.setImageResource(R.drawable.ic_verified_green);
                    } else if (userModel.getPanStatus().toLowerCase().equals("reject") ||
                            userModel.getBankStatus().toLowerCase().equals("reject")) {
                        badgeImage.setImageResource(R.drawable.ic_verified_red);
                    } else {
                        badgeImage.setImageResource(R.drawable.ic_verified_orange);
                    }
                    AppUtils.updateSessionFromResponse(resp, session);
                }
                // These run whether or not the status was true, so the labels and cards always
                // match what the session now holds.
                refreshWallet();
                updateBalanceViews();
            }

            // Only the refresh spinner is stopped here; the cards keep their current values.
            @Override
            public void onFailure(String error, int statusCode) {
                // The spinner stops and the user is told; the screen keeps the cached user.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                AppUtils.showErrorToast(context, "Unable to refresh the wallet. Please check your connection.");
            }
        });
    }

    /**
     * Reloads the session from MyApp.getPrefStore() and repeats the balance and total calculation
     * used by refreshWallet, without touching the verification labels.
     */
    private void updateBalanceViews() {

        DecimalFormat formatter = AppUtils.getDecimalFormat("00.00");

        // Replaces the fragment's session reference, so the reads below use the preference store's
        // current user.
        session = MyApp.getPrefStore();
        depositAmount = AppUtils.toFloat(session.getUser().getDepositBalance());
        winningAmount = AppUtils.toFloat(session.getUser().getWinningBalance());
        borrowedAmount = AppUtils.toFloat(session.getUser().getBorrowedBalance());
        bonusAmount = AppUtils.toFloat(session.getUser().getBonusBalance());
        coinsAmount = AppUtils.toFloat(session.getUser().getCoinBalance());
        donationAmount = AppUtils.toFloat(session.getUser().getDonationBalance());

        if (AppConstants.includeBonusInTotal) {
            totalAmount = depositAmount + winningAmount + borrowedAmount + bonusAmount + donationAmount;
        } else {
            totalAmount = depositAmount + winningAmount + borrowedAmount + donationAmount;
        }

        session.getUser().setTotalBalance(totalAmount);

        totalBalanceText.setText(context.getResources().getString(R.string.rs) + formatter.format(totalAmount));
        // The deposit card shows deposit plus donation: deposit 100 and donation 5 show as 105.
        depositText.setText(context.getResources().getString(R.string.rs) + formatter.format(depositAmount + donationAmount));
        winningText.setText(context.getResources().getString(R.string.rs) + formatter.format(winningAmount));
        borrowedText.setText(context.getResources().getString(R.string.rs) + formatter.format(borrowedAmount));
        donationText.setText(context.getResources().getString(R.string.rs) + formatter.format(coinsAmount));
        bonusText.setText(context.getResources().getString(R.string.rs) + formatter.format(bonusAmount));
    }

    /**
     * Sets the withdraw or verify labels from the stored verification state, then draws the
     * balance cards. If there is no stored user, it asks the server instead.
     */
    private void refreshWallet() {
        DecimalFormat formatter = AppUtils.getDecimalFormat("00.00");
        // HALF_UP rounds ties away from zero. If the format keeps two decimals, 0.125 shows as
        // 0.13 rather than the 0.12 that DecimalFormat's default HALF_EVEN gives.
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        // The null and empty checks come first so toLowerCase is never called on a missing status.
        // A null user falls to the "Verify Now" branch.
        if (session.getUser() != null &&
                !TextUtils.isEmpty(session.getUser().getPanStatus()) &&
                !TextUtils.isEmpty(session.getUser().getBankStatus()) &&
                session.getUser().getPanStatus().toLowerCase().equals("approve") &&
                session.getUser().getBankStatus().toLowerCase().equals("approve")) {

            actionText.setText("Withdraw Now");
            winLabelText.setText("Withdraw Now");
            depositLabelText.setText("Add Deposit");
            winningMessageText.setText("Your account is verified you can withdraw anytime");
        } else {
            winLabelText.setText("Verify Now");
            actionText.setText("Verify Now");
            winningMessageText.setText("Verify your account to activate withdraw money");
            depositLabelText.setText("Add Deposit");
        }

        if (session.getUser() != null) {

            depositAmount = AppUtils.toFloat(session.getUser().getDepositBalance());
            winningAmount = AppUtils.toFloat(session.getUser().getWinningBalance());
            borrowedAmount = AppUtils.toFloat(session.getUser().getBorrowedBalance());
            bonusAmount = AppUtils.toFloat(session.getUser().getBonusBalance());
            coinsAmount = AppUtils.toFloat(session.getUser().getCoinBalance());
            donationAmount = AppUtils.toFloat(session.getUser().getDonationBalance());

            totalAmount = 0.0f;
            if (AppConstants.includeBonusInTotal) {
                totalAmount = depositAmount + winningAmount + borrowedAmount + bonusAmount + donationAmount;
            } else {
                totalAmount = depositAmount + winningAmount + borrowedAmount + donationAmount;
            }

            session.getUser().setTotalBalance(totalAmount);

            totalBalanceText.setText(context.getResources().getString(R.string.rs) + formatter.format(totalAmount));
            depositText.setText(context.getResources().getString(R.string.rs) + formatter.format(depositAmount + donationAmount));
            winningText.setText(context.getResources().getString(R.string.rs) + formatter.format(winningAmount));
            borrowedText.setText(context.getResources().getString(R.string.rs) + formatter.format(borrowedAmount));
            donationText.setText(context.getResources().getString(R.string.rs) + formatter.format(coinsAmount));
            bonusText.setText(context.getResources().getString(R.string.rs) + formatter.format(bonusAmount));

        } else {
            // fetchUserDetail's success handler calls back into this method once the session has
            // been saved.
            fetchUserDetail();
        }
    }

    /**
     * Loads STATE_LIST and fills the current stateSpinner with a "Select State" placeholder
     * followed by the server's states, preselecting the user's saved state when it matches an id.
     */
    private void fetchStates() {

        ApiRequest.send(context,true, ApiManager.STATE_LIST, new JsonObject(), new ApiCallback() {
            @Override
            public void onSuccess(JsonObject response, int statusCode) {
                Logger.debug("TAG", "onSuccessResult: " + response);
                // A false status or a request failure leaves stateList unchanged, so the next
                // dialog fetches again.
                if (response.optBoolean("status")) {
                    try {
                        int selectedIndex = 0;
                        stateList = response.getJsonArray("data");
                        int lengthStateList = stateList.length();
                        // One extra slot holds the placeholder, so 3 states give 4 entries and
                        // spinner position i maps to stateList entry i-1.
                        String[] stateNames = new String[lengthStateList + 1];
                        stateIds = new String[lengthStateList + 1];

                        // With an empty list no adapter is set and the spinner stays blank.
                        if (lengthStateList > 0) {
                            stateNames[0] = "Select State";
                            stateIds[0] = "0";

                            for (int i = 1; i < stateNames.length; i++) {
                                JsonObject state = stateList.getJsonObject(i - 1);
                                stateNames[i] = state.optString("name");
                                stateIds[i] = state.optString("id");

                                if (session.getUser().getStateId() != null &&
                                        session.getUser().getStateId().equals(state.optString("id"))) {
                                    Logger.debug("TAG", "onSuccessResult: " + i);
                                    selectedIndex = i;
                                }
                            }
                            ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_item1, stateNames);
                            stateSpinner.setAdapter(adapter);

                            // With no matching id the spinner stays on the placeholder at position
                            // 0.
                            if (selectedIndex != 0) {
                                stateSpinner.setSelection(selectedIndex);
                            }
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(String error, int statusCode) {

            }
        });

    }

    /**
     * Resets the paging fields, binds every view, shows or hides the call card and the affiliation
     * row, and sets the badge colour from the stored user.
     */
    @Override
    public void initViews(View view) {

        page = 0;
        pageSize = 5;
        isLoading = false;
        isLastPage = false;
        transactions = new ArrayList<>();
        totalBalanceText = view.findViewById(R.id.total_balance);
        depositCardBtn = view.findViewById(R.id.user_bal_deposit_btn);
        depositBtn = view.findViewById(R.id.btnDeposit);
        winningCardBtn = view.findViewById(R.id.user_bal_winning_btn);
        borrowedBtn = view.findViewById(R.id.user_bal_borrowed_btn);
        rewardsBtn = view.findViewById(R.id.user_bal_rewards_btn);
        donationBtn = view.findViewById(R.id.user_bal_donation_btn);
        depositText = view.findViewById(R.id.user_bal_deposit);
        // Selecting a TextView lets it scroll as a marquee when the layout ellipsizes it that way.
        depositText.setSelected(true);
        winningText = view.findViewById(R.id.user_bal_winning);
        winningText.setSelected(true);
        borrowedText = view.findViewById(R.id.user_bal_borrowed);
        borrowedText.setSelected(true);
        coinsText = view.findViewById(R.id.user_bal_coins);
        donationText = view.findViewById(R.id.user_bal_donation);
        viewMoreBtn = view.findViewById(R.id.transaction_view_more);
        winLabelText = view.findViewById(R.id.txtLblWin);
        updateKycBtn = view.findViewById(R.id.update_kyc);
        statementRequestBtn = view.findViewById(R.id.statement_request);
        sendMoneyBtn = view.findViewById(R.id.send_money);
        referralBtn = view.findViewById(R.id.my_referral);
        actionText = view.findViewById(R.id.winnig_btn);
        winningMessageText = view.findViewById(R.id.winning_text);
        refreshLayout = view.findViewById(R.id.wallet_refresh);
        depositLabelText = view.findViewById(R.id.txtLblDeposit);
        responsibleText = view.findViewById(R.id.txtResponsible);
        bonusText = view.findViewById(R.id.user_bal_bonus);
        bonusText.setSelected(true);
        withdrawHistoryBtn = view.findViewById(R.id.btnWithdrawHistory);
        bonusCard = view.findViewById(R.id.cardBonus);
        badgeImage = view.findViewById(R.id.imgBadge);
        callCard = view.findViewById(R.id.cardCall);
        affiliationBtn = view.findViewById(R.id.layAffilation);

        // The call card is shown only when an invite code exists, because onTelegramClick builds
        // its link from that code.
        if (TextUtils.isEmpty(AppConstants.telegramInviteCode)) {
            callCard.setVisibility(View.GONE);
        } else {
            callCard.setVisibility(View.VISIBLE);
        }

        ImageView imgRealCash = view.findViewById(R.id.imgRealCash);
        ImageView imgDeposit = view.findViewById(R.id.imgDeposit);
        ImageView imgWinning = view.findViewById(R.id.imgWinning);

        ViewUtils.applyBorder(imgDeposit, 2, context.getResources().getColor(R.color.green), 20.0F);
        ViewUtils.applyBorder(imgRealCash, 2, context.getResources().getColor(R.color.orange), 20.0F);
        ViewUtils.applyBorder(imgWinning, 2, context.getResources().getColor(R.color.yellow_golden), 20.0F);

        // The badge opens the instant KYC screen when instantKycEnabled is set, otherwise the
        // standard KYC update screen.
        badgeImage.setOnClickListener(v -> {
            if (MyApp.isClickAllowed()) {
                Intent intent = null;
                if (AppConstants.instantKycEnabled) {
                    intent = new Intent(context, InstantKycActivity.class);
                } else {
                    intent = new Intent(context, UpdateKYCActivity.class);
                }
                startActivity(intent);
            }
        });

        responsibleText.setVisibility(View.GONE);

        // Uses the same colour rule as fetchUserDetail, here drawn from the cached user before any
        // network reply arrives.
        UserModel userModel = session.getUser();
        if (userModel.getPanStatus().toLowerCase().equals("approve") &&
                userModel.getBankStatus().toLowerCase().equals("approve")) {
            badgeImage.setImageResource(R.drawable.ic_verified_green);
        } else if (userModel.getPanStatus().toLowerCase().equals("reject") ||
                userModel.getBankStatus().toLowerCase().equals("reject")) {
            badgeImage.setImageResource(R.drawable.ic_verified_red);
        } else {
            badgeImage.setImageResource(R.drawable.ic_verified_orange);
        }

        // The affiliation row shows only for the value "yes", in any letter case.
        if (userModel.getAffiliateStatus().equalsIgnoreCase("yes")) {
            affiliationBtn.setVisibility(View.VISIBLE);
        } else {
            affiliationBtn.setVisibility(View.GONE);
        }

        affiliationBtn.setOnClickListener(v->{

            // The host must be HomeActivity, which holds fragment_container. The affiliation
            // screen uses tag index 39.
            new FragmentNavigator().replaceFragment((FragmentActivity) context,
                    R.id.fragment_container,
                    new AffiliationFragment(),
                    getFragmentTag(39),
                    FragmentNavigator.TransitionType.CUSTOM);
        });
    }

    /**
     * Wires every click and refresh handler. It reads fields bound in initViews, so those views
     * must be bound before it runs.
     */
    @Override
    public void setupListeners() {

        callCard.setOnClickListener(this::onTelegramClick);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        statementRequestBtn.setOnClickListener(this::onStatementRequestClick);

        winningCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isClickAllowed guards against a burst of taps opening the same screen more than once.
                if (!MyApp.isClickAllowed()) {
                    return;
                }

                // A fully verified user opens the winnings screen with tag index 22. Anyone else
                // is sent to whichever KYC screen the flag selects.
                if (session.getUser().getPanStatus().toLowerCase().equals("approve") &&
                        session.getUser().getBankStatus().toLowerCase().equals("approve")) {
                    new FragmentNavigator().replaceFragment((FragmentActivity) context,
                            R.id.fragment_container,
                            new WinningFragment(),
                            getFragmentTag(22),
                            FragmentNavigator.TransitionType.CUSTOM);
                } else {
                    Intent intent = null;
                    if (AppConstants.instantKycEnabled) {
                        intent = new Intent(context, InstantKycActivity.class);
                    } else {
                        intent = new Intent(context, UpdateKYCActivity.class);
                    }

                    startActivity(intent);
                }
            }
        });

        sendMoneyBtn.setOnClickListener(this::onSendMoneyClick);
        referralBtn.setOnClickListener(this::onReferralClick);
        updateKycBtn.setOnClickListener(this::onUpdateKycClick);
        viewMoreBtn.setOnClickListener(this::onViewMoreClick);
        withdrawHistoryBtn.setOnClickListener(this::onWithdrawHistoryClick);
        depositBtn.setOnClickListener(this::onDepositClick);

    }

    /**
     * Opens the deposit screen only when email, state and date of birth are on file; otherwise it
     * opens the profile dialog.
     */
    private void onDepositClick(View v) {

        if (!MyApp.isClickAllowed()) {
            return;
        }

        // Email, state and date of birth must be on file before a deposit
        if (TextUtils.isEmpty(session.getUser().getEmailId()) ||
                TextUtils.isEmpty(session.getUser().getStateId()) || session.getUser().getStateId().equalsIgnoreCase("0") ||
                TextUtils.isEmpty(session.getUser().getDob())) {

            showDobDialog();
        } else {
            startActivity(new Intent(context, AddDepositActivity.class));
        }
    }

    /**
     * Opens the invite link restricted to the Telegram app package. If no activity can handle it,
     * startActivity throws, and the catch shows a toast and opens the app's Play Store page.
     */
    private void onTelegramClick(View v) {

        String url = "https://t.me/+" + AppConstants.telegramInviteCode;

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        i.setPackage("org.telegram.messenger");
        try {
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(context, "Telegram not installed", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" +
                    ".com/store/apps/details?id=org.telegram.messenger")));
        }
    }

    /**
     * Pull-to-refresh always goes to the server, unlike onResume, which redraws from the session.
     */
    private void onRefresh() {

        fetchUserDetail();
    }

    private void onStatementRequestClick(View v) {

        if (!MyApp.isClickAllowed()) {
            return;
        }
        new FragmentNavigator().replaceFragment((FragmentActivity) context,
                R.id.fragment_container,
                new StatementFragment(),
                getFragmentTag(32),
                FragmentNavigator.TransitionType.CUSTOM);
    }


    /**
     * Reuses the winning card's handler, so the same debounce and verification check apply.
     */
    private void onSendMoneyClick(View v) {

        winningCardBtn.performClick();
    }

    private void onReferralClick(View v) {

        if (!MyApp.isClickAllowed()) {
            return;
        }

        // Replaces the container content with the referral screen, using tag index 21.
        new FragmentNavigator().replaceFragment((FragmentActivity) context,
                R.id.fragment_container,
                new ReferralFragment(),
                getFragmentTag(21),
                FragmentNavigator.TransitionType.CUSTOM);
    }

    private void onUpdateKycClick(View v) {

        if (!MyApp.isClickAllowed()) {
            return;
        }

        Intent intent = null;
        if (AppConstants.instantKycEnabled) {
            intent = new Intent(context, InstantKycActivity.class);
        } else {
            intent = new Intent(context, UpdateKYCActivity.class);
        }

        startActivity(intent);
    }

    /**
     * "View more" opens WithdrawFragment with tag index 17.
     */
    private void onViewMoreClick(View v) {

        if (!MyApp.isClickAllowed()) {
            return;
        }
        new FragmentNavigator().replaceFragment((FragmentActivity) context,
                R.id.fragment_container,
                new WithdrawFragment(),
                getFragmentTag(17),
                FragmentNavigator.TransitionType.CUSTOM);
    }

    private void onWithdrawHistoryClick(View v) {

        if (!MyApp.isClickAllowed()) {
            return;
        }

        startActivity(new Intent(context, WithdrawListActivity.class));
    }

    /**
     * Passes each activity result to every child fragment first, then to the superclass.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds it.
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        setupView(view);
        setToolbar(view, "Wallet", true);
        return view;
    }

    /**
     * Each return to the screen redraws from the session with no request, unless no user is
     * stored.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshWallet();
    }

    /**
     * DatePicker's month and Calendar.MONTH are both zero-based, so the value is passed straight
     * through, and index 0 prints as 01. Locale.US keeps the yyyy-MM-dd text in ASCII digits for
     * the server.
     */
    private void onDobSet(TextView pan_dob, DatePicker view, int year, int month, int day_of_month) {
        dobCalendar.set(Calendar.YEAR, year);
        dobCalendar.set(Calendar.MONTH, month);
        dobCalendar.set(Calendar.DAY_OF_MONTH, day_of_month);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        pan_dob.setText(dateFormat.format(dobCalendar.getTime()));
    }

    /**
     * Shows the picker built in the latest showDobDialog call.
     */
    private void onDobClick(View v) {
        dobPicker.show();
    }

    /**
     * Checks the fields in a fixed order: email present, email valid, date present, state chosen.
     * The first failure shows a warning and keeps the dialog open; only when all pass is the
     * dialog dismissed and the profile sent.
     */
    private void submitDialog(EditText edtEmail, TextView pan_dob, BottomSheetDialog dialog, View view) {
        String emailAddress = edtEmail.getText().toString().trim();
        String dob = pan_dob.getText().toString().trim();

        if (TextUtils.isEmpty(emailAddress)) {
            AppUtils.showWarningToast(context, "Please Enter Email Address");
        } else if(!isValidEmail(emailAddress)) {
            AppUtils.showWarningToast(context,"Please Enter Valid Email Address");
        } else if (TextUtils.isEmpty(dob)) {
            AppUtils.showWarningToast(context, "Please select DOB");
        } else if (TextUtils.isEmpty(selectedStateId) || selectedStateId.equalsIgnoreCase("0")) {
            AppUtils.showWarningToast(context, "Please select State");
        } else {
            dialog.dismiss();
            updateProfile(emailAddress, dob, selectedStateId);
        }
    }


    /**
     * Builds a non-cancellable bottom sheet that collects email, date of birth and state. It
     * prefills known values and fills the state spinner from the cached list or a fresh fetch.
     */
    private void showDobDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.basic_confirm_dialog);
        // Since the sheet can't be cancelled, it closes only when submitDialog passes all its
        // checks.
        dialog.setCancelable(false);

        EditText edtEmail = dialog.findViewById(R.id.edtEmail);
        TextView pan_dob = dialog.findViewById(R.id.pan_dob);
        stateSpinner = dialog.findViewById(R.id.pan_state);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        UserModel userModel = session.getUser();
        if (!TextUtils.isEmpty(userModel.getEmailId())) {
            edtEmail.setText(userModel.getEmailId());
        }
        if (!TextUtils.isEmpty(userModel.getDob())) {
            pan_dob.setText(userModel.getDob());
        }

        // The picker opens on today's date moved back 18 years.
        dobCalendar = Calendar.getInstance();
        dobCalendar.add(Calendar.YEAR, -18);

        dobPicker = new DatePickerDialog(context, (view, year, month, day_of_month) -> {
            onDobSet(pan_dob, view, year, month, day_of_month);
        }, dobCalendar.get(Calendar.YEAR),
                dobCalendar.get(Calendar.MONTH),
                dobCalendar.get(Calendar.DAY_OF_MONTH));

        // Latest selectable date is roughly 18 years ago
        dobPicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 568025136000L);

        // A cached list fills the spinner at once. Without one, fetchStates fills it later, and
        // selectedStateId stays unset until the user picks an entry.
        if (stateList != null) {
            try {
                int selectedIndex = 0;
                int lengthStateList = stateList.length();
                String[] stateNames = new String[lengthStateList + 1];
                stateIds = new String[lengthStateList + 1];

                if (lengthStateList > 0) {
                    stateNames[0] = "Select State";
                    stateIds[0] = "0";

                    for (int i = 1; i < stateNames.length; i++) {
                        JsonObject state = stateList.getJsonObject(i - 1);
                        stateNames[i] = state.optString("name");
                        stateIds[i] = state.optString("id");

                        if (session.getUser().getStateId() != null &&
                                session.getUser().getStateId().equals(state.optString("id"))) {
                            Logger.debug("TAG", "onSuccessResult: " + i);
                            selectedIndex = i;
                        }
                    }
                    ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_item, stateNames);
                    stateSpinner.setAdapter(adapter);

                    if (selectedIndex != 0) {
                        stateSpinner.setSelection(selectedIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fetchStates();
        }

        // Position 0 maps to the placeholder "0", which submitDialog rejects as no state.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedStateId = stateIds[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        pan_dob.setOnClickListener(this::onDobClick);
        btnSubmit.setOnClickListener((view) -> submitDialog(edtEmail, pan_dob, dialog, view));

        dialog.show();
    }

    /**
     * Posts email, date of birth, state and user id to UPDATE_PROFILE. On success it copies the
     * same values into the saved user, so the next deposit tap passes its check, and replaces the
     * screen with AddDepositFragment using tag index 18.
     */
    private void updateProfile(final String email_id, final String dob, final String state_id) {
        JsonObject params = new JsonObject();

        try {
            params.put("email_id", email_id);
            params.put("dob", dob);
            params.put("state_id", state_id);
            params.put("user_id", session.getUser().getUserId());
        } catch (JsonException e) {
            e.printStackTrace();
        }

        ApiRequest.send(context, true, ApiManager.UPDATE_PROFILE, params, new ApiCallback() {
            @Override
            public void onSuccess(JsonObject response, int statusCode) {
                Logger.debug("TAG", "onSuccessResult: " + response.toString());
                if (response.optBoolean("status")) {
                    UserModel userModel = session.getUser();
                    userModel.setEmailId(email_id);
                    userModel.setDob(dob);
                    userModel.setStateId(state_id);
                    session.saveUser(userModel);
                    AppUtils.showSuccessToast(context, response.optString("msg"));
                    new FragmentNavigator().replaceFragment((FragmentActivity) context,
                            R.id.fragment_container,
                            new AddDepositFragment(),
                            getFragmentTag(18),
                            FragmentNavigator.TransitionType.CUSTOM);
                } else {
                    // On a false status the server message is shown and a fresh dialog is opened
                    // so the user can correct the values.
                    AppUtils.showErrorToast(context, response.optString("msg"));
                    showDobDialog();
                }

            }

            @Override
            public void onFailure(String error, int statusCode) {

            }
        });
    }
}
