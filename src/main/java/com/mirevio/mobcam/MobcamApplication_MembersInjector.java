/*
 * Fills the two injected fields of MobcamApplication from providers. injectMembers pulls a value
 * from each provider, setting the activity injector first and then prefs. The static inject
 * methods write the fields directly, so callers that already hold the instances can skip the
 * providers.
 */
package com.mirevio.mobcam;

import android.app.Activity;

import com.mirevio.mobcam.common.Prefs;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MobcamApplication_MembersInjector implements MembersInjector<MobcamApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;
  private final Provider<Prefs> prefsProvider;

  public MobcamApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<Prefs> prefsProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<MobcamApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<Prefs> prefsProvider) {
    return new MobcamApplication_MembersInjector(activityInjectorProvider, prefsProvider);}

  @Override
  public void injectMembers(MobcamApplication instance) {
    // Each call asks the providers again. Whether that yields a shared or a new instance depends
    // on the provider's binding.
    injectActivityInjector(instance, activityInjectorProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectActivityInjector(
      MobcamApplication instance, DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }

  public static void injectPrefs(MobcamApplication instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
