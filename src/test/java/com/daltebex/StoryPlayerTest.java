/*
 * Exercises StoryPlayerDialogFragment, opened from a Host fragment in a bare FragmentActivity with
 * the status_users list from TestServer's data. Host records each StoryActionListener callback as
 * a string, so tests can assert which closes and finishes happened and in what order.
 * Choreographer frames are paused, so animations and progress bars move only as idle() steps the
 * main looper's clock in 100 ms slices. TestServer.await covers work that completes on its own
 * time, such as image loads and the server marking a story read. Tests read and edit each story's
 * unread_count in the server data to choose where the player starts and to see what the server
 * recorded.
 */
package com.daltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.daltebex.model.BannerModel;
import com.daltebex.model.StatusUserListModel;
import com.daltebex.model.UserModel;
import com.daltebex.session.MyApp;
import com.daltebex.util.StoryPlayerDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ui.StoryActionListener;

@RunWith(RobolectricTestRunner.class)
public class StoryPlayerTest {

    /** The screen that opens the player: it notes what the player reports. */
    public static class Host extends Fragment implements StoryActionListener {
        /**
         * Callbacks in arrival order: "closed " plus the userChanged flag, "finished", or
         * "banner".
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onStoryDialogClosed(boolean userChanged) {
            events.add("closed " + userChanged);
        }

        @Override
        public void onAllStoriesFinished() {
            events.add("finished");
        }

        @Override
        public void openBanner(BannerModel banner) {
            events.add("banner");
        }
    }

    private Host host;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.startForApp();
        // The first server user becomes the stored user, so the player's requests go out as that
        // user.
        MyApp.getPrefStore().saveUser(new Gson().fromJson(TestServer.server.data().getAsJsonArray("users").get(0), UserModel.class));
        // Animations follow the looper's clock instead of ending in one idle.
        ShadowChoreographer.setPaused(true);
        // Host is added with commitNow, so it is attached and requireContext works before any test
        // opens the player. Its tag "host" lets the recreation test find it again.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = new Host();
        controller.get().getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void playsStoriesThroughTheServerToTheNextUserThenFinishes() throws Exception {
        // By default story 0 of user 0 is read and story 1 is unread. Marking story 0 unread makes
        // the player start at page 0.
        story(0, 0).addProperty("unread_count", "1");
        StoryPlayerDialogFragment first = open(0);
        assertEquals(0, pager(first).getCurrentItem());
        assertEquals("Welcome to the new season!", shownText(first));
        ImageView picture = first.getDialog().findViewById(R.id.imgStory);
        // The picture loads from the server asynchronously, so the test waits until a bitmap has
        // been set.
        TestServer.await(() -> picture.getDrawable() instanceof BitmapDrawable);

        // The bar runs 8 s; the page moves on once the server has marked the story read.
        TestServer.await(() -> pager(first).getCurrentItem() == 1);
        // The server records the read by setting unread_count to "0" in its data.
        assertEquals("0", unread(0, 0));
        assertEquals("Mega contest tonight", shownText(first));

        // After the last story of user 0, the player reports a close with userChanged true as it
        // moves on to user 1.
        TestServer.await(() -> host.events.contains("closed true"));
        assertEquals("0", unread(0, 1));
        // 300 ms of looper time lets the dismiss animation finish before isAdded is checked.
        idle(300);
        assertFalse(first.isAdded());
        // The player for the next user is added to Host's child manager under the tag
        // "BottomSheetTeam", not "story".
        StoryPlayerDialogFragment next = (StoryPlayerDialogFragment) host.getChildFragmentManager().findFragmentByTag("BottomSheetTeam");
        assertEquals("Match day offer", shownText(next));

        // User 1 has a single story; when it ends, the player reports "finished".
        TestServer.await(() -> host.events.contains("finished"));
        assertEquals("0", unread(1, 0));
        idle(300);
        assertFalse(next.isAdded());
        // Exactly one user change and then the finish, with no other callback in between.
        assertEquals(List.of("closed true", "finished"), host.events);
    }

    @Test
    public void aRecreatedPlayerPlaysOnAndAMarkThatFailsStillFinishes() throws Exception {
        // User 1's only story is open while the activity is torn down.
        open(1);
        Bundle state = new Bundle(); // a rotation
        // Saving state, destroying the activity and building a new one from the same Bundle makes
        // the fragment manager restore Host and its child player by their tags.
        controller.saveInstanceState(state).pause().stop().destroy();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup(state);
        // The restored Host is a new object, so only callbacks made after the rebuild show up in
        // its events.
        Host again = (Host) controller.get().getSupportFragmentManager().findFragmentByTag("host");
        StoryPlayerDialogFragment player = (StoryPlayerDialogFragment) again.getChildFragmentManager().findFragmentByTag("story");
        assertEquals("Match day offer", shownText(player));

        // The read mark now goes to a closed port and fails. The player still finishes, and the
        // server's unread_count stays "1".
        MyApp.apiUrl = SplashTest.deadUrl() + "/";
        TestServer.await(() -> again.events.contains("finished"));
        assertEquals("1", unread(1, 0));
        idle(300);
        assertFalse(player.isAdded());
    }

    @Test
    public void startsAtTheFirstUnreadStoryElseAtTheFirst() throws Exception {
        StoryPlayerDialogFragment player = open(0);
        // With the default data the first unread story is story 1, so the player starts there.
        assertEquals(1, pager(player).getCurrentItem());
        // The bar of the story before the start point is drawn full, at 1000.
        assertEquals(1000, bar(player, 0).getProgress());
        assertEquals("Mega contest tonight", shownText(player));
        player.dismiss();

        // With story 1 read too, nothing is unread, and the player falls back to story 0.
        story(0, 1).addProperty("unread_count", "0");
        StoryPlayerDialogFragment again = open(0);
        assertEquals(0, pager(again).getCurrentItem());
    }

    @Test
    public void aLongPressOnlyPausesWhileATapSkips() throws Exception {
        // Everything is read, so the player starts at story 0 and a tap on skip has a next story
        // to go to.
        story(0, 1).addProperty("unread_count", "0");
        StoryPlayerDialogFragment player = open(0);
        View skip = player.getDialog().findViewById(R.id.skip);
        ProgressBar bar = bar(player, 0);

        touch(skip, MotionEvent.ACTION_DOWN, 0);
        // Hold time is measured on the wall clock, as that is the clock the press rule reads.
        long down = System.currentTimeMillis();
        idle(100);
        // After 100 ms of looper time the bar has moved; this value is the one the hold must keep.
        int held = bar.getProgress();
        // The rule reads the wall clock: hold for real, while the looper's clock runs on.
        TestServer.await(() -> System.currentTimeMillis() - down > 600);
        // The bar did not advance while the finger was held down.
        assertEquals(held, bar.getProgress());
        touch(skip, MotionEvent.ACTION_UP, 0);
        idle(1000);
        // The press lasted longer than 600 ms, so its release counts as a long press and does not
        // skip.
        assertEquals(0, pager(player).getCurrentItem());
        // Once the finger is up, the bar runs again from where it was held.
        assertTrue(bar.getProgress() > held);

        touch(skip, MotionEvent.ACTION_DOWN, 0);
        // A down immediately followed by an up is a tap, which moves to the next story and fills
        // the previous bar to 1000.
        touch(skip, MotionEvent.ACTION_UP, 0);
        idle(100);
        assertEquals(1, pager(player).getCurrentItem());
        assertEquals(1000, bar.getProgress());
    }

    @Test
    public void aLongPullDownDismissesAndAShortOneSpringsBack() {
        StoryPlayerDialogFragment player = open(0);
        ViewGroup layout = player.getDialog().findViewById(R.id.pull_dismiss_layout);
        View content = layout.getChildAt(0);
        // Distances are given in dp and converted with the screen density, so the thresholds hold
        // at any density.
        float dp = layout.getResources().getDisplayMetrics().density;

        touch(layout, MotionEvent.ACTION_DOWN, 0);
        // While dragging, the content follows the finger one to one.
        touch(layout, MotionEvent.ACTION_MOVE, 60 * dp);
        assertEquals(60 * dp, content.getTranslationY(), 0.5f);
        // A release after 60 dp is below the dismiss distance. The content animates back to 0
        // within the 500 ms idle, and the dialog stays shown.
        touch(layout, MotionEvent.ACTION_UP, 60 * dp);
        idle(500);
        assertEquals(0f, content.getTranslationY(), 0f);
        assertTrue(player.getDialog().isShowing());

        touch(layout, MotionEvent.ACTION_DOWN, 0);
        // A 160 dp pull goes past the dismiss distance.
        touch(layout, MotionEvent.ACTION_MOVE, 160 * dp);
        touch(layout, MotionEvent.ACTION_UP, 160 * dp);
        idle(300);
        assertFalse(player.isAdded());
        // Dismissing by a pull reports "finished" and no close with a user change.
        assertEquals(List.of("finished"), host.events);
    }

    /** Opens the player on the server's status list, as a screen of the app would. */
    private StoryPlayerDialogFragment open(int user) {
        // The list is parsed from the server data on every call, so unread_count edits made
        // earlier in a test are seen. The {host} markers become the server's host and port, so
        // image URLs reach TestServer.
        String json = TestServer.server.data().get("status_users").toString()
                .replace("{host}", "127.0.0.1:" + TestServer.server.port());
        ArrayList<StatusUserListModel> list = new Gson().fromJson(json, new TypeToken<ArrayList<StatusUserListModel>>() { }.getType());
        StoryPlayerDialogFragment player = new StoryPlayerDialogFragment(host.requireContext(), user, list, host);
        // The tag "story" is the one the recreation test looks up.
        player.show(host.getChildFragmentManager(), "story");
        // Idling 300 ms lets the dialog show and lay out its pager before tests read it.
        idle(300);
        return player;
    }

    private static JsonObject story(int user, int story) {
        return TestServer.server.data().getAsJsonArray("status_users").get(user).getAsJsonObject()
                .getAsJsonArray("stories").get(story).getAsJsonObject();
    }

    private static String unread(int user, int story) {
        return story(user, story).get("unread_count").getAsString();
    }

    private static ViewPager2 pager(StoryPlayerDialogFragment player) {
        return player.getDialog().findViewById(R.id.pager);
    }

    private static ProgressBar bar(StoryPlayerDialogFragment player, int index) {
        // The stories layout holds one ProgressBar per story of the current user, in story order.
        return (ProgressBar) ((ViewGroup) player.getDialog().findViewById(R.id.stories)).getChildAt(index);
    }

    /** The text of the page the pager shows. */
    private static String shownText(StoryPlayerDialogFragment player) throws InterruptedException {
        ViewPager2 pager = pager(player);
        // ViewPager2's first child is its internal RecyclerView, which holds the page views.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // The current page may not be bound yet after a page change, so the test waits for its
        // holder.
        TestServer.await(() -> pages.findViewHolderForAdapterPosition(pager.getCurrentItem()) != null);
        View page = pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        TextView text = page.findViewById(R.id.txtStory);
        // isShown also checks every ancestor, so the text really is on screen and not just set.
        assertTrue(text.isShown());
        return text.getText().toString();
    }

    /** A touch at x middle, dy below where a gesture starts. */
    private static void touch(View view, int action, float dy) {
        long now = SystemClock.uptimeMillis();
        // Every event of a gesture uses y = 100 + dy and the horizontal middle of the view, so
        // moves and ups are measured against the same start point.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, 100 + dy, 0);
        view.dispatchTouchEvent(event);
    }

    /** idleFor jumps the clock and runs what is due then: steps let each frame post the next. */
    private static void idle(long ms) {
        // Each step advances the clock 100 ms and runs what is due, so frame callbacks can post
        // the next frame. A length that is not a multiple of 100 rounds up: idle(150) runs two
        // steps, or 200 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
