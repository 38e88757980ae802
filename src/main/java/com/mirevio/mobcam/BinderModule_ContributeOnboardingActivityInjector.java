/*
 * Subcomponent module for OnboardingActivity. The builder is stored in the activity injector map
 * under OnboardingActivity's class, so each injection of that activity creates its own
 * subcomponent, seeded with the activity, to fill its fields.
 */
package com.mirevio.mobcam;

import android.app.Activity;

import com.mirevio.mobcam.ui.onboarding.OnboardingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BinderModule_ContributeOnboardingActivityInjector.OnboardingActivitySubcomponent.class)
public abstract class BinderModule_ContributeOnboardingActivityInjector {
  private BinderModule_ContributeOnboardingActivityInjector() {}

  @Binds
  @IntoMap
  @ActivityKey(OnboardingActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(OnboardingActivitySubcomponent.Builder builder);

  /**
   * The subcomponent's only job is injecting the OnboardingActivity passed to its builder.
   */
  @Subcomponent
  public interface OnboardingActivitySubcomponent extends AndroidInjector<OnboardingActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OnboardingActivity> {}
  }
}
