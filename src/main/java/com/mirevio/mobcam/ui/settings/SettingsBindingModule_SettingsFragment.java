/*
 * Registers SettingsFragment, the screen that holds the tabbed pager, in the fragment injector
 * map, backed by a subcomponent that injects its fields.
 */
package com.mirevio.mobcam.ui.settings;

import android.support.v4.app.Fragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SettingsBindingModule_SettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class SettingsBindingModule_SettingsFragment {
  private SettingsBindingModule_SettingsFragment() {}

  /**
   * The analytics helper the tab listener calls reaches SettingsFragment through the subcomponent
   * created from this builder.
   */
  @Binds
  @IntoMap
  @FragmentKey(SettingsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(SettingsFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {}
  }
}
