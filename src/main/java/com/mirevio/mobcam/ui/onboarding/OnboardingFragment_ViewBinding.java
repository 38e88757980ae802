/*
 * Connects an OnboardingFragment to its layout. The constructor looks up the pager, page indicator
 * and done button under the given root view, writes them into the fragment's fields and routes
 * done-button clicks to onDoneClick. unbind reverses all of this.
 */
package com.mirevio.mobcam.ui.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirevio.mobcam.R;
import com.viewpagerindicator.CirclePageIndicator;

public class OnboardingFragment_ViewBinding implements Unbinder {
  private OnboardingFragment target;

  /**
   * Kept apart from the fragment's doneButton field so unbind can still detach the click listener
   * after that field has been nulled.
   */
  private View doneButtonView;

  @UiThread
  public OnboardingFragment_ViewBinding(final OnboardingFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.onboarding_viewPager, "field 'viewPager'", ViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.onboarding_page_indicator, "field 'pageIndicator'", CirclePageIndicator.class);
    View view;
    view = Utils.findRequiredView(source, R.id.onboarding_done, "field 'doneButton' and method 'onDoneClick'");
    target.doneButton = view;
    doneButtonView = view;
    // The debouncing listener swallows rapid repeat clicks, so a double tap does not run
    // onDoneClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingFragment target = this.target;
    // A second unbind finds target already null and fails here, before touching any views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pageIndicator = null;
    target.doneButton = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
