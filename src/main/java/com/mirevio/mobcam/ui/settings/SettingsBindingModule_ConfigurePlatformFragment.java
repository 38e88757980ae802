/*
 * Adds ConfigurePlatformFragment to the fragment injector map: its class is the key, and the
 * builder of the nested subcomponent is the factory stored under it.
 */
package com.mirevio.mobcam.ui.settings;

import android.support.v4.app.Fragment;

import com.mirevio.mirevio.settings.ConfigurePlatformFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SettingsBindingModule_ConfigurePlatformFragment.ConfigurePlatformFragmentSubcomponent.class)
public abstract class SettingsBindingModule_ConfigurePlatformFragment {
  private SettingsBindingModule_ConfigurePlatformFragment() {}

  /**
   * Binds turns the builder into the map's factory without any code; the wildcard bound lets
   * fragment types of many kinds share one map.
   */
  @Binds
  @IntoMap
  @FragmentKey(ConfigurePlatformFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ConfigurePlatformFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ConfigurePlatformFragmentSubcomponent extends AndroidInjector<ConfigurePlatformFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ConfigurePlatformFragment> {}
  }
}
