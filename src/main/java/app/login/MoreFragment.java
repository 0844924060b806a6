/*
 * Builds the "More" tab: a collapsible wallet panel showing a balance breakdown read from the
 * stored user, plus two lists (menu entries and social links) fetched from the server each time
 * the fragment resumes. initViews caches the user and finds the views, then bindViews computes and
 * formats the balances, loads the slide animations and wires the wallet clicks. toggleBalance and
 * toggleWallet share the balance and wallet layouts, the arrow icon and the More/Less label, so
 * each resets what the other may have changed. loadMoreData splits the response by type, filters
 * some entries by slug, sorts both lists by order and attaches adapters whose click handlers open
 * fragments, activities or external links.
 */
package app.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltebex.R;
import com.daltebex.activity.HelpDeskActivity;
import com.daltebex.activity.HomeActivity;
import com.daltebex.activity.PromoteAppFormActivity;
import com.daltebex.api.ApiManager;
import com.daltebex.fragment.AddDepositFragment;
import com.daltebex.model.MoreListModel;
import com.daltebex.model.UserModel;
import com.daltebex.session.MyApp;

import json.JsonArray;
import json.JsonObject;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import adapter.MoreListAdapter;
import adapter.SocialListAdapter;

import network.ApiCallback;
import network.ApiRequest;

import base.BaseFragment;

import utils.Logger;
import utils.AppConstants;
import utils.AppUtils;
import utils.FragmentNavigator;

public class MoreFragment extends BaseFragment {

    /**
     * Wallet and balance views found in bindViews; the toggle methods change their visibility and
     * the label and icon between them.
     */
    private ImageView logoIcon, walletIcon;
    private LinearLayout walletLayout, walletMainLayout, moreButton, balanceLayout;
    private ImageView showBalanceIcon;
    private TextView moreLabel,responsibleText;

    /**
     * Loaded once in bindViews; slideDownAnim plays when a panel opens and slideUpAnim when the
     * wallet closes.
     */
    Animation slideUpAnim, slideDownAnim;
    /**
     * Snapshot taken in initViews; loadMoreData checks the affiliation entry against this copy,
     * while bindViews reads balances from session.getUser() directly.
     */
    private UserModel user;

    TextView versionText;

    private RecyclerView moreRecycler, socialRecycler;
    private MoreListAdapter moreAdapter;
    private SocialListAdapter socialAdapter;
    /**
     * Both lists are recreated at the start of every loadMoreData call, so a resume replaces the
     * entries instead of appending duplicates.
     */
    private ArrayList<MoreListModel> moreItems;
    private ArrayList<MoreListModel> socialItems;

    public MoreFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        setupView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApp.trackScreen(MoreFragment.class, "More Tab", context);
        // Runs on every resume, not only the first, so the menu and social lists are fetched again
        // whenever the tab comes back into view.
        loadMoreData();
    }

    @Override
    public void setupListeners() {
        // menuIcon is assigned only in initViews, so this listener needs initViews to have run
        // first.
        menuIcon.setOnClickListener(l -> openMenu());

    }

    ImageView menuIcon;


    @Override
    public void initViews(View view) {
        // Cached for the affiliation filter in loadMoreData.
        user = session.getUser();
        menuIcon = view.findViewById(R.id.toolbar_menu);
        versionText = view.findViewById(R.id.app_version);
        responsibleText = view.findViewById(R.id.txtResponsible);

        logoIcon = view.findViewById(R.id.imgLogo);
        moreRecycler = view.findViewById(R.id.recyclerMore);
        socialRecycler = view.findViewById(R.id.recyclerSocial);
        versionText.setText("App Version  " + "1.0");

        responsibleText.setVisibility(View.GONE);
        bindViews(view);
    }

    private void bindViews(View view) {
        walletIcon = view.findViewById(R.id.imgWallet);
        walletLayout = view.findViewById(R.id.layWallet);
        walletMainLayout = view.findViewById(R.id.layWalletMain);

        moreLabel = view.findViewById(R.id.txtMoreLbl);
        moreButton = view.findViewById(R.id.btnMore);
        balanceLayout = view.findViewById(R.id.layBal);
        showBalanceIcon = view.findViewById(R.id.imgShowBal);

        TextView depositBalanceText = view.findViewById(R.id.deposit_balance);
        TextView winningText = view.findViewById(R.id.user_bal_winning);
        TextView borrowedText = view.findViewById(R.id.user_bal_borrowed);
        TextView rewardsText = view.findViewById(R.id.user_bal_rewards);
        Button addCashButton = view.findViewById(R.id.btnAddCash);
        TextView totalBalanceText = view.findViewById(R.id.total_balance_add_cash);
        TextView coinText = view.findViewById(R.id.user_bal_coin);

        LinearLayout bonusLayout = view.findViewById(R.id.layBonus);
        View bonusView = view.findViewById(R.id.viewBonus);

        // One flag drives both the bonus row's visibility and, further down, whether the bonus
        // counts toward the total.
        int bonusVisibility = AppConstants.bonusEnabled ? View.VISIBLE : View.GONE;
        bonusLayout.setVisibility(bonusVisibility);
        bonusView.setVisibility(bonusVisibility);

        DecimalFormat decimalFormat = AppUtils.getDecimalFormat("00.00");
        // HALF_UP makes a value exactly halfway between two displayed decimals round away from
        // zero rather than to the even neighbour.
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // The session is fetched again from MyApp here, and every balance below is read through
        // it.
        session = MyApp.getPrefStore();
        float deposit = AppUtils.toFloat(session.getUser().getDepositBalance());

        float winning = AppUtils.toFloat(session.getUser().getWinningBalance());
        float cashBorrowed = AppUtils.toFloat(session.getUser().getBorrowedBalance());
        float bonus = AppUtils.toFloat(session.getUser().getBonusBalance());

        float coin = AppUtils.toFloat(session.getUser().getCoinBalance());
        // Worked example: deposit 100, winning 50, borrowed 20, bonus 10, coin 5 gives
        // withoutBonus 170, withBonus 180 with bonus on (170 with it off), and total 185 (or 175).
        float withoutBonus = deposit + winning + cashBorrowed;
        float withBonus  = AppConstants.bonusEnabled ? withoutBonus + bonus : withoutBonus;

        float total = withBonus + coin;

        totalBalanceText.setText(context.getResources().getString(R.string.rs) + decimalFormat.format(total));
        // The deposit label shows deposit plus coin (105 in the example above), not the deposit
        // alone.
        depositBalanceText.setText(context.getResources().getString(R.string.rs) + decimalFormat.format(deposit+coin));
        winningText.setText(context.getResources().getString(R.string.rs) + decimalFormat.format(winning));
        borrowedText.setText(context.getResources().getString(R.string.rs) + decimalFormat.format(cashBorrowed));
        // The bonus amount is written even when bonus is off; the row holding it is then hidden.
        rewardsText.setText(context.getResources().getString(R.string.rs) + decimalFormat.format(bonus));

        slideDownAnim = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up);

        // Expands or collapses the balance breakdown under the wallet.
        moreButton.setOnClickListener(this::toggleBalance);

        addCashButton.setOnClickListener(this::openAddDeposit);

        walletIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host activity to be a HomeActivity; the wallet screen
                // replaces this fragment in fragment_container.
                new FragmentNavigator().replaceFragment((HomeActivity) context, R.id.fragment_container, new WalletFragment(), getFragmentTag(25), FragmentNavigator.TransitionType.SLIDE_RIGHT_TO_LEFT);
            }
        });
        // Tapping the wallet area toggles the whole wallet panel through toggleWallet.
        walletLayout.setOnClickListener(this::onWalletClick);
        // A listener that does nothing still makes the inner panel clickable, so taps on it are
        // consumed there instead of falling through to an enclosing clickable view.
        walletMainLayout.setOnClickListener(MoreFragment::onNoOpClick);
    }

    private static void onNoOpClick(View v) {
    }

    private void openAddDeposit(View view) {
        // The wallet panel is hidden first so it is already collapsed if the user comes back to
        // this fragment.
        walletLayout.setVisibility(View.GONE);
            new FragmentNavigator().replaceFragment((FragmentActivity) context, R.id.fragment_container, new AddDepositFragment(), getFragmentTag(18), FragmentNavigator.TransitionType.CUSTOM);
    }

    private void onWalletClick(View view) {
        toggleWallet();
    }

    private void toggleBalance(View view) {
        // Animations still running from an earlier tap are cleared so they cannot play over the
        // new state.
        balanceLayout.clearAnimation();
        walletMainLayout.clearAnimation();
        // Collapsing hides the panel at once with no animation; only expanding plays
        // slideDownAnim.
        if (balanceLayout.getVisibility() == View.VISIBLE) {
            balanceLayout.setVisibility(View.GONE);
            showBalanceIcon.setImageResource(R.drawable.down_round_primary);
            moreLabel.setText("More");
        } else {
            moreLabel.setText("Less");
            balanceLayout.setVisibility(View.VISIBLE);
            showBalanceIcon.setImageResource(R.drawable.up_round_primary);
            balanceLayout.startAnimation(slideDownAnim);
        }
    }

    private void loadMoreData() {
        moreItems = new ArrayList<>();
        socialItems = new ArrayList<>();
        JsonObject jsonObject = new JsonObject();
        try {
            // A failure to add user_id is only printed; the request below is still sent.
            jsonObject.put("user_id", session.getUser().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.send(context, true, ApiManager.MORE_LIST,jsonObject, new ApiCallback() {
            @Override
            public void onSuccess(JsonObject result, int responseCode) {
                Logger.debug(TAG, "getData: " + result.toString());
                // Lists and adapters change only when status is true; on false the recyclers keep
                // whatever they showed before.
                if (result.getBoolean("status")) {
                    JsonArray jsonArray = result.getJsonArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JsonObject jsonObject = jsonArray.getJsonObject(i);
                        MoreListModel model = gson.fromJson(jsonObject.toString(), MoreListModel.class);
                        // Entries of type "social" go to the horizontal strip; every other type
                        // becomes a menu row.
                        if (model.getType().equalsIgnoreCase("social")) {
                            socialItems.add(model);
                        } else {
                            // The affiliation entry appears only when the cached user's affiliate
                            // status is "yes" and top_terms_condition only when the update model's
                            // flag is "yes" (both case-insensitive); any other slug is always
                            // added.
                            if (model.getSlug().equalsIgnoreCase("affiliation")) {
                                if (user != null && !TextUtils.isEmpty(user.getAffiliateStatus()))
                                    if (user.getAffiliateStatus().equalsIgnoreCase("yes"))
                                        moreItems.add(model);
                            } else if (model.getSlug().equalsIgnoreCase("top_terms_condition")) {
                                if ((session.getUpdateModel().getTopTermsCondition().equalsIgnoreCase("yes")))
                                    moreItems.add(model);
                            } else
                                moreItems.add(model);
                        }
                    }
                    // Collections.sort is stable, so entries with the same order keep the sequence
                    // the server sent.
                    Collections.sort(moreItems, new OrderComparator());
                    Collections.sort(socialItems, new OrderComparator());

                    // Clicks route by type: "webview" opens WebViewFragment with the entry's title
                    // and URL, "newpage" picks a screen by slug, and any other type or unknown
                    // slug does nothing.
                    moreAdapter = new MoreListAdapter(context, moreItems, new MoreListAdapter.onItemClickListener() {
                        @Override
                        public void onItemClick(MoreListModel model) {
                            if (model.getType().equalsIgnoreCase("webview")) {
                                new FragmentNavigator().replaceFragment((FragmentActivity) context, R.id.fragment_container, new WebViewFragment(model.getTitle(), model.getUrl()), getFragmentTag(24), FragmentNavigator.TransitionType.CUSTOM);
                            } else if (model.getType().equalsIgnoreCase("newpage")) {
                                if (model.getSlug().equalsIgnoreCase("affiliation"))
                                    new FragmentNavigator().replaceFragment((FragmentActivity) context, R.id.fragment_container, new AffiliationFragment(), getFragmentTag(39), FragmentNavigator.TransitionType.CUSTOM);
                                else if (model.getSlug().equalsIgnoreCase("become_promoter"))
                                    startActivity(new Intent(context, PromoteAppFormActivity.class));
                                else if (model.getSlug().equalsIgnoreCase("call_back"))
                                    startActivity(new Intent(context, HelpDeskActivity.class));
                            }
                        }
                    });
                    moreRecycler.setLayoutManager(new LinearLayoutManager(context));
                    moreRecycler.setAdapter(moreAdapter);

                    // The social strip scrolls horizontally, unlike the vertical menu list.
                    socialRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                    socialAdapter = new SocialListAdapter(context, socialItems, new SocialListAdapter.onItemClickListener() {
                        @Override
                        public void onItemClick(MoreListModel model) {
                            if (model.getSlug().equalsIgnoreCase("facebook")) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + model.getHandle())));
                                } catch (Exception e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
                                }
                            } else if (model.getSlug().equalsIgnoreCase("instagram")) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()));
                                startActivity(browserIntent);
                            } else if (model.getSlug().equalsIgnoreCase("telegram")) {
                                String url = "https://t.me/" + model.getHandle();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            } else if (model.getSlug().equalsIgnoreCase("whatsapp")) {
                                // The handle is placed as the phone parameter of the WhatsApp send
                                // link.
                                String url = "https://api.whatsapp.com/send?phone=" + model.getHandle();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            } else if (model.getSlug().equalsIgnoreCase("telegram_support")) {
                                String url = "https://t.me/" + model.getHandle();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            } else if (model.getSlug().equalsIgnoreCase("twitter")) {
                                // Any slug not matched above is ignored on click.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + model.getHandle())));
                            }
                        }
                    });
                    socialRecycler.setAdapter(socialAdapter);
                }

            }

            // Failures are ignored, so the lists keep their previous contents.
            @Override
            public void onFailure(String errorMsg, int responseCode) {

            }
        });
    }

    /**
     * Opening the wallet also resets the balance panel, its toggle's icon and label to the
     * collapsed "More" state.
     */
    public void toggleWallet() {
        // Both panels' running animations are cleared before the state changes, as in
        // toggleBalance.
        walletMainLayout.clearAnimation();
        balanceLayout.clearAnimation();
        // Opening makes the wallet visible with a slide-down, and collapses the balance breakdown
        // so it always starts hidden.
        if (walletLayout.getVisibility() == View.GONE) {
            walletLayout.setVisibility(View.VISIBLE);
            walletMainLayout.startAnimation(slideDownAnim);
            balanceLayout.setVisibility(View.GONE);
            showBalanceIcon.setImageResource(R.drawable.down_round_primary);
            moreLabel.setText("More");

        } else {
            // Closing hides the wallet and plays slideUpAnim on the inner panel.
            walletLayout.setVisibility(View.GONE);
            walletMainLayout.startAnimation(slideUpAnim);
        }
    }

    /**
     * Sorts ascending by the numeric value AppUtils.toInt gives for each entry's order, so orders
     * 2 and 10 place 2 first, unlike a text comparison.
     */
    public class OrderComparator implements Comparator<MoreListModel> {

        @Override
        public int compare(MoreListModel a, MoreListModel b) {
            return Integer.compare(AppUtils.toInt(a.getOrder()), AppUtils.toInt(b.getOrder()));
        }
    }

}
