/*
 * Shows a preview of a chosen team, with one row per player grouped by playing role. newInstance
 * packs the players as JSON into the arguments, and onCreate decodes them. initViews picks points
 * or credits mode from the match start time, relabels the role groups for the session's sport
 * type, and keeps only players of the match's two teams, team 1 first. populateLineup then
 * inflates a row for each player into the layout for its role and fills in the team counts and the
 * total. The edit icons write an edit flag and a tab index into the session before closing the
 * screen. The back icon only closes it.
 */
package app.login;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltebex.R;
import com.daltebex.model.PlayerModel;
import com.daltebex.session.MyApp;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import base.BaseFragment;

import utils.AppUtils;

import utils.FragmentNavigator;

public class TeamPreviewFragment extends BaseFragment {

    /**
     * Holds the list decoded in onCreate until initViews swaps it for a new list with only the
     * match's team 1 players followed by its team 2 players, which is the order populateLineup
     * renders.
     */
    private List<PlayerModel> players;
    private ImageView backIcon, wicketKeeperEditIcon, batsmanEditIcon, allRounderEditIcon,
            bowlerEditIcon, captainEditIcon, teamBackgroundImage, logoImage;
    private TextView team1NameText, team2NameText, team1CountText, team2CountText,
            totalPointsText, totalPointLabel, crLabel, wicketKeeperLabel, allRounderLabel, batsmanLabel, bowlerLabel;
    private LinearLayout crLayout, wicketLayout, wicketLayout2, batsmanLayout, batsmanLayout2,
            allRounderLayout, allRounder2Layout, bowlerLayout, bowlerLayout2, layMainBatsman,
            layMainWicketKeeper, layMainCaptain, layMainBowler, layMainAllRounder;

    /**
     * Sum of each rendered player's points or credits, depending on isPointsMode. initViews resets
     * it to 0 so that rebuilding the view does not add onto an earlier total.
     */
    private float totalScore;
    /**
     * Set once per initViews from the match start time; it picks both the text of each row and the
     * label of the total.
     */
    private Boolean isPointsMode;
    /**
     * When true, initViews hides all five edit icons, leaving only the back icon and row taps.
     */
    private Boolean fromLineup;

    /**
     * The json must be a JSON array of PlayerModel objects. The keys "select_player" and
     * "isFromLineup" must match the ones onCreate reads, or the fragment gets no players.
     */
    public static TeamPreviewFragment newInstance(String json, boolean isFromLineup) {
        TeamPreviewFragment fragment = new TeamPreviewFragment();
        Bundle args = new Bundle();
        args.putString("select_player", json);
        args.putBoolean("isFromLineup", isFromLineup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gson = new Gson();
            fromLineup = getArguments().getBoolean("isFromLineup");
            String json = getArguments().getString("select_player");
            // The anonymous TypeToken subclass keeps the generic type List<PlayerModel> at
            // runtime, so Gson builds PlayerModel elements rather than generic maps.
            Type listType = new TypeToken<List<PlayerModel>>() {
            }.getType();
            players = gson.fromJson(json, listType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_team_preview, container, false);
        setupView(v);
        return v;
    }

    @Override
    public void setupListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.isClickAllowed()) {
                    new FragmentNavigator().removeFragment(getActivity(),
                            R.id.fragment_container, TeamPreviewFragment.this,
                            FragmentNavigator.TransitionType.SLIDE_UP_TO_DOWN);
                }
            }
        });

        // Each edit icon follows the same steps with its own tab index: 0 for the group in
        // wicketLayout, 1 for batsmanLayout, 2 for allRounderLayout, 3 for bowlerLayout and 4 for
        // crLayout.
        wicketKeeperEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.isClickAllowed()) {
                    // The session values are written before removeFragment so they are already
                    // stored when this fragment is gone.
                    session.putBoolean("is_edit_preview", true);
                    session.putInt("edit_preview_tab", 0);

                    new FragmentNavigator().removeFragment(getActivity(), R.id.fragment_container,
                            TeamPreviewFragment.this, FragmentNavigator.TransitionType.SLIDE_UP_TO_DOWN);
                }
            }
        });

        batsmanEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.isClickAllowed()) {
                    session.putBoolean("is_edit_preview", true);
                    session.putInt("edit_preview_tab", 1);

                    new FragmentNavigator().removeFragment(getActivity(), R.id.fragment_container,
                            TeamPreviewFragment.this, FragmentNavigator.TransitionType.SLIDE_UP_TO_DOWN);
                }
            }
        });
        allRounderEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.isClickAllowed()) {
                    session.putBoolean("is_edit_preview", true);
                    session.putInt("edit_preview_tab", 2);

                    new FragmentNavigator().removeFragment(getActivity(), R.id.fragment_container,
                            TeamPreviewFragment.this, FragmentNavigator.TransitionType.SLIDE_UP_TO_DOWN);
                }
            }
        });
        bowlerEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.isClickAllowed()) {
                    session.putBoolean("is_edit_preview", true);
                    session.putInt("edit_preview_tab", 3);

                    new FragmentNavigator().removeFragment(getActivity(), R.id.fragment_container,
                            TeamPreviewFragment.this, FragmentNavigator.TransitionType.SLIDE_UP_TO_DOWN);
                }
            }
        });
        captainEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.isClickAllowed()) {
                    session.putBoolean("is_edit_preview", true);
                    session.putInt("edit_preview_tab", 4);

                    new FragmentNavigator().removeFragment(getActivity(), R.id.fragment_container,
                            TeamPreviewFragment.this, FragmentNavigator.TransitionType.SLIDE_UP_TO_DOWN);
                }
            }
        });
    }

    @Override
    public void initViews(View v) {
        // Reset here because populateLineup only adds to the total.
        totalScore = 0;
        // The start date string must match this pattern exactly; any other shape throws
        // ParseException, which is caught below and leaves matchTime null.
        DateFormat sdf = MyApp.getDateFormat("yyyy-MM-dd HH:mm:ss");
        Date matchTime = null;
        try {
            matchTime = sdf.parse(session.getMatch().getStartDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The match counts as started when its start time is not after the current time. In that
        // case rows and the total show points, otherwise (an unreadable start time included) they
        // show credits.
        isPointsMode = matchTime != null && !matchTime.after(MyApp.getCurrentDate());

        try {
            // The select-player background is used only when the fragment on top of the navigator
            // stack has the tag for screen 9. An empty stack, a closed screen left on it (no tag)
            // or a missing drawable just keeps the default background.
            if (!FragmentNavigator.fragmentStack.empty() &&
                    getFragmentTag(9).equals(FragmentNavigator.fragmentStack.peek().getTag())) {
                v.setBackground(getResources().getDrawable(R.drawable.select_player_bg));
            }
        }catch (Resources.NotFoundException | EmptyStackException e) {
            e.printStackTrace();
        }

        // setupListeners sets click listeners on backIcon and the edit icons, so those fields must
        // be assigned here before it runs.
        backIcon = v.findViewById(R.id.back_icon);
        team1NameText = v.findViewById(R.id.prv_team1_name);
        team2NameText = v.findViewById(R.id.prv_team2_name);
        layMainBowler = v.findViewById(R.id.layMainBOWL);
        layMainAllRounder = v.findViewById(R.id.layMainAL);
        layMainBatsman = v.findViewById(R.id.layMainBAT);
        layMainWicketKeeper = v.findViewById(R.id.layMainWK);
        layMainCaptain = v.findViewById(R.id.layMainCR);
        crLayout = v.findViewById(R.id.crLayout);
        wicketLayout = v.findViewById(R.id.wicketLayout);
        wicketLayout2 = v.findViewById(R.id.wicketLayout2);
        batsmanLayout = v.findViewById(R.id.batsmanLayout);
        batsmanLayout2 = v.findViewById(R.id.batsmanLayout2);
        allRounderLayout = v.findViewById(R.id.allRounderLayout);
        allRounder2Layout = v.findViewById(R.id.allRounderLayout2);
        bowlerLayout = v.findViewById(R.id.bowlerLayout);
        bowlerLayout2 = v.findViewById(R.id.bowlerLayout2);
        team1CountText = v.findViewById(R.id.prv_team1_count);
        team2CountText = v.findViewById(R.id.prv_team2_count);
        totalPointsText = v.findViewById(R.id.prv_total_points);
        totalPointLabel = v.findViewById(R.id.prv_total_point_text);
        wicketKeeperEditIcon = v.findViewById(R.id.wc_edit);
        batsmanEditIcon =  v.findViewById(R.id.bat_edit);
        allRounderEditIcon =  v.findViewById(R.id.al_edit);
        bowlerEditIcon =  v.findViewById(R.id.bw_edit);
        captainEditIcon =  v.findViewById(R.id.cr_edit);
        teamBackgroundImage = v.findViewById(R.id.imgTeamBg);
        logoImage = v.findViewById(R.id.imgLogo);

        // Unboxes the Boolean set in onCreate from the "isFromLineup" argument.
        if (fromLineup) {
            wicketKeeperEditIcon.setVisibility(View.GONE);
            batsmanEditIcon.setVisibility(View.GONE);
            allRounderEditIcon.setVisibility(View.GONE);
            bowlerEditIcon.setVisibility(View.GONE);
            captainEditIcon.setVisibility(View.GONE);
        }

        crLabel = v.findViewById(R.id.txtcr);
        wicketKeeperLabel = v.findViewById(R.id.txtwk);
        batsmanLabel = v.findViewById(R.id.txtbat);
        allRounderLabel = v.findViewById(R.id.txtar);
        bowlerLabel = v.findViewById(R.id.txtbowl);

        // Separate teamwise list for team1 & team2
        Map<String, ArrayList<PlayerModel>> playerGroupedByTeam = new HashMap<>();
        // Players are appended in input order under their team id. For example, players from teams
        // A, B, A give {A: [p1, p3], B: [p2]}. The HashMap's own order does not matter, because
        // the lists are read back by team id below.
        for (PlayerModel p : AppUtils.safeList(players)) {
            if (playerGroupedByTeam.containsKey(p.getTeamId())) {
                ArrayList<PlayerModel> teamPlayers = playerGroupedByTeam.get(p.getTeamId());
                teamPlayers.add(p);
            } else {
                ArrayList<PlayerModel> teamPlayers = new ArrayList<>();
                teamPlayers.add(p);
                playerGroupedByTeam.put(p.getTeamId(), teamPlayers);
            }
        }

        // Each sport code reuses the same generic row groups and only changes their labels and the
        // background. The captain group (crLayout) is shown only for "3", and "7" hides the bowler
        // group because it uses only three groups. Any other code keeps the layout's default
        // labels, and populateLineup places no rows for it.
        String sportType = session.getSportType();
        if (sportType.equalsIgnoreCase("1")) {
            layMainCaptain.setVisibility(View.GONE);
            teamBackgroundImage.setImageResource(R.drawable.select_player_bg);
            wicketKeeperLabel.setText("WICKET-KEEPER");
            batsmanLabel.setText("BATSMEN");
            allRounderLabel.setText("ALL-ROUNDER");
            bowlerLabel.setText("BOWLERS");
        } else if (sportType.equalsIgnoreCase("2")) {
            layMainCaptain.setVisibility(View.GONE);
            teamBackgroundImage.setImageResource(R.drawable.football_ground);
            wicketKeeperLabel.setText("GOAL KEEPER");
            batsmanLabel.setText("DEFENDER");
            allRounderLabel.setText("MID FIELDER");
            bowlerLabel.setText("FORWARD");
        } else if (sportType.equalsIgnoreCase("7")) {
            layMainCaptain.setVisibility(View.GONE);
            layMainBowler.setVisibility(View.GONE);
            teamBackgroundImage.setImageResource(R.drawable.kabaddi_ground);
            wicketKeeperLabel.setText("DEFENDER");
            batsmanLabel.setText("ALL-ROUNDER");
            allRounderLabel.setText("RAIDER");
        } else if (sportType.equalsIgnoreCase("4")) {
            layMainCaptain.setVisibility(View.GONE);
            teamBackgroundImage.setImageResource(R.drawable.baseball_ground);
            wicketKeeperLabel.setText("OUTFIELDER");
            batsmanLabel.setText("INFIELDER");
            allRounderLabel.setText("PITCHER");
            bowlerLabel.setText("CATCHER");
        } else if (sportType.equalsIgnoreCase("3")) {
            layMainCaptain.setVisibility(View.VISIBLE);
            teamBackgroundImage.setImageResource(R.drawable.basketball_bg);
            wicketKeeperLabel.setText("POINT GUARD");
            batsmanLabel.setText("SHOOTING GUARD");
            allRounderLabel.setText("SMALL FORWARD");
            bowlerLabel.setText("POWER FORWARD");
            crLabel.setText("CENTER");
        }

        // Rebuilds players as team 1's group followed by team 2's group. Players whose team id
        // matches neither match team are dropped. For example, 6 team 1 players and 5 team 2
        // players give a list of 11 with the 6 first.
        players = new ArrayList<>();

        if (playerGroupedByTeam.containsKey(session.getMatch().getTeam1Id())) {
            players.addAll(Objects.requireNonNull(playerGroupedByTeam.get(session.getMatch().getTeam1Id())));
        }

        if (playerGroupedByTeam.containsKey(session.getMatch().getTeam2Id())) {
            players.addAll(Objects.requireNonNull(playerGroupedByTeam.get(session.getMatch().getTeam2Id())));
        }

        // Runs last because it needs the filtered players, the views found above and isPointsMode.
        populateLineup();
    }

    @Override
    public void onResume() {
        MyApp.trackScreen(TeamPreviewFragment.class, "Team Preview", context);
        super.onResume();
    }

    /**
     * Works in two passes. The first pass counts how many players fall into each role group. The
     * second pass builds the rows. The totals must be known in advance because whether a row
     * overflows into a group's second layout depends on the group's full size.
     */
    private void populateLineup() {

        // Weight 1 gives every row an equal share of its container along the container's
        // orientation. A single params instance is set on every row.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        String sportType = session.getSportType();

        // The slot names come from the first sport's roles, and each sport maps its own role codes
        // onto them. "cr" is counted nowhere because the center group never splits, and "7" has no
        // bowl slot.
        int wkCount = 0, batCount = 0, bowlCount = 0, arCount = 0;
        for (PlayerModel p: AppUtils.safeList(players)) {

            if (sportType.equalsIgnoreCase("1")) {
                switch (p.getRole().toLowerCase()) {
                    case "wk" : wkCount++; break;
                    case "ar" : arCount++; break;
                    case "bat" : batCount++; break;
                    case "bowl" : bowlCount++; break;
                }
            } else if (sportType.equalsIgnoreCase("2")) {
                switch (p.getRole().toLowerCase()) {
                    case "gk" : wkCount++; break;
                    case "def" : batCount++; break;
                    case "mid" : arCount++; break;
                    case "for" : bowlCount++; break;
                }
            }
            else if (sportType.equalsIgnoreCase("7")) {
                switch (p.getRole().toLowerCase()) {
                    case "def" : wkCount++; break;
                    case "ar" : batCount++; break;
                    case "raid" : arCount++; break;
                }
            }
            else if (sportType.equalsIgnoreCase("4")) {
                switch (p.getRole().toLowerCase()) {
                    case "of" : wkCount++; break;
                    case "if" : batCount++; break;
                    case "pit" : arCount++; break;
                    case "cat" : bowlCount++; break;
                }
            }
            else if (sportType.equalsIgnoreCase("3")) {
                switch (p.getRole().toLowerCase()) {
                    case "pg" : wkCount++; break;
                    case "sg" : batCount++; break;
                    case "sf" : arCount++; break;
                    case "pf" : bowlCount++; break;
                    case "cr" : break;
                }
            }
        }
        // These count the rows already placed in each group, so each row knows its position within
        // its group when the split rule is applied.
        int addedWk = 0, addedBat = 0, addedBowl = 0, addedAr = 0;
        int team1Count = 0, team2Count = 0;

        for (final PlayerModel player : AppUtils.safeList(players)) {
            // Inflating with a null parent drops the root's layout_ attributes from the XML, which
            // is why the shared params are set on the next line.
            final View view = inflater.inflate(R.layout.row_team_preview, null);
            view.setLayoutParams(params);
            final TextView playerName = view.findViewById(R.id.player_name);
            final TextView point = view.findViewById(R.id.player_point);
            ImageView playerPic = view.findViewById(R.id.player_img);
            ImageView captain =  view.findViewById(R.id.isLeader);
            final ImageView inPlaying = view.findViewById(R.id.inPlaying);
            ImageView imgReplaced = view.findViewById(R.id.imgReplaced);
            imgReplaced.setVisibility(player.isReplaced() ? View.VISIBLE : View.GONE);
            // Tapping a row adds a PlayerDetailFragment for that player and the match id on top of
            // this one, so this preview stays underneath.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApp.isClickAllowed()) {
                        new FragmentNavigator().addFragment((FragmentActivity) context, R.id.fragment_container,
                                new PlayerDetailFragment(player, session.getMatch().getMatchId()),
                                getFragmentTag(40), FragmentNavigator.TransitionType.CUSTOM);
                    }
                }
            });

            // The two checks are separate ifs, not else-if. Each player is counted here even if
            // its role matches no group below and its row is never attached.
            if (player.getTeamId().equals(session.getMatch().getTeam1Id())) {
                team1Count++;
                playerName.setBackgroundResource(R.drawable.white_round_fill);
                playerName.setTextColor(getResources().getColor(R.color.textPrimary));
            }
            if (player.getTeamId().equals(session.getMatch().getTeam2Id())) {
                team2Count++;
                playerName.setBackgroundResource(R.drawable.black_round_fill);
                playerName.setTextColor(getResources().getColor(R.color.white));
            }

            // Only the placeholder drawable differs by sport; the image URL is built the same way
            // for all sports.
            if (sportType.equalsIgnoreCase("1")) {
                AppUtils.loadImage(context, playerPic, MyApp.imageBaseUrl + MyApp.playerImagePath,
                        player.getImage(), R.drawable.user_image);
            } else if (sportType.equalsIgnoreCase("2")) {
                AppUtils.loadImage(context, playerPic, MyApp.imageBaseUrl + MyApp.playerImagePath,
                        player.getImage(), R.drawable.football__place);
            }else if (sportType.equalsIgnoreCase("7")) {
                AppUtils.loadImage(context, playerPic, MyApp.imageBaseUrl + MyApp.playerImagePath,
                        player.getImage(), R.drawable.kabaddi_place);
            }else if (sportType.equalsIgnoreCase("4")) {
                AppUtils.loadImage(context, playerPic, MyApp.imageBaseUrl + MyApp.playerImagePath,
                        player.getImage(), R.drawable.baseball_place);
            }
            else if (sportType.equalsIgnoreCase("3")) {
                AppUtils.loadImage(context, playerPic, MyApp.imageBaseUrl + MyApp.playerImagePath,
                        player.getImage(), R.drawable.basketball_place);
            }

            // The marker appears only when the match has both lineup flags set to "Yes"
            // (case-insensitive) and the player is not playing. For example, with isPlaying "No"
            // and playingStatus "Substitute", the substitute dot is shown; with any other or empty
            // status, the non-playing icon is shown.
            if (session.getMatch().getLineupOut().equalsIgnoreCase("Yes") && session.getMatch().getShowLineup().equalsIgnoreCase("Yes") &&
                    !player.getIsPlaying().equalsIgnoreCase("Yes")) {
                inPlaying.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(player.getPlayingStatus()) && player.getPlayingStatus().equalsIgnoreCase("substitute")) {
                    inPlaying.setImageResource(R.drawable.substitute_dot);
                } else {
                    inPlaying.setImageResource(R.drawable.nonplay);
                }
            } else {
                inPlaying.setVisibility(View.GONE);
            }

            // Captain wins over vice captain. Unlike the lineup checks above, these comparisons
            // are case-sensitive, so only exactly "Yes" matches.
            if (player.getIsCaptain().equals("Yes")) {
                captain.setVisibility(View.VISIBLE);
                captain.setImageResource(R.drawable.c);
            } else if (player.getIsViceCaptain().equals("Yes")) {
                captain.setVisibility(View.VISIBLE);
                captain.setImageResource(R.drawable.vc);
            } else {
                captain.setVisibility(View.GONE);
            }

            playerName.setText(player.getName());

            // Points and credits are strings turned into floats by AppUtils.toFloat. In credits
            // mode, a non-empty info string is added on a second line after a bullet.
            if (isPointsMode) {
                totalScore = totalScore + AppUtils.toFloat(player.getPoints());
                point.setText(player.getPoints() + " Pts");
            } else {
                totalScore = totalScore + AppUtils.toFloat(player.getCredit());
                point.setText(TextUtils.isEmpty(player.getInfo()) ?
                        "Cr : " + player.getCredit() :
                        "Cr : " + player.getCredit() + "\n◉ " + player.getInfo());
            }

            // For sport "1", the split rule sends the 5th and later rows of a group with 5 or more
            // players to the second layout. For example, 6 batsmen give 4 rows in batsmanLayout
            // and 2 in batsmanLayout2. A group of 4 or fewer stays in the first layout. A role
            // that matches no case gets no layout.
            if (sportType.equalsIgnoreCase("1")) {
                switch (player.getRole().toLowerCase()) {
                    case "wk" :
                        addedWk++;
                        if (wkCount >= 5 && addedWk > 4) {
                            wicketLayout2.addView(view);
                        } else {
                            wicketLayout.addView(view);
                        }
                        break;

                    case "bat" :
                        addedBat++;
                        if (batCount >= 5 && addedBat > 4) {
                            batsmanLayout2.addView(view);
                        } else {
                            batsmanLayout.addView(view);
                        }
                        break;

                    case "ar" :
                        addedAr++;
                        if (arCount >= 5 && addedAr > 4) {
                            allRounder2Layout.addView(view);
                        } else {
                            allRounderLayout.addView(view);
                        }
                        break;

                    case "bowl" :
                        addedBowl++;
                        if (bowlCount >= 5 && addedBowl > 4) {
                            bowlerLayout2.addView(view);
                        } else {
                            bowlerLayout.addView(view);
                        }
                        break;
                }
            } else if (sportType.equalsIgnoreCase("2")) {
                switch (player.getRole().toLowerCase()) {
                    case "gk" :
                        wicketLayout.addView(view);
                        break;

                    // For the other sports, a splitting group of exactly 5 puts 3 rows in the
                    // first layout and 2 in the second, and a group of exactly 6 puts 4 and 2.
                    // With 7 or more, both equality tests fail, so every row stays in the first
                    // layout. Here "gk" and "mid" never split.
                    case "def" :
                        addedBat++;
                        if (batCount >= 5 && ((batCount == 5 && addedBat > 3) || (batCount == 6 && addedBat > 4))) {
                            batsmanLayout2.addView(view);
                        } else {
                            batsmanLayout.addView(view);
                        }
                        break;

                    case "mid" :
                        allRounderLayout.addView(view);
                        break;

                    case "for" :
                        addedBowl++;
                        if (bowlCount >= 5 && ((bowlCount == 5 && addedBowl > 3) || (bowlCount == 6 && addedBowl > 4))) {
                            bowlerLayout2.addView(view);
                        } else {
                            bowlerLayout.addView(view);
                        }
                        break;
                }
            } else if (sportType.equalsIgnoreCase("7")) {
                // Sport "7" fills only three groups, and only the "ar" group can split.
                switch (player.getRole().toLowerCase()) {
                    case "def" :
                        wicketLayout.addView(view);
                        break;

                    case "ar" :
                        addedBat++;
                        if (batCount >= 5 && ((batCount == 5 && addedBat > 3) || (batCount == 6 && addedBat > 4))) {
                            batsmanLayout2.addView(view);
                        } else {
                            batsmanLayout.addView(view);
                        }
                        break;

                    case "raid" :
                        allRounderLayout.addView(view);
                        break;
                }
            }
            else if (sportType.equalsIgnoreCase("4")) {
                switch (player.getRole().toLowerCase()) {
                    // In this mapping "of" fills the wicket-keeper slot unsplit, "if" and "cat"
                    // can split, and "pit" always goes to the all-rounder slot.
                    case "of" :
                        wicketLayout.addView(view);
                        break;

                    case "if" :
                        addedBat++;
                        if (batCount >= 5 && ((batCount == 5 && addedBat > 3) || (batCount == 6 && addedBat > 4))){
                            batsmanLayout2.addView(view);
                        } else {
                            batsmanLayout.addView(view);
                        }
                        break;

                    case "cat" :
                        addedBowl++;
                        if (bowlCount >= 5 && ((bowlCount == 5 && addedBowl > 3) || (bowlCount == 6 && addedBowl > 4))) {
                            bowlerLayout2.addView(view);
                        } else {
                            bowlerLayout.addView(view);
                        }
                        break;

                    case "pit" :
                        allRounderLayout.addView(view);
                        break;
                }
            }
            else if (sportType.equalsIgnoreCase("3")) {
                switch (player.getRole().toLowerCase()) {
                    // Sport "3" is the only one that fills crLayout, through the "cr" role, which
                    // is why initViews shows the captain group only for this code.
                    case "pg" :
                        wicketLayout.addView(view);
                        break;

                    case "sg" :
                        addedBat++;
                        if (batCount >= 5 && ((batCount == 5 && addedBat > 3) || (batCount == 6 && addedBat > 4))){
                            batsmanLayout2.addView(view);
                        } else {
                            batsmanLayout.addView(view);
                        }
                        break;

                    case "sf" :
                        allRounderLayout.addView(view);
                        break;

                    case "pf" :
                        addedBowl++;
                        if (bowlCount >= 5 && ((bowlCount == 5 && addedBowl > 3) || (bowlCount == 6 && addedBowl > 4))) {
                            bowlerLayout2.addView(view);
                        } else {
                            bowlerLayout.addView(view);
                        }
                        break;

                    case "cr" :
                        crLayout.addView(view);
                        break;
                }
            }
        }

        // The label follows the same isPointsMode choice that picked each row's text, so the total
        // and the rows always agree.
        if (isPointsMode) {
            totalPointLabel.setText("Total Points");
        } else {
            totalPointLabel.setText("Total Credit");
        }

        // Float concatenation shows a decimal even for whole sums. For example, credits "9" and
        // "8.5" give "17.5", while "9" and "8" give "17.0".
        totalPointsText.setText(totalScore + "");
        team1CountText.setText(team1Count + "" );
        team2CountText.setText(team2Count + "");

        // The team names come from the session's match, the same source used for the team id
        // checks above.
        team1NameText.setText(session.getMatch().getTeam1Name());
        team2NameText.setText(session.getMatch().getTeam2Name());
    }
}
