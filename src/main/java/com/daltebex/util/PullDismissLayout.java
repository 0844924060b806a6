package com.daltebex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one content view that follows a downward drag; released beyond the threshold, the
 * listener is told to dismiss, else the content slides back.
 */
public class PullDismissLayout extends FrameLayout {

    private final int touchSlop;
    private final float threshold;
    private PullDismissListener listener;
    private float startY;
    private boolean started;
    private boolean dragging;

    public PullDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 120 * getResources().getDisplayMetrics().density;
    }

    public void setListener(PullDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onDrag(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onDrag(event);
        return true;
    }

    /**
     * Follows the drag; returns true while the content is pulled
     */
    private boolean onDrag(MotionEvent event) {
        View content = getChildAt(0);
        float dy = event.getY() - startY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                started = false;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!started && dy > touchSlop) {
                    started = true;
                    // true from the listener keeps the gesture for the content
                    dragging = !listener.onPullDismissStarted();
                }
                if (dragging) {
                    content.setTranslationY(Math.max(0f, dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && dy > threshold && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    listener.onPullDismissed();
                } else if (dragging) {
                    content.animate().translationY(0f);
                }
                dragging = false;
                break;
        }
        return dragging;
    }

    public interface PullDismissListener {
        void onPullDismissed();

        /**
         * Called once when a downward pull begins; return true to leave the gesture to the content
         */
        boolean onPullDismissStarted();
    }
}
