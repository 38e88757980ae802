/*
 * Connects SettingsFragment's tab strip and pager fields to views found by id in the inflated
 * layout, and clears them again on unbind.
 */
package com.mirevio.mobcam.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevio.mobcam.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Throws if no view has this id or if the view is not of the stated type; the quoted field
    // name appears in that error message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.settings_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.settings_viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind fails here because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the old views, so they do not outlive the view
    // hierarchy.
    target.tabLayout = null;
    target.viewPager = null;
  }
}
