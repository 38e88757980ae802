/*
 * Registers the injector for OnboardingFragment. The subcomponent builder is bound into the
 * fragment-injector map under the OnboardingFragment class key, where the dispatching injector
 * finds it when that fragment is injected. The subcomponent installs OnboardingModule.
 */
package com.mirevio.mobcam.ui.onboarding;

import android.support.v4.app.Fragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = OnboardingBindingModule_OnboardingFragment.OnboardingFragmentSubcomponent.class)
public abstract class OnboardingBindingModule_OnboardingFragment {
  private OnboardingBindingModule_OnboardingFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(OnboardingFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(OnboardingFragmentSubcomponent.Builder builder);

  @Subcomponent(
      modules = OnboardingModule.class
  )
  public interface OnboardingFragmentSubcomponent extends AndroidInjector<OnboardingFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OnboardingFragment> {}
  }
}
