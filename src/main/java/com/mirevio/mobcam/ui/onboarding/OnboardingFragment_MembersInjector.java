/*
 * Sets OnboardingFragment's prefs and analyticsHelper fields from Dagger providers. Each
 * injectMembers call takes one value from each provider, prefs first, and passes it to a static
 * setter. That setter assigns the package-visible field directly and can also be called on its
 * own.
 */
package com.mirevio.mobcam.ui.onboarding;

import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mirevio.analytics.AnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  private final Provider<Prefs> prefsProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  public OnboardingFragment_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.prefsProvider = prefsProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  public static MembersInjector<OnboardingFragment> create(Provider<Prefs> prefsProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new OnboardingFragment_MembersInjector(prefsProvider, analyticsHelperProvider);
  }

  @Override
  public void injectMembers(OnboardingFragment instance) {
    // A prefs provider that throws stops injection before analyticsHelper is set.
    injectPrefs(instance, prefsProvider.get());
    injectAnalyticsHelper(instance, analyticsHelperProvider.get());
  }

  public static void injectPrefs(OnboardingFragment instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectAnalyticsHelper(OnboardingFragment instance,
      AnalyticsHelper analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }
}
