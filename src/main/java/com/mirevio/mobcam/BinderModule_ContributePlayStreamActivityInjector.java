/*
 * Subcomponent module for PlayStreamActivity. The map entry keyed by PlayStreamActivity's class
 * points to this subcomponent's builder, so injecting such an activity builds a subcomponent
 * seeded with it that fills its fields.
 */
package com.mirevio.mobcam;

import android.app.Activity;

import com.mirevio.mobcam.ui.stream.PlayStreamActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BinderModule_ContributePlayStreamActivityInjector.PlayStreamActivitySubcomponent.class)
public abstract class BinderModule_ContributePlayStreamActivityInjector {
  private BinderModule_ContributePlayStreamActivityInjector() {}

  @Binds
  @IntoMap
  @ActivityKey(PlayStreamActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PlayStreamActivitySubcomponent.Builder builder);

  /**
   * A new subcomponent is built for each PlayStreamActivity that is injected.
   */
  @Subcomponent
  public interface PlayStreamActivitySubcomponent extends AndroidInjector<PlayStreamActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PlayStreamActivity> {}
  }
}
