/*
 * Fills SettingsFragment's analytics helper field. injectMembers asks the provider for a value on
 * each call and passes it to the static setter, which writes the package-visible field directly.
 * That field must therefore stay non-private and inside this package.
 */
package com.mirevio.mobcam.ui.settings;

import com.mirevio.mirevio.analytics.AnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  public SettingsFragment_MembersInjector(Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new SettingsFragment_MembersInjector(analyticsHelperProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    injectAnalyticsHelper(instance, analyticsHelperProvider.get());
  }

  /**
   * Can also be called on its own with a helper that is already in hand, which skips the provider.
   */
  public static void injectAnalyticsHelper(SettingsFragment instance,
      AnalyticsHelper analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }
}
