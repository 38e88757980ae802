/*
 * Supplies SettingsViewController instances under Dagger's Factory contract, holding one Provider
 * for each constructor argument and asking them for values only when a controller is built.
 */
package com.mirevio.mobcam.ui.settings.profile;

import com.mirevio.mirevio.analytics.AnalyticsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewController_Factory implements Factory<SettingsViewController> {
  private final Provider<SettingsInteractor> interactorProvider;
  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  public SettingsViewController_Factory(
      Provider<SettingsInteractor> interactorProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.interactorProvider = interactorProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  /**
   * Builds a new controller on every call and asks each provider for its value at that moment, so
   * this class caches no instance.
   */
  @Override
  public SettingsViewController get() {
    return new SettingsViewController(
        interactorProvider.get(), analyticsHelperProvider.get());
  }

  /**
   * Static entry point that only wraps the two providers in a new factory.
   */
  public static SettingsViewController_Factory create(
      Provider<SettingsInteractor> interactorProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new SettingsViewController_Factory(interactorProvider, analyticsHelperProvider);
  }
}
