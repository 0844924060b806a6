package com.daltebex.storyProgress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A row of progress bars, one per story; the current bar fills over the story duration.
 */
public class StoriesProgressView extends LinearLayout {

    private static final int MAX = 1000;
    private long duration;
    private int current;
    private ObjectAnimator animator;
    private StoriesProgressListener listener;

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStoriesCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(2, 0, 2, 0);
            addView(bar, params);
        }
    }

    public void setStoryDuration(long duration) {
        this.duration = duration;
    }

    public void setStoriesListener(StoriesProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the bars before index and plays the bar of index
     */
    public void startStories(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((ProgressBar) getChildAt(i)).setProgress(i < index ? MAX : 0);
        }
        animator = ObjectAnimator.ofInt(getChildAt(index), "progress", 0, MAX).setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (current + 1 < getChildCount()) {
                    startStories(current + 1);
                    listener.onNext();
                } else {
                    listener.onComplete();
                }
            }
        });
        animator.start();
    }

    public void pause() {
        animator.pause();
    }

    public void resume() {
        animator.resume();
    }

    /**
     * Finishes the current bar, which moves on to the next story
     */
    public void skip() {
        if (animator.isStarted()) {
            animator.end();
        }
    }

    /**
     * Plays the previous bar again (the first one restarts)
     */
    public void reverse() {
        stop();
        startStories(Math.max(current - 1, 0));
        listener.onPrev();
    }

    private void stop() {
        animator.removeAllListeners();
        animator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A closed player must not move on by itself.
        if (animator != null) {
            stop();
        }
    }

    public interface StoriesProgressListener {
        void onNext();

        void onPrev();

        void onComplete();
    }
}
