/*
 * Fills the activity's injected fields from three providers: the support and framework fragment
 * dispatchers go into the base activity's fields through DaggerAppCompatActivity_MembersInjector,
 * and the view controller goes straight into the activity's package-visible field. create and the
 * constructor only store the providers, and nothing is fetched until injectMembers runs.
 */
package com.mirevio.mobcam.ui.stream;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class PlayStreamActivity_MembersInjector implements MembersInjector<PlayStreamActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<PlayStreamViewController> viewControllerProvider;

  public PlayStreamActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>>
          frameworkFragmentInjectorProvider,
      Provider<PlayStreamViewController> viewControllerProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.viewControllerProvider = viewControllerProvider;
  }

  public static MembersInjector<PlayStreamActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>>
          frameworkFragmentInjectorProvider,
      Provider<PlayStreamViewController> viewControllerProvider) {
    return new PlayStreamActivity_MembersInjector(
        supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, viewControllerProvider);
  }

  @Override
  public void injectMembers(PlayStreamActivity instance) {
    // Each provider's get is called once per injection, in this order, so whatever the providers
    // return goes straight into the instance's fields.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    injectViewController(instance, viewControllerProvider.get());
  }

  /**
   * Writes the field directly, which works only while viewController stays non-private and in this
   * package.
   */
  public static void injectViewController(
      PlayStreamActivity instance, PlayStreamViewController viewController) {
    instance.viewController = viewController;
  }
}
