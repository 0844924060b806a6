/*
 * Lists a user's completed matches for one sport in a pull-to-refresh, endlessly scrolling
 * RecyclerView. The sport id comes from the arguments read in onCreate; initViews resets the
 * paging state, the first onResume while visible starts the first load, and later loads come from
 * a swipe refresh or from scrolling to the last row. loadMatches posts user_id, sports_id, offset
 * and limit to the completed-matches endpoint, and its success callback appends parsed MatchModel
 * rows to the shared matches list, decides whether more pages exist and moves the offset on.
 * isLoaded is false while a request is pending, which stops scrolling from starting a second one.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daltebex.R;
import com.daltebex.api.ApiManager;
import com.daltebex.model.MatchModel;
import com.daltebex.session.MyApp;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import java.util.ArrayList;
import java.util.List;

import adapter.MatchListAdapter;

import network.ApiCallback;
import network.ApiRequest;

import base.BaseFragment;

import utils.Logger;
import utils.AppConstants;

public class CompletedMatchesFragment extends BaseFragment {
    MatchListAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView matchRecyclerView;
    List<MatchModel> matches;
    /**
     * Number of rows already fetched, sent as the next request's offset; a short page resets it to
     * 0.
     */
    int offset;
    int pageSize;
    /**
     * True only after a page came back full, which is the only case where scrolling asks for more.
     */
    boolean hasMoreData;
    boolean isLoaded;
    LinearLayoutManager layoutManager;
    RelativeLayout progressBar;
    LinearLayout noDataView;
    private String sportsId;
    String defaultSportsIdValue = "1";
    /**
     * Set only by a successful load, so a failed request does not hold back the next swipe.
     */
    private long lastRefreshTime = 0;

    /**
     * The sport id goes into the arguments so it is still there after the system re-creates the
     * fragment.
     */
    public static CompletedMatchesFragment newInstance(String sportsId) {
        CompletedMatchesFragment fragment = new CompletedMatchesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sports_id", sportsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                long currentTime = System.currentTimeMillis();
                // For example, with the last load at 10,000 ms and a swipe at 12,000 ms, elapsed
                // is 2,000 ms and the reload happens only if minRefreshInterval is at most 2,000.
                long elapsedTime = currentTime - lastRefreshTime;
                // Only reload when the last successful load is old enough
                if (elapsedTime >= AppConstants.minRefreshInterval) {
                    pageSize = 10;
                    offset = 0;
                    hasMoreData = false;
                    isLoaded = false;
                    // A fresh list is filled from offset 0, and the existing adapter is handed
                    // this new list on success.
                    matches = new ArrayList<>();
                    loadMatches(true);
                } else
                    swipeRefreshLayout.setRefreshing(false);
            }
        });

        matchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last row is on screen, e.g. ten rows with the last visible
                // position at 9; an empty list gives -1 on both sides, which the size check below
                // rules out.
                if (layoutManager != null && layoutManager.findLastVisibleItemPosition() == matches.size() - 1) {
                    if (hasMoreData && isLoaded && matches.size() > 0) {
                        //bottom of list!
                        progressBar.setVisibility(View.VISIBLE);
                        loadMatches(true);
                    }
                }
            }
        });
    }


    @Override
    public void initViews(View view) {

        // Paging starts at offset 0 with ten rows per page, and the empty view shows until the
        // first successful load.
        pageSize = 10;
        offset = 0;
        hasMoreData = false;
        isLoaded = false;

        matches = new ArrayList<>();
        layoutManager = new LinearLayoutManager(context);
        matchRecyclerView = view.findViewById(R.id.match_result_list);
        swipeRefreshLayout = view.findViewById(R.id.pull_match_result);
        progressBar = view.findViewById(R.id.match_result_progress);
        noDataView = view.findViewById(R.id.nodata);
        matchRecyclerView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);


    }

    protected void loadMatches(boolean hasProgress) {
        JsonObject param = new JsonObject();

        // If building a parameter fails, the exception is printed and the request still goes out
        // with the fields set so far.
        try {
            param.put("user_id", session.getUser().getUserId());
            param.put("sports_id", sportsId);
            param.putInt("offset", offset);
            param.putInt("limit", pageSize);
        } catch (JsonException e) {
            e.printStackTrace();
        }

        Logger.debug("param", param.toString());
        // Cleared before sending so scroll events cannot start another page until a callback sets
        // it again.
        isLoaded = false;
        // The request's own progress indicator shows only when the swipe spinner isn't already
        // running, so the two never appear together.
        boolean showProgress = swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing();
        ApiRequest.send(context, showProgress, ApiManager.COMPLETED_MATCHES, param, new ApiCallback() {
            @Override
            public void onSuccess(JsonObject resp, int requestCode) {
                // Recorded on any response that reaches onSuccess, even one whose status is false.
                lastRefreshTime = System.currentTimeMillis();
                isLoaded = true;
                progressBar.setVisibility(View.GONE);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                Logger.debug("ressp", "MyLeague 3: " + resp);
                if (resp.optBoolean("status")) {
                    JsonArray data = resp.optJsonArray("data");
                    // The empty view shows only when nothing has been loaded at all; an empty
                    // later page keeps the rows already on screen.
                    if (data.length() == 0 && matches.size() == 0) {
                        matchRecyclerView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        matchRecyclerView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);

                        for (int i = 0; i < data.length(); i++) {
                            try {
                                // Each element is parsed on its own, so an element that fails is
                                // skipped while the rest are still added.
                                MatchModel match = gson.fromJson(
                                        data.get(i).toString(),
                                        MatchModel.class
                                );
                                matches.add(match);
                            } catch (JsonException e) {
                                e.printStackTrace();
                            }
                        }

                        // Reuse the existing adapter while paging, otherwise attach a new one
                        if (pageSize >= data.length() && adapter != null) {
                            adapter.updateList(matches);
                        } else {
                            adapter = new MatchListAdapter(context, matches, CompletedMatchesFragment.this);
                            matchRecyclerView.setLayoutManager(layoutManager);
                            matchRecyclerView.setAdapter(adapter);
                        }

                        // With pageSize 10, a page of 10 rows moves offset from 0 to 10 and allows
                        // another load, while a page of 4 ends paging and resets offset to 0.
                        if (data.length() < pageSize) {
                            hasMoreData = false;
                            offset = 0;
                        } else {
                            offset += data.length();
                            hasMoreData = true;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error, int requestCode) {
                // Loading is over, so scrolling may ask for the page again.
                isLoaded = true;
                progressBar.setVisibility(View.GONE);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments sportsId stays null and is sent as such in the request.
        if (getArguments() != null) {
            sportsId = getArguments().getString("sports_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_match_result, container, false);
        setupView(view);
        return view;
    }

    /**
     * Makes sure only the first qualifying resume loads data; later resumes keep the current list.
     */
    private boolean dataRequested = false;

    @Override
    public void onResume() {
        super.onResume();
        // isVisible keeps a resume of a fragment that is not on screen from starting the first
        // load.
        if (isVisible() && !dataRequested) {
            dataRequested = true;
            loadMatches(false);
        }
        MyApp.setCurrentScreen(MyApp.Screen.COMPLETED_TAB);
        MyApp.trackScreen(CompletedMatchesFragment.class, "Completed Matches", context);

        // The Firebase screen_view event is sent only when analytics is turned on in AppConstants,
        // while trackScreen above runs on every resume.
        if (AppConstants.analyticsEnabled) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, CompletedMatchesFragment.class.getName());
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Complete Matches");
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }
}
