/*
 * Subcomponent module for MainActivity. Binding the builder into the map under MainActivity's
 * class lets the application's activity injector find it and build a subcomponent for each
 * MainActivity it injects.
 */
package com.mirevio.mobcam;

import android.app.Activity;

import com.mirevio.mobcam.ui.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BinderModule_ContributeMainActivityInjector.MainActivitySubcomponent.class)
public abstract class BinderModule_ContributeMainActivityInjector {
  /**
   * Abstract with a private constructor, so this class is never instantiated.
   */
  private BinderModule_ContributeMainActivityInjector() {}

  @Binds
  @IntoMap
  @ActivityKey(MainActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MainActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}
