/*
 * Fills PlatformLinkActivity's @Inject fields for Dagger. It holds one Provider per field,
 * received through the constructor or the static create factory. injectMembers asks each provider
 * for a value and assigns it through the matching static inject method. The static setters also
 * let callers assign a single field without going through the providers. The activity's fields are
 * package-private, which is why this class sits in the same package.
 */
package com.mirevio.mirevio.social;

import com.f2prateek.rx.preferences.Preference;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.OauthApi;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.AccessToken;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class PlatformLinkActivity_MembersInjector implements MembersInjector<PlatformLinkActivity> {
  /**
   * The providers are read only inside injectMembers, so each injection receives whatever instance
   * its binding supplies at that moment, whether new or shared.
   */
  private final Provider<UserApi> userApiProvider;

  private final Provider<OauthApi> oauthApiProvider;

  private final Provider<Preference<AccessToken>> accessTokenPrefProvider;

  private final Provider<Preference<List<RealmUser>>> realmUsersPrefProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  private final Provider<GoogleSignInOptions> googleSignInOptionsProvider;

  public PlatformLinkActivity_MembersInjector(
      Provider<UserApi> userApiProvider,
      Provider<OauthApi> oauthApiProvider,
      Provider<Preference<AccessToken>> accessTokenPrefProvider,
      Provider<Preference<List<RealmUser>>> realmUsersPrefProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<GoogleSignInOptions> googleSignInOptionsProvider) {
    this.userApiProvider = userApiProvider;
    this.oauthApiProvider = oauthApiProvider;
    this.accessTokenPrefProvider = accessTokenPrefProvider;
    this.realmUsersPrefProvider = realmUsersPrefProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.googleSignInOptionsProvider = googleSignInOptionsProvider;
  }

  /**
   * A static factory equivalent to the constructor. Each provider has a distinct type, so passing
   * them in the wrong order fails to compile.
   */
  public static MembersInjector<PlatformLinkActivity> create(
      Provider<UserApi> userApiProvider,
      Provider<OauthApi> oauthApiProvider,
      Provider<Preference<AccessToken>> accessTokenPrefProvider,
      Provider<Preference<List<RealmUser>>> realmUsersPrefProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<GoogleSignInOptions> googleSignInOptionsProvider) {
    return new PlatformLinkActivity_MembersInjector(
        userApiProvider,
        oauthApiProvider,
        accessTokenPrefProvider,
        realmUsersPrefProvider,
        analyticsHelperProvider,
        googleSignInOptionsProvider);
  }

  @Override
  public void injectMembers(PlatformLinkActivity instance) {
    // Fields are assigned in declaration order. This must run before the activity's onCreate,
    // which reads accessTokenPref.get() and would otherwise dereference a null field.
    injectUserApi(instance, userApiProvider.get());
    injectOauthApi(instance, oauthApiProvider.get());
    injectAccessTokenPref(instance, accessTokenPrefProvider.get());
    injectRealmUsersPref(instance, realmUsersPrefProvider.get());
    injectAnalyticsHelper(instance, analyticsHelperProvider.get());
    injectGoogleSignInOptions(instance, googleSignInOptionsProvider.get());
  }

  /**
   * Each static setter writes its field directly, with no null check.
   */
  public static void injectUserApi(PlatformLinkActivity instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  public static void injectOauthApi(PlatformLinkActivity instance, OauthApi oauthApi) {
    instance.oauthApi = oauthApi;
  }

  public static void injectAccessTokenPref(
      PlatformLinkActivity instance, Preference<AccessToken> accessTokenPref) {
    instance.accessTokenPref = accessTokenPref;
  }

  public static void injectRealmUsersPref(
      PlatformLinkActivity instance, Preference<List<RealmUser>> realmUsersPref) {
    instance.realmUsersPref = realmUsersPref;
  }

  public static void injectAnalyticsHelper(
      PlatformLinkActivity instance, AnalyticsHelper analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }

  public static void injectGoogleSignInOptions(
      PlatformLinkActivity instance, GoogleSignInOptions googleSignInOptions) {
    instance.googleSignInOptions = googleSignInOptions;
  }
}
