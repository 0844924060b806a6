/*
 * Plays one user's stories full screen in a dialog. Each story is a page of a ViewPager2 that the
 * user cannot swipe, and a StoriesProgressView times each story for 8 seconds. Its callbacks move
 * the page, and an unread story is marked viewed on the server before the player moves on. Past
 * either end of a user's stories, the dialog closes itself and shows a new player for the
 * neighbouring user. That player goes in the listener's child fragment manager and gets the same
 * list, so read marks carry over. Holding a finger on the reverse or skip area pauses the timer
 * and the current page, and lifting it resumes both.
 */
package com.daltebex.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.daltebex.R;
import com.daltebex.api.ApiManager;
import com.daltebex.model.BannerModel;
import com.daltebex.model.StatusUserListModel;
import com.daltebex.model.StoryDetailsModel;
import com.daltebex.session.MyApp;
import com.daltebex.storyProgress.StoriesProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

import json.JsonException;
import json.JsonObject;

import java.util.ArrayList;

import network.ApiCallback;
import network.ApiRequest;

import ui.StoryActionListener;
import ui.StoryFragment;

import prefs.PrefStore;

import utils.Logger;

public class StoryPlayerDialogFragment extends DialogFragment implements PullDismissLayout.PullDismissListener {

    /**
     * Kept so a follow-up player and the story-status request can be built from callbacks.
     */
    Context context;
    View rootView;
    /**
     * Position in statusList of the user being played; it is changed just before a player for the
     * next or previous user is built.
     */
    private int userIndex;
    /**
     * Current story, which is both the pager page and the progress segment; every new player
     * starts it at 0 before setupStories looks for an unread story.
     */
    private int storyIndex = 0;
    /**
     * Shared with every player built from this one, so setUnreadCount changes made here are seen
     * by the next user's player.
     */
    private ArrayList<StatusUserListModel> statusList;
    private PrefStore userSession;
    private ImageView backButton;
    private CircleImageView profileImage;
    private ProgressBar progressBar;
    private ViewPager2 pager;
    private ImageView closeButton;
    private StoriesProgressView storiesView;
    Dialog dialog;
    private StoryActionListener listener;
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a long press from a tap.
     */
    private long lastTouchTime = 0L;
    private long longPressThresholdMs = 500L;
    private int pendingIndex = 0;
    private boolean pausedFlag = false;
    /**
     * When false, taps on reverse and skip do nothing, and touches no longer pause or resume.
     */
    private boolean gesturesEnabled = true;
    private boolean dismissedFlag = false;
    private long lastActionTime = 0L;
    StoryPagerAdapter adapter;
    private boolean unusedFlag = false;
    private float touchStartX = 0f;
    private float touchStartY = 0f;
    private boolean firstLoadFlag = true;

    /**
     * The system re-creates the player with this constructor; onCreate takes the position and the
     * list back from the arguments, and the listener is the fragment it was shown in.
     */
    public StoryPlayerDialogFragment() {
    }

    /**
     * Sets the fields directly and also puts the position and list into the arguments. A player
     * the system re-creates can then rebuild itself in onCreate, while this path leaves statusList
     * set so onCreate skips that.
     */
    public StoryPlayerDialogFragment(Context context, int pos, ArrayList<StatusUserListModel> statusList, StoryActionListener listener) {
        this.context = context;
        this.userIndex = pos;
        this.statusList = statusList;
        this.listener = listener;
        userSession = MyApp.getPrefStore();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putSerializable("status_list", statusList);
        setArguments(args);
    }

    /**
     *  Show selected page
     */
    private void showPage(int index) {
        pager.setCurrentItem(index);
    }

    /**
     * Setup Stories count and duration, starting at the first unread story
     */
    private void setupStories() {
        // Runs last in bindViews, after the adapter is set, because startStories and showPage both
        // need the pages. For unread counts "0", "1", "1" the loop stops at index 1; with none
        // unread, storyIndex stays 0.
        storiesView.setStoriesCount(statusList.get(userIndex).getStories().size());
        storiesView.setStoryDuration(8000L);

        for (int i = 0; i < statusList.get(userIndex).getStories().size(); i++) {
            if (statusList.get(userIndex).getStories().get(i).getUnreadCount().equalsIgnoreCase("1")) {
                storyIndex = i;
                break;
            }
        }
        storiesView.startStories(storyIndex);
        showPage(storyIndex);
    }

    /**
     * Listener to Story next and pre actions
     */
    private final StoriesProgressView.StoriesProgressListener storiesListener = new StoriesProgressView.StoriesProgressListener() {
        @Override
        public void onNext() {
            // Called by the progress view when the user skips or a story's time runs out before
            // the last one.
            String unreadCount = statusList.get(userIndex).getStories().get(storyIndex).getUnreadCount();
            Logger.debug("resp", "readCnt: " + unreadCount);
            // The unread count must parse as a number. An unread story is marked viewed first, and
            // the page advances once the server has answered.
            if (Float.parseFloat(unreadCount) > 0) {
                sendStoryViewed(false);
            } else {
                // An already-read story simply advances the page with no request.
                storyIndex++;
                showPage(storyIndex);
            }
        }

        @Override
        public void onPrev() {
            // Show previous story or previous user story
            if ((storyIndex - 1) < 0) {
                // At the first story of the first user nothing happens.
                if (userIndex > 0) {
                    userIndex--;
                    // The new player for the previous user starts at that user's first unread
                    // story, not at their last story.
                    dialog.dismiss();
                    listener.onStoryDialogClosed(true);
                    new StoryPlayerDialogFragment(context, userIndex, statusList, listener).show(listener.getChildFragmentManager(), "BottomSheetTeam");
                }
                return;
            }
            storyIndex--;
            showPage(storyIndex);
        }

        @Override
        public void onComplete() {
            // The last story's time has run out; if it is still unread, sendStoryViewed(true) does
            // the user change after the server answers instead of here.
            String unreadCount = statusList.get(userIndex).getStories().get(storyIndex).getUnreadCount();
            if (Float.parseFloat(unreadCount) > 0) {
                sendStoryViewed(true);
                return;
            }

            // With three users, userIndex 1 opens a player for user 2, while userIndex 2 reports
            // that all stories are finished.
            if (userIndex < statusList.size() - 1) {
                userIndex++;
                dialog.dismiss();
                listener.onStoryDialogClosed(true);
                new StoryPlayerDialogFragment(context, userIndex, statusList, listener).show(listener.getChildFragmentManager(), "BottomSheetTeam");
            } else {
                // last user reached
                listener.onAllStoriesFinished();
                dialog.dismiss();
            }
        }
    };

    private final View.OnTouchListener touchListener = (view, event) -> onStoryTouch(view, event);

    /**
     * Story touch Listener
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean onStoryTouch(View v, MotionEvent event) {
        // ACTION_DOWN returns false so the view still tracks the press and can fire its click. On
        // ACTION_UP, a press held longer than the threshold returns true, which consumes the event
        // so no skip or reverse click follows. For example, down at 1000 and up at 1700 gives 700
        // > 500, so the hold only paused and resumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("resp","ACTION_DOWN");
                lastTouchTime = System.currentTimeMillis();
                if(gesturesEnabled) {
                    pauseStories();
                    // Pauses the page's own playback as well as the progress bar.
                    if (adapter != null && pager != null && adapter.getFragment(pager.getCurrentItem()) != null) {
                        adapter.getFragment(pager.getCurrentItem()).pauseStory();
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
                Logger.debug("resp","ACTION_UP");
                long now = System.currentTimeMillis();
                if(gesturesEnabled){
                    resumeStoriesLater();
                    if (adapter != null && pager != null && adapter.getFragment(pager.getCurrentItem()) != null) {
                        adapter.getFragment(pager.getCurrentItem()).resumeStory();
                    }
                }
                return (longPressThresholdMs < (now - lastTouchTime));
        }

        return false;
    }

    /**
     * Apply a animation when dialog Open
     */
    private void applyDialogAnimation(DialogInterface dialog) {
        // Runs from the show listener, so the animation is set once the window exists.
        this.dialog.getWindow().setWindowAnimations(R.style.storyAnimation);
    }

    /**
     * Resume story
     */
    private void resumeStories(){
        storiesView.resume();
    }

    /**
     * On previous click
     */
    private void onReverseClick(View view) {
        if (!gesturesEnabled) return;
        storiesView.reverse();
        Logger.debug("resp", "reverse");
    }

    /**
     * On next click
     */
    private void onSkipClick(View view) {
        if (!gesturesEnabled) return;
        storiesView.skip();
        Logger.debug("resp", "skip");
    }

    /**
     * Close dialog click
     */
    private void onCloseClick(View view) {
        dialog.dismiss();
    }

    /**
     * Close button click, delegates to the back button
     */
    private void onBackClick(View view) {
        // Closing goes through the back button's listener, which dismisses the dialog.
        backButton.performClick();
    }

    /**
     * Bind views of the story player
     */
    private void bindViews(View rootView) {
        storiesView = rootView.findViewById(R.id.stories);
        progressBar = rootView.findViewById(R.id.progressBar);
        backButton = rootView.findViewById(R.id.toolbar_back);
        profileImage = rootView.findViewById(R.id.profile_image);
        closeButton = rootView.findViewById(R.id.imgClose);
        pager = rootView.findViewById(R.id.pager);
        progressBar.setVisibility(View.GONE);

        PullDismissLayout root = rootView.findViewById(R.id.pull_dismiss_layout);
        root.setListener(this);

        // bind reverse view
        View reverse = rootView.findViewById(R.id.reverse);
        // Each area gets both a click listener and the shared touch listener; the touch listener
        // decides whether the click is allowed to happen.
        reverse.setOnClickListener(v -> onReverseClick(v));
        reverse.setOnTouchListener(touchListener);

        // bind skip view
        View skip = rootView.findViewById(R.id.skip);
        skip.setOnClickListener(v -> onSkipClick(v));
        skip.setOnTouchListener(touchListener);

        storiesView.setStoriesListener(storiesListener);

        backButton.setOnClickListener(v -> onCloseClick(v));

        closeButton.setOnClickListener(v -> onBackClick(v));

        // Builds one StoryFragment per story up front and hands it this player.
        adapter = new StoryPagerAdapter(getActivity());
        for (int i = 0; i < statusList.get(userIndex).getStories().size(); i++) {
            StoryDetailsModel item = statusList.get(userIndex).getStories().get(i);
            adapter.addFragment(StoryFragment.newInstance(item, this));
        }

        // With swiping off, pages change only through showPage.
        pager.setUserInputEnabled(false);
        // A re-created player builds its pages anew instead of taking back the old ones.
        pager.setSaveEnabled(false);
        pager.setAdapter(adapter);
        setupStories();
    }

    /**
     * Adapter for story pages
     */
    public class StoryPagerAdapter extends FragmentStateAdapter {
        /**
         * Holds ready-made page fragments, and createFragment returns the stored instance.
         * getFragment therefore reaches the object made for that position, which is how touches
         * pause and resume the page.
         */
        ArrayList<StoryFragment> fragments = new ArrayList<>();

        public StoryPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        public void addFragment(StoryFragment fragment) {
            fragments.add(fragment);
        }

        public StoryFragment getFragment(int index) {
            return fragments.get(index);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    /**
     * When dialog dismiss
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    /**
     * Mark that story was viewed
     */
    private void sendStoryViewed(boolean isChangeUser) {
        // Builds a body with the user id and story id. A JsonException is only printed, and the
        // request still goes with whatever fields were put.
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.put("user_id", userSession.getUser().getUserId());
            jsonObject.put("story_id", statusList.get(userIndex).getStories().get(storyIndex).getStoryId());
        } catch (JsonException e) {
            e.printStackTrace();
        }
        Logger.debug("TAG", "updateStoryStatus: " + jsonObject);
        ApiRequest.send(context, false, ApiManager.UPDATE_STORY_STATUS, jsonObject, new ApiCallback() {
            @Override
            public void onSuccess(JsonObject jsonObject, int statusCode) {
                Logger.debug("TAG", "updateStoryStatus: " + jsonObject);
                // A player closed or re-created meanwhile has nothing to move on.
                if (!isAdded()) return;
                // Only a true status marks the story viewed; the player moves on after any answer,
                // so a false status or an error leaves the story unread.
                if (jsonObject.optBoolean("status")) {
                    // Updating the shared model makes onNext and onComplete treat the story as
                    // read from now on, so it is not sent again.
                    statusList.get(userIndex).getStories().get(storyIndex).setUnreadCount("0");
                    statusList.get(userIndex).getStories().get(storyIndex).setReadCount("1");
                }

                if (!isChangeUser) {
                    // isChangeUser is false when the reply came from onNext, so the player moves
                    // to the following page of the same user.
                    storyIndex++;
                    showPage(storyIndex);
                } else {
                    // The same user change as onComplete, run once the server has answered for
                    // the last story.
                    if (userIndex < statusList.size() - 1) {
                        userIndex++;
                        dialog.dismiss();
                        listener.onStoryDialogClosed(true);
                        new StoryPlayerDialogFragment(context, userIndex, statusList,listener).show(listener.getChildFragmentManager(), "BottomSheetTeam");
                    } else {
                        // last user reached
                        listener.onAllStoriesFinished();
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String error, int responseStatusCode) {
                // Moves on as after a false status.
                onSuccess(new JsonObject(), responseStatusCode);
            }
        });
    }

    /**
     * Hands the banner to the listener, then closes the player and reports the close with false,
     * unlike the user changes, which report true.
     */
    public void onBannerSelected(BannerModel bannerModel) {
        listener.openBanner(bannerModel);
        dialog.dismiss();
        listener.onStoryDialogClosed(false);
    }

    @Override
    public void onPullDismissed() {
        // A pull to dismiss counts as finishing the stories, so the listener hears
        // onAllStoriesFinished rather than a plain close.
        dismiss();
        listener.onAllStoriesFinished();
    }

    @Override
    public boolean onPullDismissStarted() {
        // Restarts the progress that the touch-down paused.
        resumeStoriesLater();
        return false;
    }

    public void pauseStories() {
        // The Handler belongs to the calling thread's looper, so the pause runs after the current
        // touch event has been handled.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                storiesView.pause();
            }
        });
    }

    public void resumeStoriesLater() {
        new Handler().post(() -> resumeStories());
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Reached when the dialog is cancelled, for example by the back key, rather than dismissed
        // in code; the listener hears false before the base class finishes.
        listener.onStoryDialogClosed(false);
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null list means the system built this player through the empty constructor. Everything
        // is then read back from the arguments, and the listener is taken from the parent
        // fragment, which works because players are shown in the listener's child fragment
        // manager.
        if (statusList == null) {
            context = requireContext();
            userIndex = requireArguments().getInt("pos");
            statusList = (ArrayList<StatusUserListModel>) requireArguments().getSerializable("status_list");
            listener = (StoryActionListener) getParentFragment();
            userSession = MyApp.getPrefStore();
        }
        // Must be set here, before onCreateDialog builds the dialog with this theme.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The views are inflated and bound here rather than in onCreateView. This relies on
        // onCreate having already restored statusList and userIndex, which bindViews needs.
        dialog = super.onCreateDialog(savedInstanceState);
        rootView = View.inflate(getContext(), R.layout.activity_story_player, null);
        dialog.setContentView(rootView);
        // A transparent window background so only the story layout shows behind the pages.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener((dialogInterface) -> applyDialogAnimation(dialogInterface));
        bindViews(rootView);
        return dialog;
    }
}
