/*
 * Drives the live and completed match lists of HomeActivity under Robolectric, with TestServer
 * answering and user 101 stored before the activity starts. Each test waits through
 * TestServer.await until a list has bound rows. It then reads rows as "team1 v team2 start"
 * strings. A refresh is triggered by turning the SwipeRefreshLayout's spinner on and calling its
 * registered listener directly. Tests change MyApp.apiUrl, the server's "matches" data and
 * AppConstants.minRefreshInterval. tearDown puts the static interval back to 30000 before stopping
 * the server, so the next test starts from the same values.
 */
package com.daltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daltebex.activity.HomeActivity;
import com.daltebex.model.UserModel;
import com.daltebex.session.MyApp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import utils.AppConstants;

/** The live and completed match lists of HomeActivity, fed by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MatchListsTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The server and the stored user must be in place first, because setupActivity creates,
        // starts and resumes the activity in one call.
        TestServer.startForHome();
        MyApp.getPrefStore().saveUser(new Gson().fromJson("{\"user_id\":\"101\"}", UserModel.class));
        home = Robolectric.setupActivity(HomeActivity.class);
    }

    @After
    public void tearDown() {
        // completedRefreshWaitsForMinRefreshInterval sets this static to 0, and a static outlives
        // the test that changed it.
        AppConstants.minRefreshInterval = 30000;
        TestServer.stop();
    }

    private RecyclerView list(int id) throws InterruptedException {
        // The wait ends only once the list exists, has an adapter and has laid out at least one
        // child, so callers pass only ids of lists expected to fill.
        TestServer.await(() -> home.findViewById(id) != null
                && ((RecyclerView) home.findViewById(id)).getAdapter() != null
                && ((RecyclerView) home.findViewById(id)).getChildCount() > 0);
        return home.findViewById(id);
    }

    private static String row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a caller
        // must scroll to the row or idle before reading it, as is done for row 10 after
        // scrollToPosition(10).
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.txtTeam1)).getText() + " v "
                + ((TextView) row.findViewById(R.id.txtTeam2)).getText() + " "
                + ((TextView) row.findViewById(R.id.txtStartTime)).getText();
    }

    /** What a pull on the spinner does: it turns and tells the list. */
    private static void pull(SwipeRefreshLayout swipe) {
        // Calling setRefreshing(true) from code shows the spinner but never notifies the listener,
        // so the OnRefreshListener is read from SwipeRefreshLayout's private mListener field and
        // called by hand.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    @Test
    public void liveListShowsTheServersMatchesAndARefreshReplacesThem() throws Exception {
        RecyclerView live = list(R.id.match_live_list);
        // The server's match data gives two live rows, newest start first.
        assertEquals(2, live.getAdapter().getItemCount());
        assertEquals("MUM v CHE 2025-04-20 19:30:00", row(live, 0));
        assertEquals("KOL v DEL 2025-04-20 15:30:00", row(live, 1));
        assertEquals(View.GONE, home.findViewById(R.id.nodata).getVisibility());

        // A failed refresh only stops the spinner.
        SwipeRefreshLayout swipe = home.findViewById(R.id.pull_match_live);
        // A port nothing listens on makes the refresh request fail.
        MyApp.apiUrl = "http://127.0.0.1:1/V3/API/";
        pull(swipe);
        // The spinner going off is the sign that the failure path has run; the list keeps its
        // earlier two rows and stays visible.
        TestServer.await(() -> !swipe.isRefreshing());
        assertEquals(View.VISIBLE, live.getVisibility());
        assertEquals(2, live.getAdapter().getItemCount());

        // None left on the server: the refresh shows the nodata view.
        MyApp.apiUrl = "http://127.0.0.1:" + TestServer.server.port() + "/V3/API/";
        // JsonObject.add replaces the existing "matches" member, so the server now answers with no
        // matches at all.
        TestServer.server.data().add("matches", new JsonArray());
        pull(swipe);
        TestServer.await(() -> !swipe.isRefreshing());
        // An empty answer swaps the list out for the nodata view.
        assertEquals(View.GONE, live.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void completedListShowsTheServersFirstPage() throws Exception {
        // The completed list is reached through the btnCompleted tab, and list() then waits for
        // its rows.
        home.findViewById(R.id.btnCompleted).performClick();
        RecyclerView completed = list(R.id.match_result_list);
        // The first page holds 10 matches; the paging test builds on this size.
        assertEquals(10, completed.getAdapter().getItemCount());
        assertEquals("MUM v DEL 2025-04-18 19:30:00", row(completed, 0));
        assertEquals(View.GONE, home.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void scrollingToTheLastRowLoadsTheNextPageUntilAShortOne() throws Exception {
        home.findViewById(R.id.btnCompleted).performClick();
        RecyclerView completed = list(R.id.match_result_list);
        View progress = home.findViewById(R.id.match_result_progress);
        // Row 9 is the last row of the first full page, and showing it starts the load of the next
        // page, which holds one match.
        completed.scrollToPosition(9);
        TestServer.await(() -> completed.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, progress.getVisibility());
        completed.scrollToPosition(10);
        // The looper is idled so that row 10 gets bound before row() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("KOL v HYD 2025-04-08 19:30:00", row(completed, 10));
        // 1 < 10: paging has ended, the last row starts no load.
        assertEquals(View.GONE, progress.getVisibility());
        // The count stays 11, so no further page was added.
        assertEquals(11, completed.getAdapter().getItemCount());
    }

    @Test
    public void completedRefreshWaitsForMinRefreshInterval() throws Exception {
        home.findViewById(R.id.btnCompleted).performClick();
        RecyclerView completed = list(R.id.match_result_list);
        // Emptying the data first means that any refresh that does reach the server ends in the
        // nodata view.
        TestServer.server.data().add("matches", new JsonArray());
        SwipeRefreshLayout swipe = home.findViewById(R.id.pull_match_result);

        // This pull comes right after the first load, well within the default 30000 ms, so it is
        // turned down: the spinner is already off when pull returns and the list stays as it was.
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals(View.VISIBLE, completed.getVisibility());

        // With an interval of 0 the next pull goes through. The spinner stays on until the empty
        // answer arrives, and then the list is replaced by nodata.
        AppConstants.minRefreshInterval = 0;
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        TestServer.await(() -> !swipe.isRefreshing());
        assertEquals(View.GONE, completed.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.nodata).getVisibility());
    }
}
