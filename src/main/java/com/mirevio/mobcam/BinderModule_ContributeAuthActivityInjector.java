/*
 * Subcomponent module for AuthActivity. The subcomponent's builder is bound into the activity
 * injector map under the AuthActivity class, so a lookup for that class builds a subcomponent that
 * injects the activity.
 */
package com.mirevio.mobcam;

import android.app.Activity;

import com.mirevio.mobcam.ui.auth.AuthActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BinderModule_ContributeAuthActivityInjector.AuthActivitySubcomponent.class)
public abstract class BinderModule_ContributeAuthActivityInjector {
  /**
   * The private constructor on an abstract class means Dagger reads it only for its annotations.
   */
  private BinderModule_ContributeAuthActivityInjector() {}

  @Binds
  @IntoMap
  @ActivityKey(AuthActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AuthActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AuthActivitySubcomponent extends AndroidInjector<AuthActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AuthActivity> {}
  }
}
