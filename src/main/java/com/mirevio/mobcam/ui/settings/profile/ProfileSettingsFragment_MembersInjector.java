/*
 * Fills the fragment's injected viewController field. injectMembers takes one controller from the
 * provider on each call and writes it straight into the package-visible field, which is why that
 * field can't be private.
 */
package com.mirevio.mobcam.ui.settings.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileSettingsFragment_MembersInjector implements MembersInjector<ProfileSettingsFragment> {
  private final Provider<SettingsViewController> viewControllerProvider;

  public ProfileSettingsFragment_MembersInjector(
      Provider<SettingsViewController> viewControllerProvider) {
    this.viewControllerProvider = viewControllerProvider;
  }

  public static MembersInjector<ProfileSettingsFragment> create(
      Provider<SettingsViewController> viewControllerProvider) {
    return new ProfileSettingsFragment_MembersInjector(viewControllerProvider);
  }

  @Override
  public void injectMembers(ProfileSettingsFragment instance) {
    // The provider is asked again on every injection, so whether controllers are shared depends on
    // how that provider is scoped.
    injectViewController(instance, viewControllerProvider.get());
  }

  public static void injectViewController(ProfileSettingsFragment instance,
      SettingsViewController viewController) {
    instance.viewController = viewController;
  }
}
