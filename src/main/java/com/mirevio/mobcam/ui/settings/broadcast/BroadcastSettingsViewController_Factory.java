/*
 * Builds a BroadcastSettingsViewController for Dagger. On every get call it asks its two providers
 * for an interactor and an analytics helper and passes them to the constructor in that order. The
 * create method only wraps the providers in a new factory.
 */
package com.mirevio.mobcam.ui.settings.broadcast;

import com.mirevio.mirevio.analytics.AnalyticsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BroadcastSettingsViewController_Factory implements Factory<BroadcastSettingsViewController> {
  private final Provider<BroadcastSettingsInteractor> interactorProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  public BroadcastSettingsViewController_Factory(Provider<BroadcastSettingsInteractor> interactorProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.interactorProvider = interactorProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public BroadcastSettingsViewController get() {
    // Each call yields a new controller with its own state model, because the controller's
    // constructor allocates one.
    return new BroadcastSettingsViewController(interactorProvider.get(), analyticsHelperProvider.get());
  }

  public static BroadcastSettingsViewController_Factory create(
      Provider<BroadcastSettingsInteractor> interactorProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new BroadcastSettingsViewController_Factory(interactorProvider, analyticsHelperProvider);
  }
}
