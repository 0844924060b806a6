/*
 * Shows a pull-to-refresh list of live matches for one sports id. newInstance stores the id in the
 * fragment arguments, onCreate reads it back, and onCreateView inflates the layout and hands it to
 * setupView. The first visible onResume triggers loadMatches, and each swipe gesture triggers it
 * again. loadMatches posts the user id and sports id to the LIVE_MATCHES endpoint, parses the
 * "data" array into MatchModel objects, and then either creates the list adapter or passes the new
 * list to the existing one.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class LiveMatchFragment extends BaseFragment {

    private String sportsId;

    /**
     * The id is put under "sports_id", the same key onCreate reads, so a fragment recreated from
     * its arguments keeps its sport.
     */
    public static LiveMatchFragment newInstance(String sportsId) {
        LiveMatchFragment fragment = new LiveMatchFragment();
        Bundle args = new Bundle();
        args.putString("sports_id", sportsId);
        fragment.setArguments(args);
        return fragment;
    }

    RecyclerView matchList;
    MatchListAdapter adapter;
    LinearLayout noDataView;

    List<MatchModel> matches;
    SwipeRefreshLayout swipeRefresh;

    String status = "1";
    /**
     * Set before the first automatic load, so onResume loads only once per instance; later reloads
     * come from the swipe listener.
     */
    private boolean loaded = false;

    @Override
    public void setupListeners() {
        swipeRefresh.setOnRefreshListener(this::loadMatches);
    }

    @Override
    public void initViews(View view) {
        matchList = view.findViewById(R.id.match_live_list);
        swipeRefresh = view.findViewById(R.id.pull_match_live);
        noDataView = view.findViewById(R.id.nodata);
        // The list starts hidden behind the empty view until a response with at least one match
        // arrives.
        matchList.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    protected void loadMatches() {
        // A fresh list is built on each call, so a reload replaces the shown matches instead of
        // appending to them.
        matches = new ArrayList<>();
        JsonObject params = new JsonObject();
        try {
            params.put("user_id", session.getUser().getUserId());
            params.put("sports_id", sportsId);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        Logger.debug("param", params.toString());

        // The boolean is false only while the swipe spinner is already running, which means a
        // pull-to-refresh started this load.
        ApiRequest.send(context, swipeRefresh == null || !swipeRefresh.isRefreshing(), ApiManager.LIVE_MATCHES, params, new ApiCallback() {
            @Override
            public void onFailure(String message, int statusCode) {
                // On failure only the spinner stops; whatever list or empty view was showing stays
                // as it was.
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(JsonObject jsonObject, int statusCode) {
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                Logger.debug("ressp", "MyLeague 2: " + jsonObject);
                // When "status" is false or missing, none of the views change.
                if (jsonObject.optBoolean("status")) {
                    JsonArray jsonArray = jsonObject.optJsonArray("data");
                    if (jsonArray.length() != 0) {
                        matchList.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.VISIBLE);
                        // An element that throws JsonException is skipped, so the list can hold
                        // fewer matches than the array has elements.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                MatchModel match = gson.fromJson(jsonArray.get(i).toString(), MatchModel.class);
                                matches.add(match);
                            } catch (JsonException e) {
                                e.printStackTrace();
                            }
                        }
                        // The first non-empty response creates the adapter and layout manager, and
                        // later responses reuse the adapter through updateList.
                        if (adapter != null) {
                            adapter.updateList(matches);
                        } else {
                            adapter = new MatchListAdapter(context, matches, LiveMatchFragment.this);
                            matchList.setLayoutManager(new LinearLayoutManager(context));
                            matchList.setAdapter(adapter);
                        }
                    } else {
                        // An empty array hides the list but leaves the adapter holding the
                        // previous matches.
                        matchList.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        swipeRefresh.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sportsId = getArguments().getString("sports_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_match_live, container, false);
        setupView(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the fragment is not visible at resume, loaded stays false and a later resume tries
        // the load again.
        if (isVisible()) {
            if (!loaded) {
                loaded = true;
                loadMatches();
            }
        }
        // Screen tracking runs on every resume, whether or not a load was started.
        MyApp.setCurrentScreen(MyApp.Screen.LIVE_MATCH);
        MyApp.trackScreen(LiveMatchFragment.class, "Live Matches", context);
    }
}
