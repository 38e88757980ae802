/*
 * Puts an injector factory for BroadcastSettingsFragment into Dagger's multibound map of fragment
 * injectors, keyed by the fragment class, and declares the subcomponent whose builder serves as
 * that factory.
 */
package com.mirevio.mobcam.ui.settings;

import android.support.v4.app.Fragment;

import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SettingsBindingModule_BroadcastSettingsFragment.BroadcastSettingsFragmentSubcomponent.class)
public abstract class SettingsBindingModule_BroadcastSettingsFragment {
  /**
   * The private constructor keeps this holder of bindings from being instantiated.
   */
  private SettingsBindingModule_BroadcastSettingsFragment() {}

  /**
   * A lookup by BroadcastSettingsFragment.class returns this builder, which creates the
   * subcomponent and injects that fragment's fields.
   */
  @Binds
  @IntoMap
  @FragmentKey(BroadcastSettingsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(BroadcastSettingsFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface BroadcastSettingsFragmentSubcomponent extends AndroidInjector<BroadcastSettingsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BroadcastSettingsFragment> {}
  }
}
