/*
 * Maps fling gestures to up to four optional actions by the distance between the fling's start and
 * end points. Velocity is ignored.
 */
package com.mirevio.mobcam.common;

import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import io.reactivex.functions.Action;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Distances are in pixels, and a fling counts on an axis only between 200 and 1000 inclusive.
     * These fields are static, so all instances share them.
     */
    private static int MIN_SWIPE_DISTANCE_X = 200;
    private static int MAX_SWIPE_DISTANCE_X = 1000;
    private static int MIN_SWIPE_DISTANCE_Y = 200;
    private static int MAX_SWIPE_DISTANCE_Y = 1000;

    @Nullable
    private Action onSwipeToLeft;
    @Nullable
    private Action onSwipeToRight;
    @Nullable
    private Action onSwipeToUp;
    @Nullable
    private Action onSwipeToDown;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Start minus end: a positive X means the finger moved left, and a positive Y means it
        // moved up. For example, x going from 600 to 300 gives 300, a left swipe.
        float swipeDistanceX = e1.getX() - e2.getX();
        float swipeDistanceY = e1.getY() - e2.getY();

        float absDistanceX = Math.abs(swipeDistanceX);
        float absDistanceY = Math.abs(swipeDistanceY);

        if (absDistanceX >= MIN_SWIPE_DISTANCE_X
                && absDistanceX <= MAX_SWIPE_DISTANCE_X) {
            if (swipeDistanceX > 0) {
                Check.andRunSafe(onSwipeToLeft);
            } else {
                Check.andRunSafe(onSwipeToRight);
            }

        }

        // Checked independently of X, so a diagonal fling can fire both a horizontal and a
        // vertical action.
        if (absDistanceY >= MIN_SWIPE_DISTANCE_Y
                && absDistanceY <= MAX_SWIPE_DISTANCE_Y) {
            if (swipeDistanceY > 0) {
                Check.andRunSafe(onSwipeToUp);
            } else {
                Check.andRunSafe(onSwipeToDown);
            }

        }
        // Reports the fling as handled whether or not any action ran.
        return true;
    }

    public void setOnSwipeToLeftAction(@Nullable Action onSwipeToLeft) {
        this.onSwipeToLeft = onSwipeToLeft;
    }

    public void setOnSwipeToRightAction(@Nullable Action onSwipeToRight) {
        this.onSwipeToRight = onSwipeToRight;
    }

    public void setOnSwipeToUpAction(@Nullable Action onSwipeToUp) {
        this.onSwipeToUp = onSwipeToUp;
    }

    public void setOnSwipeToDownAction(@Nullable Action onSwipeToDown) {
        this.onSwipeToDown = onSwipeToDown;
    }

}
