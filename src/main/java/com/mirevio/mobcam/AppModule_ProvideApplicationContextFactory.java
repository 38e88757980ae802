/*
 * Dagger factory for the Context binding. get asks the provider for the Application and returns it
 * through AppModule.provideApplicationContext after a null check. proxyProvideApplicationContext
 * does the same for an Application passed in directly.
 */
package com.mirevio.mobcam;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public AppModule_ProvideApplicationContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // The result is the Application itself, so a null from the provider fails here with this
    // message.
    return Preconditions.checkNotNull(
        AppModule.provideApplicationContext(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideApplicationContextFactory create(Provider<Application> applicationProvider) {
    return new AppModule_ProvideApplicationContextFactory(applicationProvider);
  }

  public static Context proxyProvideApplicationContext(Application application) {
    return Preconditions.checkNotNull(
        AppModule.provideApplicationContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
