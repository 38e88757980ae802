package com.mirevio.mobcam.common;

import android.app.Activity;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the height of the soft keyboard over an activity's window: how far the bottom of the
 * window's visible display frame stands above the lowest bottom seen in the same orientation
 * (system bars are left out of both). Between {@link #start()} and {@link #close()} the observer
 * hears of every change, with the orientation at that moment.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardHeightObserver {
        void onKeyboardHeightChanged(int height, int orientation);
    }

    private final Activity activity;
    private final Rect visibleFrame = new Rect();
    @Nullable
    private View rootView;
    @Nullable
    private KeyboardHeightObserver observer;
    private int keyboardHeight;
    private int orientation;
    private int closedBottom;

    public KeyboardHeightProvider(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void start() {
        if (rootView == null && activity.getWindow() != null) {
            rootView = activity.getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void close() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            rootView = null;
        }
    }

    public void setKeyboardHeightObserver(@Nullable KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) {
            return;
        }
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int currentOrientation = activity.getResources().getConfiguration().orientation;
        if (currentOrientation != orientation) {
            orientation = currentOrientation;
            closedBottom = 0;
        }
        closedBottom = Math.max(closedBottom, visibleFrame.bottom);
        int height = closedBottom - visibleFrame.bottom;
        if (height != keyboardHeight) {
            keyboardHeight = height;
            if (observer != null) {
                observer.onKeyboardHeightChanged(height, orientation);
            }
        }
    }
}
