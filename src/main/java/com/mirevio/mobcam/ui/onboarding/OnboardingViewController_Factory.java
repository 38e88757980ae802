/*
 * Dagger factory for OnboardingViewController. get pulls an AnalyticsHelper from the provider and
 * builds a new controller on every call, with no caching here; create is the static entry point
 * that wraps the provider.
 */
package com.mirevio.mobcam.ui.onboarding;

import com.mirevio.mirevio.analytics.AnalyticsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewController_Factory implements Factory<OnboardingViewController> {
  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  public OnboardingViewController_Factory(Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public OnboardingViewController get() {
    return new OnboardingViewController(analyticsHelperProvider.get());
  }

  public static OnboardingViewController_Factory create(
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new OnboardingViewController_Factory(analyticsHelperProvider);
  }
}
