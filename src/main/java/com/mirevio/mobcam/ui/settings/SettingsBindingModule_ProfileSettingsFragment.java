/*
 * Makes ProfileSettingsFragment injectable through the fragment injector map: its class keys the
 * entry, and the nested subcomponent's builder creates the injector stored there.
 */
package com.mirevio.mobcam.ui.settings;

import android.support.v4.app.Fragment;

import com.mirevio.mobcam.ui.settings.profile.ProfileSettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SettingsBindingModule_ProfileSettingsFragment.ProfileSettingsFragmentSubcomponent.class)
public abstract class SettingsBindingModule_ProfileSettingsFragment {
  private SettingsBindingModule_ProfileSettingsFragment() {}

  /**
   * Each key may appear only once in the map, so binding this fragment class a second time
   * elsewhere would make Dagger reject the graph.
   */
  @Binds
  @IntoMap
  @FragmentKey(ProfileSettingsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ProfileSettingsFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ProfileSettingsFragmentSubcomponent extends AndroidInjector<ProfileSettingsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ProfileSettingsFragment> {}
  }
}
