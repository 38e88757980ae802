/*
 * Tells Dagger to supply OnboardingViewController wherever a ViewController is injected through
 * this module.
 */
package com.mirevio.mobcam.ui.onboarding;

import com.mirevio.mobcam.ui.base.ViewController;

import dagger.Binds;

@dagger.Module
public interface OnboardingModule {
    @Binds
    ViewController provideOnboardingViewController(OnboardingViewController viewController);
}
