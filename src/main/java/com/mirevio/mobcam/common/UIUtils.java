/*
 * Static view helpers with no shared state. applyFont walks a view tree and sets one typeface on
 * every TextView in it. changeVisibility switches visibility with an alpha fade and can run an
 * optional action at the end. applyContainerAnimation plays an in or out animation resource chosen
 * by a numeric state. canDrawOverlays checks the overlay permission.
 */
package com.mirevio.mobcam.common;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import io.reactivex.functions.Action;

public class UIUtils {
    /**
     * Recurses depth first through nested ViewGroups. A TextView gets the typeface and is not
     * descended into, because the instanceof TextView test comes before the ViewGroup test.
     */
    public static void applyFont(@NonNull ViewGroup vg, @NonNull Typeface typeface) {
        for (int i = 0; i < vg.getChildCount(); ++i) {
            final View view = vg.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            } else if (view instanceof ViewGroup) {
                applyFont((ViewGroup) view, typeface);
            }
        }
    }

    public static void changeVisibility(@NonNull final View view, int visibility) {
        changeVisibility(view, visibility, null);
    }

    /**
     * Visibility is set at once and the alpha is then animated toward 1 for VISIBLE or 0 for any
     * other value. If the view already has the requested visibility, nothing animates and the
     * completion action is never run.
     */
    public static void changeVisibility(@NonNull final View view, final int visibility, @Nullable final Action onChangeCompletedAction) {
        // Drops any view Animation still attached, such as one started by applyContainerAnimation,
        // before the new state is applied.
        view.clearAnimation();
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            view.animate()
                .alpha(visibility == View.VISIBLE ? 1 : 0)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Check.andRun(onChangeCompletedAction);
                    }
                })
                .start();
        }
    }

    /**
     * State 0 clears the running animation. State 1 plays the in animation only if the container
     * is not visible, then runs inAction at its end. State 2 attaches the out animation only if
     * the container is visible. Any other state does nothing, and no branch changes the visibility
     * itself.
     */
    public static void applyContainerAnimation(@NonNull View vContainer, int state, @AnimRes int resIdAnimationIn, @Nullable final Action inAction, @AnimRes int resIdAnimationOut) {
        switch (state) {
            default:
                break;
            case 0:
                vContainer.clearAnimation();
                break;
            case 1:
                if (vContainer.getVisibility() != View.VISIBLE) {
                    final Animation animation = AnimationUtils.loadAnimation(vContainer.getContext(), resIdAnimationIn);
                    animation.setAnimationListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Check.andRunSafe(inAction);
                        }
                    });
                    vContainer.startAnimation(animation);
                }
                break;
            case 2:
                if (vContainer.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(vContainer.getContext(), resIdAnimationOut);
                    vContainer.setAnimation(animation);
                }
                break;
        }
    }



    public static boolean canDrawOverlays(@NonNull Context context) {
        // Below API 23 (M) the overlay permission is granted at install time, so the check returns
        // true without asking Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.canDrawOverlays(context);
    }

}
