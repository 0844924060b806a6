/*
 * Drives OverDetailFragment and TeamPreviewFragment inside HomeActivity, added through
 * FragmentNavigator under HomeActivity screen tags: 30 for over detail, 31 for the preview and 40
 * for player detail. p builds a player's JSON from a short spec. open saves server match 0 and the
 * sport type in PrefStore before showing a preview of those players. t flattens view texts into
 * one string, so a whole layout is checked in one assertion. setUp empties FragmentNavigator's
 * static stack and rewinds MyApp's lastClickTime so the first click of a test is accepted.
 * tearDown clears AppConstants.scoreList, which the over test sets.
 */
package com.daltebex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daltebex.activity.HomeActivity;
import com.daltebex.model.MatchModel;
import com.daltebex.model.PlayerModel;
import com.daltebex.model.ScoreModel;
import com.daltebex.model.UserModel;
import com.daltebex.session.MyApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import app.login.OverDetailFragment;
import app.login.TeamPreviewFragment;
import prefs.PrefStore;
import utils.AppConstants;
import utils.FragmentNavigator;

/** Over detail and team preview, shown in HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class TeamPreviewTest {

    private final Gson gson = new Gson();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private PrefStore prefs;

    @Before
    public void setUp() throws Exception {
        TestServer.startForHome();
        prefs = MyApp.getPrefStore();
        prefs.saveUser(gson.fromJson("{\"user_id\":\"101\"}", UserModel.class));
        // fragmentStack is static, so entries left by an earlier test would otherwise change the
        // back and close checks.
        FragmentNavigator.fragmentStack.clear();
        // Putting lastClickTime one clickInterval before zero makes a click at the very start of
        // the looper clock count as already past the interval.
        ReflectionHelpers.setStaticField(MyApp.class, "lastClickTime", -AppConstants.clickInterval);
        // The controller is kept so tests can recreate the activity, as a rotation would.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    @After
    public void tearDown() {
        // scoreList is static, and the over detail screen reads its time_remaining from it.
        AppConstants.scoreList = null;
        TestServer.stop();
    }

    /** "team role name key=value…": a player of team 11 (MUM) or 12 (CHE). */
    private JsonObject p(String spec) {
        // Fields are split on single spaces, so a name or value cannot contain a space.
        String[] f = spec.split(" ");
        // Gson reads this single-quoted JSON leniently. Every player starts at 10 points, 8.5
        // credit and playing, and is neither captain nor vice captain.
        JsonObject o = gson.fromJson("{'points':'10','credit':'8.5','is_playing':'Yes','is_captain':'No','is_vice_captain':'No'}", JsonObject.class);
        o.addProperty("team_id", f[0]);
        o.addProperty("role", f[1]);
        o.addProperty("name", f[2]);
        // Each key=value after the name adds or overrides a field. For example, "11 bat A1
        // points=20.5" gives team 11, role bat, name A1 and 20.5 points, with 8.5 credit kept.
        for (int i = 3; i < f.length; i++) o.addProperty(f[i].split("=")[0], f[i].split("=")[1]);
        return o;
    }

    /** The preview as screen 31, with match 9001 and the sport stored. */
    private View open(String sport, boolean fromLineup, JsonObject... players) {
        // Match 0 of the server data is saved as the current match, so edits to its start_date
        // made before open take effect.
        prefs.saveMatch(gson.fromJson(TestServer.server.data().getAsJsonArray("matches").get(0), MatchModel.class));
        prefs.putString("sport_type", sport);
        // Arrays.toString joins the objects' JSON with ", " inside brackets, which is a valid JSON
        // array; with no players it gives "[]".
        return show(TeamPreviewFragment.newInstance(Arrays.toString(players), fromLineup), 31);
    }

    private View show(Fragment fragment, int screen) {
        // The tag from getFragmentTag(screen) is what findFragmentByTag uses later to find the
        // screen again.
        new FragmentNavigator().addFragment(home, R.id.fragment_container, fragment, HomeActivity.getFragmentTag(screen),
                FragmentNavigator.TransitionType.CUSTOM);
        // A second of looper time commits the transaction, so getView is no longer null.
        idle();
        return fragment.getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past MyApp's click interval
    }

    /** The views' texts joined by " "; a row layout gives its player names joined by ",". */
    private static String t(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            View view = v.findViewById(id);
            // A TextView adds its text after a space.
            if (view instanceof TextView) s.append(" ").append(((TextView) view).getText());
            else for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // For a layout, each child adds its player_name, the first after a space and the
                // rest after commas. For example, a bowler row of B2 and B1 gives " B2,B1", and an
                // empty layout adds nothing.
                s.append(i == 0 ? " " : ",").append(t(((ViewGroup) view).getChildAt(i), R.id.player_name));
            }
        }
        // Drops the leading space that the first piece added.
        return s.substring(1);
    }

    private static View row(View v, int id, int i) {
        return ((ViewGroup) v.findViewById(id)).getChildAt(i);
    }

    private static int img(View v, int id) {
        ImageView i = v.findViewById(id);
        // Gives the drawable's resource id when the image is visible, else View.GONE as a marker,
        // so both can be compared in one list.
        return i.getVisibility() == View.VISIBLE ? shadowOf(i.getDrawable()).getCreatedFromResId() : View.GONE;
    }

    @Test
    public void overDetailShowsTheOverAndGoesBack() {
        // The over screen takes its remaining time from the first entry of scoreList.
        AppConstants.scoreList = Arrays.asList(gson.fromJson("{\"time_remaining\":\"2h 10m\"}", ScoreModel.class));
        OverDetailFragment fragment = new OverDetailFragment(
                gson.fromJson("{\"over\":\"12\",\"description\":\"Four\"}", ScoreModel.Commentary.class));
        View v = show(fragment, 30);
        assertEquals("Over 12 2h 10m Four", t(v, R.id.team_names, R.id.time_remain, R.id.txtOverDesc));
        RecyclerView rows = v.findViewById(R.id.recyclerOver);
        // The single commentary entry gives a single row.
        assertEquals(1, rows.getChildCount());
        assertEquals("12 Four", t(rows.getChildAt(0), R.id.txtOver, R.id.txtDesc));
        v.findViewById(R.id.back_img).performClick();
        idle();
        assertFalse(fragment.isAdded());

        // Re-created by the system (a rotation), the screen shows its over again.
        show(new OverDetailFragment(gson.fromJson("{\"over\":\"7\",\"description\":\"Six\"}", ScoreModel.Commentary.class)), 30);
        // Recreating the activity makes the system rebuild the fragment, so the over must come
        // back from saved state rather than from the constructor.
        home = controller.recreate().get();
        idle();
        Fragment again = home.getSupportFragmentManager().findFragmentByTag(HomeActivity.getFragmentTag(30));
        assertEquals("Over 7 Six", t(again.getView(), R.id.team_names, R.id.txtOverDesc));
    }

    @Test
    public void cricketPreviewShowsBothTeamsWithPointsAfterTheStartAndOpensAPlayer() {
        // Players of teams 11 and 12 are counted: 50 + 20.5 + 0 + 31 + 12 = 113.5. Z of team 99
        // and its 40 points are left out, and the counts are 3 for MUM and 2 for CHE.
        View v = open("1", false,
                p("12 bowl B1 points=31 is_playing=No playing_status=substitute"),
                p("11 wk K1 points=50 is_captain=Yes is_vice_captain=Yes"), p("11 bat A1 points=20.5 is_vice_captain=Yes"),
                p("12 ar R1 points=12"), p("11 bowl B2 points=0 is_playing=No"), p("99 bat Z points=40"));
        assertEquals("WICKET-KEEPER BATSMEN ALL-ROUNDER BOWLERS", t(v, R.id.txtwk, R.id.txtbat, R.id.txtar, R.id.txtbowl));
        assertEquals("MUM 3 2 CHE", t(v, R.id.prv_team1_name, R.id.prv_team1_count, R.id.prv_team2_count, R.id.prv_team2_name));
        assertEquals("Total Points 113.5", t(v, R.id.prv_total_point_text, R.id.prv_total_points));
        // Team 1 first; a player of neither team is left out.
        assertEquals("K1 A1 R1 B2,B1", t(v, R.id.wicketLayout, R.id.batsmanLayout, R.id.allRounderLayout, R.id.bowlerLayout));
        View k1 = row(v, R.id.wicketLayout, 0), a1 = row(v, R.id.batsmanLayout, 0);
        View b2 = row(v, R.id.bowlerLayout, 0), b1 = row(v, R.id.bowlerLayout, 1);
        assertEquals("50 Pts", t(k1, R.id.player_point));
        // K1 is marked both captain and vice captain and shows the captain badge, while A1 shows
        // vc. B1, not playing but a substitute, gets substitute_dot; B2, not playing, gets
        // nonplay; K1, playing, shows no mark.
        assertEquals(Arrays.asList(R.drawable.c, R.drawable.vc, View.GONE, R.drawable.substitute_dot, R.drawable.nonplay, View.GONE),
                Arrays.asList(img(k1, R.id.isLeader), img(a1, R.id.isLeader), img(b1, R.id.isLeader),
                        img(b1, R.id.inPlaying), img(b2, R.id.inPlaying), img(k1, R.id.inPlaying)));
        // The preview is not opened over screen 9, so the selection background is not used.
        assertNotEquals(R.drawable.select_player_bg, shadowOf(v.getBackground()).getCreatedFromResId());

        // A row click opens player detail as screen 40, holding the player and the match id.
        k1.performClick();
        idle();
        Fragment detail = home.getSupportFragmentManager().findFragmentByTag(HomeActivity.getFragmentTag(40));
        assertEquals("K1 9001", ReflectionHelpers.<PlayerModel>getField(detail, "player").getName() + " "
                + ReflectionHelpers.getField(detail, "matchId"));
        // Back twice, then a preview again; and a rotation brings the player back.
        home.onBackPressed();
        idle();
        // Two backs close the player detail and then the preview, so the next open starts from
        // HomeActivity alone.
        home.onBackPressed();
        idle();
        View again = open("1", false, p("11 wk K1"));
        assertEquals("MUM 1", t(again, R.id.prv_team1_name, R.id.prv_team1_count));
        row(again, R.id.wicketLayout, 0).performClick();
        idle();
        // With the detail open, a rotation must bring the same player back.
        home = controller.recreate().get();
        detail = home.getSupportFragmentManager().findFragmentByTag(HomeActivity.getFragmentTag(40));
        assertEquals("K1", ReflectionHelpers.<PlayerModel>getField(detail, "player").getName());
    }

    @Test
    public void creditsAndTheirInfoBeforeTheStart() {
        // A start far in the future means the match has not begun, so credits show instead of
        // points: 8.5 + 9.0 = 17.5.
        TestServer.server.data().getAsJsonArray("matches").get(0).getAsJsonObject().addProperty("start_date", "2099-01-01 10:00:00");
        View v = open("1", false, p("11 wk K1"), p("12 bat A1 credit=9.0 info=40%"));
        assertEquals("Total Credit 17.5", t(v, R.id.prv_total_point_text, R.id.prv_total_points));
        assertEquals("Cr : 8.5", t(row(v, R.id.wicketLayout, 0), R.id.player_point));
        // A player's info field is added under the credit on its own line.
        assertEquals("Cr : 9.0\n◉ 40%", t(row(v, R.id.batsmanLayout, 0), R.id.player_point));

        // A start_date in another format also leads to credits; only K1's 8.5 is counted.
        TestServer.server.data().getAsJsonArray("matches").get(0).getAsJsonObject().addProperty("start_date", "20/04/2025 19:30");
        assertEquals("Total Credit 8.5", t(open("1", false, p("11 wk K1")), R.id.prv_total_point_text, R.id.prv_total_points));
    }

    /** Cricket: 5+ of a role put 4 on the first row. Others: exactly 5 → 3 + 2, exactly 6 → 4 + 2. */
    @Test
    public void rolesSplitIntoTwoRows() {
        JsonObject[] cricket = new JsonObject[15], football = new JsonObject[18];
        // Even indexes go to team 11 and odd ones to team 12, and team 11 is listed first. The 6
        // batsmen read 0,2,4,1,3,5 and split 4 + 2. The 5 all-rounders read 6,8,10,7,9 and split 4
        // + 1. The 4 bowlers, 12,14,11,13, stay on one row.
        for (int i = 0; i < 15; i++) cricket[i] = p((i % 2 == 0 ? "11 " : "12 ") + (i < 6 ? "bat " : i < 11 ? "ar " : "bowl ") + i);
        // In sport 2, def fills the batsman rows (5 → 3 + 2) and for fills the bowler rows (6 → 4
        // + 2). The 7 mid players stay on a single all-rounder row.
        for (int i = 0; i < 18; i++) football[i] = p("11 " + (i < 5 ? "def " : i < 11 ? "for " : "mid ") + i);
        assertEquals("0,2,4,1 3,5 6,8,10,7 9 12,14,11,13", t(open("1", false, cricket), R.id.batsmanLayout,
                R.id.batsmanLayout2, R.id.allRounderLayout, R.id.allRounderLayout2, R.id.bowlerLayout));
        assertEquals("0,1,2 3,4 5,6,7,8 9,10 11,12,13,14,15,16,17", t(open("2", false, football), R.id.batsmanLayout,
                R.id.batsmanLayout2, R.id.bowlerLayout, R.id.bowlerLayout2, R.id.allRounderLayout));
    }

    @Test
    public void eachSportLabelsItsSections() {
        // Each entry is a sport code followed by its roles, one player per role, named after the
        // role. The joined output therefore pairs each section label with the role placed under
        // it.
        String[] sports = {"2 gk def mid for", "7 def ar raid", "4 of if pit cat", "3 pg sg sf pf cr"};
        String[] shown = {"GOAL KEEPER gk DEFENDER def MID FIELDER mid FORWARD for", "DEFENDER def ALL-ROUNDER ar RAIDER raid",
                "OUTFIELDER of INFIELDER if PITCHER pit CATCHER cat",
                "POINT GUARD pg SHOOTING GUARD sg SMALL FORWARD sf POWER FORWARD pf CENTER cr"};
        for (int s = 0; s < sports.length; s++) {
            String[] f = sports[s].split(" ");
            View v = open(f[0], false, Arrays.stream(f, 1, f.length).map(r -> p("11 " + r + " " + r)).toArray(JsonObject[]::new));
            assertEquals(shown[s], t(v, R.id.txtwk, R.id.wicketLayout, R.id.txtbat, R.id.batsmanLayout, R.id.txtar,
                    R.id.allRounderLayout, R.id.txtbowl, R.id.bowlerLayout, R.id.txtcr, R.id.crLayout).trim());
            // Sport 7 has only three sections, so the fourth is hidden; only sport 3 has the
            // fifth, cr, section.
            assertEquals(s == 1 ? View.GONE : View.VISIBLE, v.findViewById(R.id.layMainBOWL).getVisibility());
            assertEquals(s == 3 ? View.VISIBLE : View.GONE, v.findViewById(R.id.layMainCR).getVisibility());
        }
    }

    @Test
    public void editIconsStoreTheirTabAndCloseUnlessFromTheLineup() {
        // The icon order matches the tab index stored on a click, from 0 to 4.
        int[] icons = {R.id.wc_edit, R.id.bat_edit, R.id.al_edit, R.id.bw_edit, R.id.cr_edit};
        // Opened from the lineup, the preview hides all edit icons, and back closes it, leaving
        // the stack empty.
        View lineup = open("1", true);
        for (int icon : icons) assertEquals(View.GONE, lineup.findViewById(icon).getVisibility());
        lineup.findViewById(R.id.back_icon).performClick();
        idle();
        assertTrue(FragmentNavigator.fragmentStack.isEmpty());
        for (int tab = 0; tab < icons.length; tab++) {
            // The flag is reset each round, so the check below shows that this click set it.
            prefs.putBoolean("is_edit_preview", false);
            // Clicking an icon stores the edit flag and that icon's tab, then closes the preview.
            open("1", false).findViewById(icons[tab]).performClick();
            idle();
            assertTrue(prefs.getBoolean("is_edit_preview"));
            assertEquals(tab, prefs.getInt("edit_preview_tab"));
            assertTrue(FragmentNavigator.fragmentStack.isEmpty());
        }
    }

    @Test
    public void selectPlayerBackgroundOverScreenNine() {
        // A plain fragment tagged as screen 9 stands below the preview, which then takes the
        // selection background.
        show(new Fragment(), 9);
        assertEquals(R.drawable.select_player_bg, shadowOf(open("1", false).getBackground()).getCreatedFromResId());
    }
}
