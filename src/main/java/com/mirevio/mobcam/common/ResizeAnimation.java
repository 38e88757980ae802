/*
 * Animates a view's layout width from its width at construction to a target, over
 * Constants.ANIMATION_TIME. It can run an action at the end when the target width was reached.
 */
package com.mirevio.mobcam.common;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.mirevio.mobcam.util.log.LogUtil;

import io.reactivex.functions.Action;

import javax.annotation.Nullable;

/**
 * {@link Animation} for change {@link View} width
 */
public class ResizeAnimation extends Animation {

    private final View view;
    private final int startWidth;
    private final int targetWidth;

    public ResizeAnimation(@NonNull View view, int targetWidth, @Nullable Action onAnimationEndAction) {
        super.setDuration(Constants.ANIMATION_TIME);
        this.view = view;
        this.targetWidth = targetWidth;
        // Captured once here, so a view that is not yet laid out starts from 0.
        this.startWidth = view.getWidth();

        if (onAnimationEndAction != null)
            super.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    try {
                        // The action runs only if the final layout width equals the target. An
                        // exception from it is logged, not thrown.
                        if (view.getLayoutParams().width == targetWidth) {
                            onAnimationEndAction.run();
                        }
                    } catch (Throwable throwable) {
                        LogUtil.loge(throwable);
                    }
                }
            });
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear step: start 100 and target 300 at interpolatedTime 0.5 give 200. The int cast
        // truncates.
        view.getLayoutParams().width = (int) (startWidth + ((targetWidth - startWidth) * interpolatedTime));
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height,
                           int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * Tells the animation framework that this animation changes the view's bounds.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
