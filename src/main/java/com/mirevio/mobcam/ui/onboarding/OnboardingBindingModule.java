/*
 * Asks Dagger to build one injector subcomponent for OnboardingFragment and another for
 * GetStartedFragment, each installing its own copy of the OnboardingModule bindings.
 */
package com.mirevio.mobcam.ui.onboarding;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public abstract class OnboardingBindingModule {
    @ContributesAndroidInjector(modules = OnboardingModule.class)
    abstract OnboardingFragment onboardingFragment();

    @ContributesAndroidInjector(modules = OnboardingModule.class)
    abstract GetStartedFragment onboardingGetStartedFragment();
}
