/*
 * Builds a PlayStreamViewController through Dagger, pulling the interactor and analytics helper
 * from their providers each time get is called.
 */
package com.mirevio.mobcam.ui.stream;

import com.mirevio.mirevio.analytics.AnalyticsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayStreamViewController_Factory implements Factory<PlayStreamViewController> {
  private final Provider<PlayStreamInteractor> interactorProvider;

  private final Provider<AnalyticsHelper> mAnalyticsHelperProvider;

  public PlayStreamViewController_Factory(
      Provider<PlayStreamInteractor> interactorProvider,
      Provider<AnalyticsHelper> mAnalyticsHelperProvider) {

    this.interactorProvider = interactorProvider;

    this.mAnalyticsHelperProvider = mAnalyticsHelperProvider;
  }

  @Override
  public PlayStreamViewController get() {

    // Each call builds a new controller from whatever instances the providers return at that
    // moment.
    return new PlayStreamViewController(
        interactorProvider.get(),

        mAnalyticsHelperProvider.get());
  }

  /**
   * Static entry point that wraps both providers in a new factory.
   */
  public static PlayStreamViewController_Factory create(
      Provider<PlayStreamInteractor> interactorProvider,
      Provider<AnalyticsHelper> mAnalyticsHelperProvider) {
    return new PlayStreamViewController_Factory(interactorProvider, mAnalyticsHelperProvider);
  }
}
