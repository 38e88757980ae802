package com.mirevio.mobcam.common;

import android.animation.Animator;

/**
 * {@link Animator.AnimatorListener} with empty callbacks; override only the ones needed.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
