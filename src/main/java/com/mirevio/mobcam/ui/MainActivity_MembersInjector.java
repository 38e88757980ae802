/*
 * Fills MainActivity's injected fields through Dagger's MembersInjector contract. The constructor
 * and create only store six Providers. injectMembers pulls one value from each at call time: first
 * the two fragment dispatchers, set on the base activity through DaggerAppCompatActivity's
 * injector, then the four MainActivity fields, through static setters. The setters write the
 * fields directly, which works because those fields are package-private and this class shares
 * their package. Injection has to finish before MainActivity.onCreate, which reads analyticsHelper
 * and myUserPref.
 */
package com.mirevio.mobcam.ui;

import android.support.v4.app.Fragment;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.OnboardingApi;
import com.mirevio.mirevio.data.model.User;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers for the base activity's support and framework fragment injectors;
   * android.app.Fragment is fully qualified because the plain name Fragment refers to the imported
   * support class here.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>>
      supportFragmentInjectorProvider;
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;
  private final Provider<Prefs> prefsProvider;
  private final Provider<Preference<User>> myUserPrefProvider;
  private final Provider<OnboardingApi> onboardingApiProvider;
  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<Prefs> prefsProvider,
      Provider<Preference<User>> myUserPrefProvider,
      Provider<OnboardingApi> onboardingApiProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.prefsProvider = prefsProvider;
    this.myUserPrefProvider = myUserPrefProvider;
    this.onboardingApiProvider = onboardingApiProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  /**
   * Static factory equivalent to the constructor that returns the injector typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>>
          frameworkFragmentInjectorProvider,
      Provider<Prefs> prefsProvider,
      Provider<Preference<User>> myUserPrefProvider,
      Provider<OnboardingApi> onboardingApiProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new MainActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        prefsProvider,
        myUserPrefProvider,
        onboardingApiProvider,
        analyticsHelperProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Superclass members are injected before the subclass's own fields.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    // Each get() runs once per injection, so the provider's scoping decides whether separate
    // activity instances share the same object.
    injectPrefs(instance, prefsProvider.get());
    injectMyUserPref(instance, myUserPrefProvider.get());
    injectOnboardingApi(instance, onboardingApiProvider.get());
    injectAnalyticsHelper(instance, analyticsHelperProvider.get());
  }

  /**
   * Public static setters allow a single field to be assigned without a full injectMembers pass.
   */
  public static void injectPrefs(MainActivity instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectMyUserPref(
      MainActivity instance, Preference<User> myUserPref) {
    instance.myUserPref = myUserPref;
  }

  public static void injectOnboardingApi(
      MainActivity instance, OnboardingApi onboardingApi) {
    instance.onboardingApi = onboardingApi;
  }

  public static void injectAnalyticsHelper(
      MainActivity instance, AnalyticsHelper analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }
}
