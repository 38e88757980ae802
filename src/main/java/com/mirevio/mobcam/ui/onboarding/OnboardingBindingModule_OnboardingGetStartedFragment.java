/*
 * Registers the injector for GetStartedFragment. Its subcomponent builder goes into the
 * fragment-injector map under the GetStartedFragment class key, where the dispatching injector
 * looks it up. The subcomponent installs OnboardingModule, separately from OnboardingFragment's
 * subcomponent.
 */
package com.mirevio.mobcam.ui.onboarding;

import android.support.v4.app.Fragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = OnboardingBindingModule_OnboardingGetStartedFragment.GetStartedFragmentSubcomponent.class)
public abstract class OnboardingBindingModule_OnboardingGetStartedFragment {
  private OnboardingBindingModule_OnboardingGetStartedFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(GetStartedFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(GetStartedFragmentSubcomponent.Builder builder);

  @Subcomponent(
      modules = OnboardingModule.class
  )
  public interface GetStartedFragmentSubcomponent extends AndroidInjector<GetStartedFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GetStartedFragment> {}
  }
}
