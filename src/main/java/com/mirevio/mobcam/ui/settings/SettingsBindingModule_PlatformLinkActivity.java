/*
 * Registers PlatformLinkActivity in the activity injector map rather than the fragment map, using
 * ActivityKey and the framework Activity type. The nested subcomponent injects the activity's
 * fields when its builder is looked up by the activity class.
 */
package com.mirevio.mobcam.ui.settings;

import android.app.Activity;

import com.mirevio.mirevio.social.PlatformLinkActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SettingsBindingModule_PlatformLinkActivity.PlatformLinkActivitySubcomponent.class)
public abstract class SettingsBindingModule_PlatformLinkActivity {
  private SettingsBindingModule_PlatformLinkActivity() {}

  /**
   * A fragment key here would put the activity in the wrong map, and no injector would be found
   * for it.
   */
  @Binds
  @IntoMap
  @ActivityKey(PlatformLinkActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PlatformLinkActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface PlatformLinkActivitySubcomponent extends AndroidInjector<PlatformLinkActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PlatformLinkActivity> {}
  }
}
