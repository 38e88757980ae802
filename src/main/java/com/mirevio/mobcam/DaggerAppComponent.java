/*
 * Wires the app's object graph with Dagger. The Builder takes the Application and fills in default
 * modules, initialize creates a provider for each binding, and the component then injects the
 * application, five activity types and eight fragment or dialog types. The application receives a
 * dispatcher keyed by activity class; it takes a fresh subcomponent builder from the matching
 * provider, seeds it with the activity, builds it and fills the activity's fields. Three activity
 * subcomponents hand out a fragment dispatcher that works the same way for fragments. Providers
 * wrapped in DoubleCheck keep one instance per component, shared by all subcomponents; the other
 * factories and the private get methods build anew on each call.
 */
package com.mirevio.mobcam;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.f2prateek.rx.preferences.Preference;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mobcam.network.HeaderInterceptor;
import com.mirevio.mobcam.network.MirevioAuthenticator;
import com.mirevio.mobcam.ui.MainActivity;
import com.mirevio.mobcam.ui.MainActivity_MembersInjector;
import com.mirevio.mobcam.ui.auth.AuthActivity;
import com.mirevio.mobcam.ui.auth.AuthActivity_MembersInjector;
import com.mirevio.mobcam.ui.auth.AuthHelper;
import com.mirevio.mobcam.ui.onboarding.GetStartedFragment;
import com.mirevio.mobcam.ui.onboarding.GetStartedFragment_MembersInjector;
import com.mirevio.mobcam.ui.onboarding.OnboardingActivity;
import com.mirevio.mobcam.ui.onboarding.OnboardingBindingModule_OnboardingFragment;
import com.mirevio.mobcam.ui.onboarding.OnboardingBindingModule_OnboardingGetStartedFragment;
import com.mirevio.mobcam.ui.onboarding.OnboardingFragment;
import com.mirevio.mobcam.ui.onboarding.OnboardingFragment_MembersInjector;
import com.mirevio.mobcam.ui.onboarding.OnboardingViewController;
import com.mirevio.mobcam.ui.settings.SettingsBindingModule_BroadcastSettingsFragment;
import com.mirevio.mobcam.ui.settings.SettingsBindingModule_ConfigurePlatformFragment;
import com.mirevio.mobcam.ui.settings.SettingsBindingModule_DestinationDialog;
import com.mirevio.mobcam.ui.settings.SettingsBindingModule_PlatformLinkActivity;
import com.mirevio.mobcam.ui.settings.SettingsBindingModule_ProfileSettingsFragment;
import com.mirevio.mobcam.ui.settings.SettingsBindingModule_SettingsFragment;
import com.mirevio.mobcam.ui.settings.SettingsFragment;
import com.mirevio.mobcam.ui.settings.SettingsFragment_MembersInjector;
import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsFragment;
import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsFragment_MembersInjector;
import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsInteractorImpl;
import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsViewController;
import com.mirevio.mobcam.ui.settings.profile.ProfileSettingsFragment;
import com.mirevio.mobcam.ui.settings.profile.ProfileSettingsFragment_MembersInjector;
import com.mirevio.mobcam.ui.settings.profile.SettingsInteractorImpl;
import com.mirevio.mobcam.ui.settings.profile.SettingsInteractorImpl_Factory;
import com.mirevio.mobcam.ui.settings.profile.SettingsViewController;
import com.mirevio.mobcam.ui.stream.PlayStreamActivity;
import com.mirevio.mobcam.ui.stream.PlayStreamActivity_MembersInjector;
import com.mirevio.mobcam.ui.stream.PlayStreamInteractor;
import com.mirevio.mobcam.ui.stream.PlayStreamInteractorImpl_Factory;
import com.mirevio.mobcam.ui.stream.PlayStreamViewController;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.chat.ChatFragment;
import com.mirevio.mirevio.chat.ChatFragment_MembersInjector;
import com.mirevio.mirevio.chat.ChatModule;
import com.mirevio.mirevio.chat.ChatModule_ProvideChatRepositoryFactory;
import com.mirevio.mirevio.chat.Chatroom_Factory;
import com.mirevio.mirevio.chat.aggregation.ChatroomEventAggregator_Factory;
import com.mirevio.mirevio.chat.aggregation.ModerationAggregator_Factory;
import com.mirevio.mirevio.data.DataModule;
import com.mirevio.mirevio.data.DataModule_ProvidesAccessTokenPrefAdapterFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesAccessTokenPrefsFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesAuthSharedPrefsFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesDisabledPlatformAdapterFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesDisabledPlatformPrefsFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesDisabledPlatformSharedPrefsFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesFacebookPagePrefsFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesFacebookPageSharedPrefsFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesFacebookgPageAdapterFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesGoogleApiClientFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesLinkedPlatformAdapterFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesLinkedPlatformPrefsFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesLinkedPlatformSharedPrefsFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesUserPrefAdapterFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesUserPrefsFactory;
import com.mirevio.mirevio.data.DataModule_ProvidesUserSharedPrefsFactory;
import com.mirevio.mirevio.data.api.ApiModule;
import com.mirevio.mirevio.data.api.ApiModule_ProvideOkHttpClientFactory;
import com.mirevio.mirevio.data.api.ApiModule_ProvideOnboardingApiServiceFactory;
import com.mirevio.mirevio.data.api.ApiModule_ProvidesAuthenticatorFactory;
import com.mirevio.mirevio.data.api.ApiModule_ProvidesBroadcastApiFactory;
import com.mirevio.mirevio.data.api.ApiModule_ProvidesChatApiFactory;
import com.mirevio.mirevio.data.api.ApiModule_ProvidesHeaderInterceptorFactory;
import com.mirevio.mirevio.data.api.ApiModule_ProvidesOauthApiFactory;
import com.mirevio.mirevio.data.api.ApiModule_ProvidesUserApiFactory;
import com.mirevio.mirevio.data.api.BroadcastApi;
import com.mirevio.mirevio.data.api.OauthApi;
import com.mirevio.mirevio.data.api.OnboardingApi;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.settings.ConfigurePlatformFragment;
import com.mirevio.mirevio.settings.ConfigurePlatformFragment_MembersInjector;
import com.mirevio.mirevio.settings.StreamDestinationDialog;
import com.mirevio.mirevio.settings.StreamDestinationDialog_MembersInjector;
import com.mirevio.mirevio.social.FacebookPage;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.PlatformLinkActivity;
import com.mirevio.mirevio.social.PlatformLinkActivity_MembersInjector;
import com.mirevio.mirevio.social.RealmUser;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The raw Provider casts in the dispatch maps and in the play-stream interactor binding are why
 * unchecked warnings are silenced for the whole class.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Wraps the Application given to the Builder; InstanceFactory hands back that same object on
   * every get(), and most SharedPreferences factories below read it.
   */
  private Provider<Application> applicationProvider;

  /**
   * Memoized in initialize, so the application, MainActivity, onboarding, settings and play-stream
   * code all receive one shared Prefs object.
   */
  private Provider<Prefs> providePrefsProvider;

  /**
   * Kept for the private get methods, which call the module's provider methods directly instead of
   * going through a factory field.
   */
  private ApiModule apiModule;

  /**
   * Unscoped: each get() asks the data module again for the auth SharedPreferences; only the token
   * preference built on top of it is memoized.
   */
  private DataModule_ProvidesAuthSharedPrefsFactory providesAuthSharedPrefsProvider;

  /**
   * Converter the access-token preference uses to store an AccessToken; it reaches consumers only
   * through the memoized preference two fields below.
   */
  private DataModule_ProvidesAccessTokenPrefAdapterFactory providesAccessTokenPrefAdapterProvider;

  /**
   * One Preference<AccessToken> per component; the header interceptor, every authenticator,
   * AuthHelper, the settings interactor and several activities and fragments all receive this same
   * object.
   */
  private Provider<Preference<AccessToken>> providesAccessTokenPrefsProvider;

  /**
   * Memoized, so every OkHttpClient assembled in this class is handed the same header interceptor,
   * itself bound to the shared token preference.
   */
  private Provider<HeaderInterceptor> providesHeaderInterceptorProvider;

  /**
   * Memoized Context derived from the Application; the authenticators and the play-stream
   * interactor take it.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * SharedPreferences and converter behind the list of linked RealmUser accounts; both are
   * unscoped, and only the preference built from them in the next-but-one field is memoized.
   */
  private DataModule_ProvidesLinkedPlatformSharedPrefsFactory
      providesLinkedPlatformSharedPrefsProvider;

  private DataModule_ProvidesLinkedPlatformAdapterFactory providesLinkedPlatformAdapterProvider;

  /**
   * One linked-accounts preference per component, read by analytics, AuthHelper, the play-stream,
   * broadcast-settings and profile-settings interactors, PlatformLinkActivity and
   * ConfigurePlatformFragment.
   */
  private Provider<Preference<List<RealmUser>>> providesLinkedPlatformPrefsProvider;

  /**
   * One AnalyticsHelper per component; because it is built from the linked-accounts preference,
   * that provider has to be assigned first in initialize.
   */
  private Provider<AnalyticsHelper> provideAnalyticsProvider;

  /**
   * The module the Builder supplied or defaulted; read by the private get methods and for the
   * Google sign-in options, which are requested from it again at each injection that needs them.
   */
  private DataModule dataModule;

  /**
   * Each builder provider in this group returns a new builder on every get(), so each injected
   * activity or fragment gets its own subcomponent instance.
   */
  private Provider<
          SettingsBindingModule_PlatformLinkActivity.PlatformLinkActivitySubcomponent.Builder>
      platformLinkActivitySubcomponentBuilderProvider;

  private Provider<BinderModule_ContributeMainActivityInjector.MainActivitySubcomponent.Builder>
      mainActivitySubcomponentBuilderProvider;

  private Provider<
          BinderModule_ContributeAuthActivityInjector.AuthActivitySubcomponent.Builder>
      authActivitySubcomponentBuilderProvider;

  private Provider<
          BinderModule_ContributeOnboardingActivityInjector.OnboardingActivitySubcomponent
              .Builder>
      onboardingActivitySubcomponentBuilderProvider;

  private Provider<
          BinderModule_ContributePlayStreamActivityInjector.PlayStreamActivitySubcomponent.Builder>
      playStreamActivitySubcomponentBuilderProvider;

  private Provider<OnboardingBindingModule_OnboardingFragment.OnboardingFragmentSubcomponent.Builder>
      onboardingFragmentSubcomponentBuilderProvider;

  private Provider<
          OnboardingBindingModule_OnboardingGetStartedFragment.GetStartedFragmentSubcomponent
              .Builder>
      getStartedFragmentSubcomponentBuilderProvider;

  private Provider<SettingsBindingModule_SettingsFragment.SettingsFragmentSubcomponent.Builder>
      settingsFragmentSubcomponentBuilderProvider;

  private Provider<
          SettingsBindingModule_BroadcastSettingsFragment.BroadcastSettingsFragmentSubcomponent
              .Builder>
      broadcastSettingsFragmentSubcomponentBuilderProvider;

  private Provider<
          SettingsBindingModule_ProfileSettingsFragment.ProfileSettingsFragmentSubcomponent.Builder>
      profileSettingsFragmentSubcomponentBuilderProvider;

  private Provider<
          SettingsBindingModule_ConfigurePlatformFragment.ConfigurePlatformFragmentSubcomponent
              .Builder>
      configurePlatformFragmentSubcomponentBuilderProvider;

  private Provider<
          SettingsBindingModule_DestinationDialog.StreamDestinationDialogSubcomponent.Builder>
      streamDestinationDialogSubcomponentBuilderProvider;

  /**
   * The chat subcomponent these builders make sets up its own factories, so each ChatFragment
   * injection gets a fresh set of chat factories.
   */
  private Provider<BinderModule_ContributeChatFragmentInjector.ChatFragmentSubcomponent.Builder>
      chatFragmentSubcomponentBuilderProvider;

  /**
   * Provider versions of the authenticator, client and API bindings, used where a consumer takes
   * providers (play-stream interactor, AuthHelper, chat); none is memoized, so each get() goes
   * back to the module.
   */
  private ApiModule_ProvidesAuthenticatorFactory providesAuthenticatorProvider;

  private ApiModule_ProvideOkHttpClientFactory provideOkHttpClientProvider;

  private ApiModule_ProvidesUserApiFactory providesUserApiProvider;

  private ApiModule_ProvidesBroadcastApiFactory providesBroadcastApiProvider;

  /**
   * Feeds the Facebook page list preference below; like the other SharedPreferences factories it
   * is unscoped and only reached through the memoized preference.
   */
  private DataModule_ProvidesFacebookPageSharedPrefsFactory
      providesFacebookPageSharedPrefsProvider;

  private DataModule_ProvidesFacebookgPageAdapterFactory providesFacebookgPageAdapterProvider;

  /**
   * One Facebook page list preference per component, shared by the play-stream interactor,
   * ConfigurePlatformFragment and StreamDestinationDialog.
   */
  private Provider<Preference<List<FacebookPage>>> providesFacebookPagePrefsProvider;

  private DataModule_ProvidesDisabledPlatformSharedPrefsFactory
      providesDisabledPlatformSharedPrefsProvider;

  private DataModule_ProvidesDisabledPlatformAdapterFactory providesDisabledPlatformAdapterProvider;

  /**
   * One disabled-platforms preference per component, shared by the play-stream, broadcast-settings
   * and profile-settings interactors.
   */
  private Provider<Preference<Set<Platform>>> providesDisabledPlatformPrefsProvider;

  /**
   * Unscoped factory for the interactor implementation; the next field wraps it so that only one
   * interactor exists per component.
   */
  private PlayStreamInteractorImpl_Factory playStreamInteractorImplProvider;

  /**
   * Memoized: every PlayStreamViewController created for a PlayStreamActivity receives this same
   * interactor, although the view controller itself is new for each injection.
   */
  private Provider<PlayStreamInteractor> providePlayStreamInteractorProvider;

  /**
   * Read by the chat subcomponent's repository factory during that subcomponent's own initialize.
   */
  private ChatModule chatModule;

  /**
   * Raw Application kept beside its provider; getNamedSharedPreferences and the profile settings
   * interactor read it directly.
   */
  private Application application;

  /**
   * Unscoped user-preference chain whose only consumer is AuthHelper; injection sites instead call
   * getPreferenceOfUser, which goes through the same module methods without factory objects.
   */
  private DataModule_ProvidesUserSharedPrefsFactory providesUserSharedPrefsProvider;

  private DataModule_ProvidesUserPrefAdapterFactory providesUserPrefAdapterProvider;

  private DataModule_ProvidesUserPrefsFactory providesUserPrefsProvider;

  /**
   * One AuthHelper per component, shared by GetStartedFragment, BroadcastSettingsFragment and
   * ConfigurePlatformFragment.
   */
  private Provider<AuthHelper> provideAuthHelperProvider;

  /**
   * Passed to the chat repository factory together with the unscoped OkHttpClient factory.
   */
  private ApiModule_ProvidesChatApiFactory providesChatApiProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked the Application
   * and defaulted the modules.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new Builder each time; the caller must set the Application before build, or build
   * throws IllegalStateException.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The activity dispatcher injected here is the only route in this class to the five activity
   * subcomponents, so the application has to be injected before any activity can be.
   */
  @Override
  public void inject(MobcamApplication mobcamApplication) {
    injectMobcamApplication(mobcamApplication);
  }

  /**
   * Maps each of the five injectable activity classes to its builder provider. The raw casts are
   * needed because, with Java's invariant generics, a Provider of a specific Builder type is not a
   * Provider of AndroidInjector.Factory. The builders serve as factories whose create seeds the
   * activity and then calls build. A new immutable map is made on each call.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return ImmutableMap
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>builder()
        .put(PlatformLinkActivity.class, (Provider) platformLinkActivitySubcomponentBuilderProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
        .put(AuthActivity.class, (Provider) authActivitySubcomponentBuilderProvider)
        .put(OnboardingActivity.class, (Provider) onboardingActivitySubcomponentBuilderProvider)
        .put(PlayStreamActivity.class, (Provider) playStreamActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * An activity whose class is not a key in this map gets no injector from the dispatcher; adding
   * an activity means adding both a builder provider and a map entry.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Builds an authenticator from the memoized context and token preference on every call;
   * getOkHttpClient calls it once per client.
   */
  private MirevioAuthenticator getMirevioAuthenticator() {
    return ApiModule_ProvidesAuthenticatorFactory.proxyProvidesAuthenticator(
        apiModule, provideApplicationContextProvider.get(), providesAccessTokenPrefsProvider.get());
  }

  /**
   * Each call goes back to the module with the shared interceptor and a new authenticator, so each
   * API getter below sets off its own client construction. Example: one BroadcastSettingsFragment
   * injection calls getUserApi twice, hence getOkHttpClient twice and getMirevioAuthenticator
   * twice, while providesAccessTokenPrefsProvider.get() returns the same preference all four
   * times.
   */
  private OkHttpClient getOkHttpClient() {
    return ApiModule_ProvideOkHttpClientFactory.proxyProvideOkHttpClient(
        providesHeaderInterceptorProvider.get(), getMirevioAuthenticator());
  }

  /**
   * Used by PlatformLinkActivity, AuthActivity and several fragments; nothing here caches the
   * result, so each caller gets the module's answer built over a fresh client.
   */
  private UserApi getUserApi() {
    return ApiModule_ProvidesUserApiFactory.proxyProvidesUserApi(apiModule, getOkHttpClient());
  }

  /**
   * Same pattern as getUserApi; only PlatformLinkActivity asks for it.
   */
  private OauthApi getOauthApi() {
    return ApiModule_ProvidesOauthApiFactory.proxyProvidesOauthApi(apiModule, getOkHttpClient());
  }

  /**
   * Reads the user SharedPreferences straight from the module using the stored Application rather
   * than applicationProvider; both hold the value set on the Builder.
   */
  private SharedPreferences getNamedSharedPreferences() {
    return DataModule_ProvidesUserSharedPrefsFactory.proxyProvidesUserSharedPrefs(
        dataModule, application);
  }

  /**
   * Joins the user SharedPreferences and the module's converter into a Preference<User>. This runs
   * anew at each injection that needs a user store and does not go through the
   * providesUserPrefsProvider chain that feeds AuthHelper.
   */
  private Preference<User> getPreferenceOfUser() {
    return DataModule_ProvidesUserPrefsFactory.proxyProvidesUserPrefs(
        dataModule,
        getNamedSharedPreferences(),
        DataModule_ProvidesUserPrefAdapterFactory.proxyProvidesUserPrefAdapter(dataModule));
  }

  /**
   * Called by MainActivity and the profile settings interactor, each time over a newly requested
   * client.
   */
  private OnboardingApi getOnboardingApi() {
    return ApiModule_ProvideOnboardingApiServiceFactory.proxyProvideOnboardingApiService(
        apiModule, getOkHttpClient());
  }

  /**
   * Only ConfigurePlatformFragment uses this; it too requests a new client per call.
   */
  private BroadcastApi getBroadcastApi() {
    return ApiModule_ProvidesBroadcastApiFactory.proxyProvidesBroadcastApi(
        apiModule, getOkHttpClient());
  }

  /**
   * Assigns providers in dependency order. A factory can only be created once every provider it
   * takes is assigned, so moving the access-token preference below the header interceptor, for
   * instance, would give the interceptor factory a null provider. The subcomponent builder
   * providers read outer fields only when an injection runs, so their position matters only in
   * that they are set before the first inject call.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Anonymous providers hand out a new builder on each get(). Since the builders and
    // subcomponents are inner classes, they read this component's fields directly instead of
    // copying them.
    this.platformLinkActivitySubcomponentBuilderProvider =
        new Provider<
            SettingsBindingModule_PlatformLinkActivity.PlatformLinkActivitySubcomponent.Builder>() {
          @Override
          public SettingsBindingModule_PlatformLinkActivity.PlatformLinkActivitySubcomponent
                  .Builder
              get() {
            return new PlatformLinkActivitySubcomponentBuilder();
          }
        };
    this.mainActivitySubcomponentBuilderProvider =
        new Provider<BinderModule_ContributeMainActivityInjector.MainActivitySubcomponent.Builder>() {
          @Override
          public BinderModule_ContributeMainActivityInjector.MainActivitySubcomponent.Builder get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    this.authActivitySubcomponentBuilderProvider =
        new Provider<BinderModule_ContributeAuthActivityInjector.AuthActivitySubcomponent.Builder>() {
          @Override
          public BinderModule_ContributeAuthActivityInjector.AuthActivitySubcomponent.Builder
              get() {
            return new AuthActivitySubcomponentBuilder();
          }
        };
    this.onboardingActivitySubcomponentBuilderProvider =
        new Provider<
            BinderModule_ContributeOnboardingActivityInjector.OnboardingActivitySubcomponent
                .Builder>() {
          @Override
          public BinderModule_ContributeOnboardingActivityInjector
                  .OnboardingActivitySubcomponent.Builder
              get() {
            return new OnboardingActivitySubcomponentBuilder();
          }
        };
    this.playStreamActivitySubcomponentBuilderProvider =
        new Provider<
            BinderModule_ContributePlayStreamActivityInjector.PlayStreamActivitySubcomponent
                .Builder>() {
          @Override
          public BinderModule_ContributePlayStreamActivityInjector
                  .PlayStreamActivitySubcomponent.Builder
              get() {
            return new PlayStreamActivitySubcomponentBuilder();
          }
        };
    // The Application is non-null here, because Builder.build refuses to continue without it.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // DoubleCheck memoizes the factory: Prefs is created on first get() and then reused. The same
    // wrapping marks every other per-component binding below.
    this.providePrefsProvider =
        DoubleCheck.provider(AppModule_ProvidePrefsFactory.create(applicationProvider));
    // Modules come from the Builder, which substituted a default instance for any left unset.
    this.apiModule = builder.apiModule;
    this.providesAuthSharedPrefsProvider =
        DataModule_ProvidesAuthSharedPrefsFactory.create(builder.dataModule, applicationProvider);
    this.providesAccessTokenPrefAdapterProvider =
        DataModule_ProvidesAccessTokenPrefAdapterFactory.create(builder.dataModule);
    // Built from the auth SharedPreferences and the token converter, then memoized, so every
    // reader is handed one object.
    this.providesAccessTokenPrefsProvider =
        DoubleCheck.provider(
            DataModule_ProvidesAccessTokenPrefsFactory.create(
                builder.dataModule,
                providesAuthSharedPrefsProvider,
                providesAccessTokenPrefAdapterProvider));
    // Must follow the token preference, because the interceptor factory takes that provider.
    this.providesHeaderInterceptorProvider =
        DoubleCheck.provider(
            ApiModule_ProvidesHeaderInterceptorFactory.create(providesAccessTokenPrefsProvider));
    // Memoized Context; it is assigned before the authenticator and play-stream factories that
    // take it.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(applicationProvider));
    this.providesLinkedPlatformSharedPrefsProvider =
        DataModule_ProvidesLinkedPlatformSharedPrefsFactory.create(
            builder.dataModule, applicationProvider);
    this.providesLinkedPlatformAdapterProvider =
        DataModule_ProvidesLinkedPlatformAdapterFactory.create(builder.dataModule);
    this.providesLinkedPlatformPrefsProvider =
        DoubleCheck.provider(
            DataModule_ProvidesLinkedPlatformPrefsFactory.create(
                builder.dataModule,
                providesLinkedPlatformSharedPrefsProvider,
                providesLinkedPlatformAdapterProvider));
    // Analytics takes the linked-accounts preference, so that provider is assigned before this
    // line.
    this.provideAnalyticsProvider =
        DoubleCheck.provider(
            AppModule_ProvideAnalyticsFactory.create(
                applicationProvider, providesLinkedPlatformPrefsProvider));
    // Stored for the private get methods and the Google sign-in options lookups inside the
    // subcomponents.
    this.dataModule = builder.dataModule;
    // These fragment builder providers are placed in the fragment maps of three activity
    // subcomponents and are read only when one of those activities is injected.
    this.onboardingFragmentSubcomponentBuilderProvider =
        new Provider<
            OnboardingBindingModule_OnboardingFragment.OnboardingFragmentSubcomponent.Builder>() {
          @Override
          public OnboardingBindingModule_OnboardingFragment.OnboardingFragmentSubcomponent.Builder
              get() {
            return new OnboardingFragmentSubcomponentBuilder();
          }
        };
    this.getStartedFragmentSubcomponentBuilderProvider =
        new Provider<
            OnboardingBindingModule_OnboardingGetStartedFragment.GetStartedFragmentSubcomponent
                .Builder>() {
          @Override
          public OnboardingBindingModule_OnboardingGetStartedFragment
                  .GetStartedFragmentSubcomponent.Builder
              get() {
            return new GetStartedFragmentSubcomponentBuilder();
          }
        };
    this.settingsFragmentSubcomponentBuilderProvider =
        new Provider<
            SettingsBindingModule_SettingsFragment.SettingsFragmentSubcomponent.Builder>() {
          @Override
          public SettingsBindingModule_SettingsFragment.SettingsFragmentSubcomponent.Builder get() {
            return new SettingsFragmentSubcomponentBuilder();
          }
        };
    this.broadcastSettingsFragmentSubcomponentBuilderProvider =
        new Provider<
            SettingsBindingModule_BroadcastSettingsFragment.BroadcastSettingsFragmentSubcomponent
                .Builder>() {
          @Override
          public SettingsBindingModule_BroadcastSettingsFragment.BroadcastSettingsFragmentSubcomponent
                  .Builder
              get() {
            return new BroadcastSettingsFragmentSubcomponentBuilder();
          }
        };
    this.profileSettingsFragmentSubcomponentBuilderProvider =
        new Provider<
            SettingsBindingModule_ProfileSettingsFragment
                .ProfileSettingsFragmentSubcomponent.Builder>() {
          @Override
          public SettingsBindingModule_ProfileSettingsFragment.ProfileSettingsFragmentSubcomponent
                  .Builder
              get() {
            return new ProfileSettingsFragmentSubcomponentBuilder();
          }
        };
    this.configurePlatformFragmentSubcomponentBuilderProvider =
        new Provider<
            SettingsBindingModule_ConfigurePlatformFragment.ConfigurePlatformFragmentSubcomponent
                .Builder>() {
          @Override
          public SettingsBindingModule_ConfigurePlatformFragment.ConfigurePlatformFragmentSubcomponent
                  .Builder
              get() {
            return new ConfigurePlatformFragmentSubcomponentBuilder();
          }
        };
    this.streamDestinationDialogSubcomponentBuilderProvider =
        new Provider<
            SettingsBindingModule_DestinationDialog.StreamDestinationDialogSubcomponent.Builder>() {
          @Override
          public SettingsBindingModule_DestinationDialog.StreamDestinationDialogSubcomponent
                  .Builder
              get() {
            return new StreamDestinationDialogSubcomponentBuilder();
          }
        };
    this.chatFragmentSubcomponentBuilderProvider =
        new Provider<
            BinderModule_ContributeChatFragmentInjector.ChatFragmentSubcomponent.Builder>() {
          @Override
          public BinderModule_ContributeChatFragmentInjector.ChatFragmentSubcomponent.Builder
              get() {
            return new ChatFragmentSubcomponentBuilder();
          }
        };
    // Stored for getNamedSharedPreferences and the profile settings interactor.
    this.application = builder.application;
    // Rebuilds, as Provider objects, the authenticator, client and API chain that the private get
    // methods produce directly, for consumers that take providers.
    this.providesAuthenticatorProvider =
        ApiModule_ProvidesAuthenticatorFactory.create(
            builder.apiModule, provideApplicationContextProvider, providesAccessTokenPrefsProvider);
    this.provideOkHttpClientProvider =
        ApiModule_ProvideOkHttpClientFactory.create(
            providesHeaderInterceptorProvider, providesAuthenticatorProvider);
    this.providesUserApiProvider =
        ApiModule_ProvidesUserApiFactory.create(builder.apiModule, provideOkHttpClientProvider);
    this.providesBroadcastApiProvider =
        ApiModule_ProvidesBroadcastApiFactory.create(builder.apiModule, provideOkHttpClientProvider);
    this.providesFacebookPageSharedPrefsProvider =
        DataModule_ProvidesFacebookPageSharedPrefsFactory.create(
            builder.dataModule, applicationProvider);
    this.providesFacebookgPageAdapterProvider =
        DataModule_ProvidesFacebookgPageAdapterFactory.create(builder.dataModule);
    this.providesFacebookPagePrefsProvider =
        DoubleCheck.provider(
            DataModule_ProvidesFacebookPagePrefsFactory.create(
                builder.dataModule,
                providesFacebookPageSharedPrefsProvider,
                providesFacebookgPageAdapterProvider));
    this.providesDisabledPlatformSharedPrefsProvider =
        DataModule_ProvidesDisabledPlatformSharedPrefsFactory.create(
            builder.dataModule, applicationProvider);
    this.providesDisabledPlatformAdapterProvider =
        DataModule_ProvidesDisabledPlatformAdapterFactory.create(builder.dataModule);
    this.providesDisabledPlatformPrefsProvider =
        DoubleCheck.provider(
            DataModule_ProvidesDisabledPlatformPrefsFactory.create(
                builder.dataModule,
                providesDisabledPlatformSharedPrefsProvider,
                providesDisabledPlatformAdapterProvider));
    // The interactor factory receives eight providers. Because the result is memoized on the next
    // line, the interactor is built on first request from whatever those providers return at that
    // moment.
    this.playStreamInteractorImplProvider =
        PlayStreamInteractorImpl_Factory.create(
            providePrefsProvider,
            providesUserApiProvider,
            providesBroadcastApiProvider,
            providesLinkedPlatformPrefsProvider,
            providesFacebookPagePrefsProvider,
            providesDisabledPlatformPrefsProvider,
            provideAnalyticsProvider,
            provideApplicationContextProvider);
    // The raw cast widens the implementation factory to Provider<PlayStreamInteractor>;
    // DoubleCheck then keeps the single instance.
    this.providePlayStreamInteractorProvider =
        DoubleCheck.provider((Provider) playStreamInteractorImplProvider);
    // This unscoped user-preference chain exists only for AuthHelper, which takes providers rather
    // than values.
    this.providesUserSharedPrefsProvider =
        DataModule_ProvidesUserSharedPrefsFactory.create(builder.dataModule, applicationProvider);
    this.providesUserPrefAdapterProvider =
        DataModule_ProvidesUserPrefAdapterFactory.create(builder.dataModule);
    this.providesUserPrefsProvider =
        DataModule_ProvidesUserPrefsFactory.create(
            builder.dataModule, providesUserSharedPrefsProvider, providesUserPrefAdapterProvider);
    // AuthHelper is memoized and takes the user API, token, user and linked-accounts preferences
    // and analytics, all as providers, so each of its own get() calls on the unscoped ones goes
    // back to the module.
    this.provideAuthHelperProvider =
        DoubleCheck.provider(
            AppModule_ProvideAuthHelperFactory.create(
                applicationProvider,
                providesUserApiProvider,
                providesAccessTokenPrefsProvider,
                providesUserPrefsProvider,
                providesLinkedPlatformPrefsProvider,
                provideAnalyticsProvider));
    // Must be stored before any ChatFragment subcomponent is built, since that subcomponent reads
    // this field in its initialize.
    this.chatModule = builder.chatModule;
    // Last binding assigned; the chat subcomponent pairs it with the unscoped client factory.
    this.providesChatApiProvider =
        ApiModule_ProvidesChatApiFactory.create(builder.apiModule, provideOkHttpClientProvider);
  }

  /**
   * Sets the application's two members: a newly built activity dispatcher with its map, and the
   * shared Prefs.
   */
  @CanIgnoreReturnValue
  private MobcamApplication injectMobcamApplication(MobcamApplication instance) {
    MobcamApplication_MembersInjector.injectActivityInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    MobcamApplication_MembersInjector.injectPrefs(instance, providePrefsProvider.get());
    return instance;
  }

  /**
   * Collects the Application and modules for build; only the Application is required.
   */
  private static final class Builder implements AppComponent.Builder {
    private ApiModule apiModule;

    private DataModule dataModule;

    private ChatModule chatModule;

    private Application application;

    /**
     * Missing modules are replaced with default-constructed ones, so callers normally set only the
     * Application. Without it build throws IllegalStateException naming the Application's
     * canonical class name.
     */
    @Override
    public AppComponent build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (chatModule == null) {
        this.chatModule = new ChatModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, so a null Application fails here
     * rather than at build; returns this for chaining.
     */
    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * The dispatcher calls seedInstance with the activity and then build. The null check in build
   * enforces that order, and its message names the activity's canonical class name.
   */
  private final class PlatformLinkActivitySubcomponentBuilder
      extends SettingsBindingModule_PlatformLinkActivity.PlatformLinkActivitySubcomponent
          .Builder {
    private PlatformLinkActivity seedInstance;

    @Override
    public SettingsBindingModule_PlatformLinkActivity.PlatformLinkActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            PlatformLinkActivity.class.getCanonicalName() + " must be set");
      }
      return new PlatformLinkActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PlatformLinkActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Holds no state of its own; every dependency is read from the outer component when inject runs.
   */
  private final class PlatformLinkActivitySubcomponentImpl
      implements SettingsBindingModule_PlatformLinkActivity.PlatformLinkActivitySubcomponent {
    private PlatformLinkActivitySubcomponentImpl(PlatformLinkActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(PlatformLinkActivity activity) {
      injectPlatformLinkActivity(activity);
    }

    /**
     * Receives two API objects, each on its own freshly requested client, the shared token,
     * linked-accounts and analytics objects, and Google sign-in options requested from the data
     * module for this injection. No fragment injector is set for this activity.
     */
    @CanIgnoreReturnValue
    private PlatformLinkActivity injectPlatformLinkActivity(PlatformLinkActivity instance) {
      PlatformLinkActivity_MembersInjector.injectUserApi(instance, getUserApi());
      PlatformLinkActivity_MembersInjector.injectOauthApi(instance, getOauthApi());
      PlatformLinkActivity_MembersInjector.injectAccessTokenPref(
          instance, providesAccessTokenPrefsProvider.get());
      PlatformLinkActivity_MembersInjector.injectRealmUsersPref(
          instance, providesLinkedPlatformPrefsProvider.get());
      PlatformLinkActivity_MembersInjector.injectAnalyticsHelper(
          instance, provideAnalyticsProvider.get());
      PlatformLinkActivity_MembersInjector.injectGoogleSignInOptions(
          instance, DataModule_ProvidesGoogleApiClientFactory.proxyProvidesGoogleApiClient(dataModule));
      return instance;
    }
  }

  /**
   * Same seed-then-build contract as the other builders; build fails with IllegalStateException if
   * no MainActivity was seeded.
   */
  private final class MainActivitySubcomponentBuilder
      extends BinderModule_ContributeMainActivityInjector.MainActivitySubcomponent.Builder {
    private MainActivity seedInstance;

    @Override
    public BinderModule_ContributeMainActivityInjector.MainActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Besides its own fields, MainActivity receives dispatchers that send fragment injection to the
   * fragment subcomponents, which belong to the outer component rather than to this activity.
   */
  private final class MainActivitySubcomponentImpl
      implements BinderModule_ContributeMainActivityInjector.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {}

    /**
     * Eight fragment and dialog classes map to their builder providers. The onboarding and
     * play-stream subcomponents build the same table, so a fragment gets the same bindings
     * whichever of those three activities hosts it.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              builder()
          .put(
              OnboardingFragment.class,
              (Provider) onboardingFragmentSubcomponentBuilderProvider)
          .put(
              GetStartedFragment.class,
              (Provider) getStartedFragmentSubcomponentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentBuilderProvider)
          .put(
              BroadcastSettingsFragment.class,
              (Provider) broadcastSettingsFragmentSubcomponentBuilderProvider)
          .put(
              ProfileSettingsFragment.class,
              (Provider) profileSettingsFragmentSubcomponentBuilderProvider)
          .put(
              ConfigurePlatformFragment.class,
              (Provider) configurePlatformFragmentSubcomponentBuilderProvider)
          .put(
              StreamDestinationDialog.class,
              (Provider) streamDestinationDialogSubcomponentBuilderProvider)
          .put(ChatFragment.class, (Provider) chatFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * A new dispatcher and map are made for each MainActivity injection.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * The framework Fragment map is empty, so an android.app.Fragment dispatched through this
     * injector finds no matching entry.
     */
    private DispatchingAndroidInjector<android.app.Fragment>
    getDispatchingAndroidInjectorOfFragment2() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap
              .<
                  Class<? extends android.app.Fragment>,
                  Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>
              of());
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Sets the support and framework fragment dispatchers first, then the shared Prefs, a new user
     * preference, an onboarding API on its own client and the shared analytics helper.
     */
    @CanIgnoreReturnValue
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      MainActivity_MembersInjector.injectPrefs(instance, providePrefsProvider.get());
      MainActivity_MembersInjector.injectMyUserPref(instance, getPreferenceOfUser());
      MainActivity_MembersInjector.injectOnboardingApi(instance, getOnboardingApi());
      MainActivity_MembersInjector.injectAnalyticsHelper(instance, provideAnalyticsProvider.get());
      return instance;
    }
  }

  /**
   * Same contract as the other builders; build fails if no AuthActivity was seeded.
   */
  private final class AuthActivitySubcomponentBuilder
      extends BinderModule_ContributeAuthActivityInjector.AuthActivitySubcomponent.Builder {
    private AuthActivity seedInstance;

    @Override
    public BinderModule_ContributeAuthActivityInjector.AuthActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AuthActivity.class.getCanonicalName() + " must be set");
      }
      return new AuthActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AuthActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * No fragment dispatchers are provided here, only AuthActivity's own fields.
   */
  private final class AuthActivitySubcomponentImpl
      implements BinderModule_ContributeAuthActivityInjector.AuthActivitySubcomponent {
    private AuthActivitySubcomponentImpl(AuthActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(AuthActivity activity) {
      injectAuthActivity(activity);
    }

    /**
     * The token store injected here is the same object the header interceptor and authenticators
     * read; the user store and user API, by contrast, are new for this injection.
     */
    @CanIgnoreReturnValue
    private AuthActivity injectAuthActivity(AuthActivity instance) {
      AuthActivity_MembersInjector.injectUserApi(instance, getUserApi());
      AuthActivity_MembersInjector.injectAuthStore(
          instance, providesAccessTokenPrefsProvider.get());
      AuthActivity_MembersInjector.injectUserStore(instance, getPreferenceOfUser());
      AuthActivity_MembersInjector.injectAnalyticsHelper(instance, provideAnalyticsProvider.get());
      return instance;
    }
  }

  /**
   * Same contract as the other builders; build fails if no OnboardingActivity was seeded.
   */
  private final class OnboardingActivitySubcomponentBuilder
      extends BinderModule_ContributeOnboardingActivityInjector.OnboardingActivitySubcomponent
          .Builder {
    private OnboardingActivity seedInstance;

    @Override
    public BinderModule_ContributeOnboardingActivityInjector.OnboardingActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            OnboardingActivity.class.getCanonicalName() + " must be set");
      }
      return new OnboardingActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OnboardingActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Supplies only the two fragment dispatchers; OnboardingActivity receives no other members from
   * this component.
   */
  private final class OnboardingActivitySubcomponentImpl
      implements BinderModule_ContributeOnboardingActivityInjector.OnboardingActivitySubcomponent {
    private OnboardingActivitySubcomponentImpl(OnboardingActivitySubcomponentBuilder builder) {}

    /**
     * Identical to MainActivity's table, so the onboarding fragments hosted here resolve to the
     * same subcomponents.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              builder()
          .put(
              OnboardingFragment.class,
              (Provider) onboardingFragmentSubcomponentBuilderProvider)
          .put(
              GetStartedFragment.class,
              (Provider) getStartedFragmentSubcomponentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentBuilderProvider)
          .put(
              BroadcastSettingsFragment.class,
              (Provider) broadcastSettingsFragmentSubcomponentBuilderProvider)
          .put(
              ProfileSettingsFragment.class,
              (Provider) profileSettingsFragmentSubcomponentBuilderProvider)
          .put(
              ConfigurePlatformFragment.class,
              (Provider) configurePlatformFragmentSubcomponentBuilderProvider)
          .put(
              StreamDestinationDialog.class,
              (Provider) streamDestinationDialogSubcomponentBuilderProvider)
          .put(ChatFragment.class, (Provider) chatFragmentSubcomponentBuilderProvider)
          .build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    private DispatchingAndroidInjector<android.app.Fragment>
    getDispatchingAndroidInjectorOfFragment2() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap
              .<
                  Class<? extends android.app.Fragment>,
                  Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>
              of());
    }

    @Override
    public void inject(OnboardingActivity activity) {
      injectOnboardingActivity(activity);
    }

    @CanIgnoreReturnValue
    private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      return instance;
    }
  }

  /**
   * Same contract as the other builders; build fails if no PlayStreamActivity was seeded.
   */
  private final class PlayStreamActivitySubcomponentBuilder
      extends BinderModule_ContributePlayStreamActivityInjector.PlayStreamActivitySubcomponent
          .Builder {
    private PlayStreamActivity seedInstance;

    @Override
    public BinderModule_ContributePlayStreamActivityInjector.PlayStreamActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            PlayStreamActivity.class.getCanonicalName() + " must be set");
      }
      return new PlayStreamActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PlayStreamActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Gives PlayStreamActivity the fragment dispatchers plus a view controller over the
   * per-component interactor.
   */
  private final class PlayStreamActivitySubcomponentImpl
      implements BinderModule_ContributePlayStreamActivityInjector.PlayStreamActivitySubcomponent {
    private PlayStreamActivitySubcomponentImpl(
        PlayStreamActivitySubcomponentBuilder builder) {}

    /**
     * Identical to MainActivity's table; ChatFragment and the settings fragments are resolvable
     * from this activity too.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              builder()
          .put(
              OnboardingFragment.class,
              (Provider) onboardingFragmentSubcomponentBuilderProvider)
          .put(
              GetStartedFragment.class,
              (Provider) getStartedFragmentSubcomponentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentBuilderProvider)
          .put(
              BroadcastSettingsFragment.class,
              (Provider) broadcastSettingsFragmentSubcomponentBuilderProvider)
          .put(
              ProfileSettingsFragment.class,
              (Provider) profileSettingsFragmentSubcomponentBuilderProvider)
          .put(
              ConfigurePlatformFragment.class,
              (Provider) configurePlatformFragmentSubcomponentBuilderProvider)
          .put(
              StreamDestinationDialog.class,
              (Provider) streamDestinationDialogSubcomponentBuilderProvider)
          .put(ChatFragment.class, (Provider) chatFragmentSubcomponentBuilderProvider)
          .build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    private DispatchingAndroidInjector<android.app.Fragment>
    getDispatchingAndroidInjectorOfFragment2() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap
              .<
                  Class<? extends android.app.Fragment>,
                  Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * A new view controller per injection, wrapping the memoized interactor and the shared
     * analytics helper.
     */
    private PlayStreamViewController getPlayStreamViewController() {
      return new PlayStreamViewController(
          providePlayStreamInteractorProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public void inject(PlayStreamActivity activity) {
      injectPlayStreamActivity(activity);
    }

    /**
     * Fragment dispatchers are set before the view controller, in the same order as in the other
     * activity subcomponents.
     */
    @CanIgnoreReturnValue
    private PlayStreamActivity injectPlayStreamActivity(PlayStreamActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      PlayStreamActivity_MembersInjector.injectViewController(instance, getPlayStreamViewController());
      return instance;
    }
  }

  /**
   * Same contract as the other builders; build fails if no OnboardingFragment was seeded.
   */
  private final class OnboardingFragmentSubcomponentBuilder
      extends OnboardingBindingModule_OnboardingFragment.OnboardingFragmentSubcomponent.Builder {
    private OnboardingFragment seedInstance;

    @Override
    public OnboardingBindingModule_OnboardingFragment.OnboardingFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(OnboardingFragment.class.getCanonicalName() + " must be set");
      }
      return new OnboardingFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OnboardingFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class OnboardingFragmentSubcomponentImpl
      implements OnboardingBindingModule_OnboardingFragment.OnboardingFragmentSubcomponent {
    private OnboardingFragmentSubcomponentImpl(OnboardingFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(OnboardingFragment fragment) {
      injectOnboardingFragment(fragment);
    }

    /**
     * Receives only the shared Prefs and analytics helper.
     */
    @CanIgnoreReturnValue
    private OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
      OnboardingFragment_MembersInjector.injectPrefs(instance, providePrefsProvider.get());
      OnboardingFragment_MembersInjector.injectAnalyticsHelper(instance, provideAnalyticsProvider.get());
      return instance;
    }
  }

  /**
   * Same contract as the other builders; build fails if no GetStartedFragment was seeded.
   */
  private final class GetStartedFragmentSubcomponentBuilder
      extends OnboardingBindingModule_OnboardingGetStartedFragment.GetStartedFragmentSubcomponent
          .Builder {
    private GetStartedFragment seedInstance;

    @Override
    public OnboardingBindingModule_OnboardingGetStartedFragment.GetStartedFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(GetStartedFragment.class.getCanonicalName() + " must be set");
      }
      return new GetStartedFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GetStartedFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class GetStartedFragmentSubcomponentImpl
      implements OnboardingBindingModule_OnboardingGetStartedFragment.GetStartedFragmentSubcomponent {
    private GetStartedFragmentSubcomponentImpl(GetStartedFragmentSubcomponentBuilder builder) {}

    /**
     * Builds a new onboarding view controller per injection around the shared analytics helper.
     */
    private OnboardingViewController getOnboardingViewController() {
      return new OnboardingViewController(provideAnalyticsProvider.get());
    }

    @Override
    public void inject(GetStartedFragment fragment) {
      injectGetStartedFragment(fragment);
    }

    /**
     * Mixes shared objects (AuthHelper, token preference, analytics) with fresh ones (view
     * controller, user API, user preference). The analytics helper reaches the fragment both
     * directly and through the view controller as one instance.
     */
    @CanIgnoreReturnValue
    private GetStartedFragment injectGetStartedFragment(GetStartedFragment instance) {
      GetStartedFragment_MembersInjector.injectViewController(
          instance, getOnboardingViewController());
      GetStartedFragment_MembersInjector.injectAuthHelper(instance, provideAuthHelperProvider.get());
      GetStartedFragment_MembersInjector.injectUserApi(instance, getUserApi());
      GetStartedFragment_MembersInjector.injectAuthStore(
          instance, providesAccessTokenPrefsProvider.get());
      GetStartedFragment_MembersInjector.injectUserStore(instance, getPreferenceOfUser());
      GetStartedFragment_MembersInjector.injectAnalyticsHelper(
          instance, provideAnalyticsProvider.get());
      return instance;
    }
  }

  /**
   * Same contract as the other builders; build fails if no SettingsFragment was seeded.
   */
  private final class SettingsFragmentSubcomponentBuilder
      extends SettingsBindingModule_SettingsFragment.SettingsFragmentSubcomponent.Builder {
    private SettingsFragment seedInstance;

    @Override
    public SettingsBindingModule_SettingsFragment.SettingsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SettingsFragment.class.getCanonicalName() + " must be set");
      }
      return new SettingsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SettingsFragmentSubcomponentImpl
      implements SettingsBindingModule_SettingsFragment.SettingsFragmentSubcomponent {
    private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(SettingsFragment fragment) {
      injectSettingsFragment(fragment);
    }

    /**
     * SettingsFragment receives only the shared analytics helper.
     */
    @CanIgnoreReturnValue
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectAnalyticsHelper(instance, provideAnalyticsProvider.get());
      return instance;
    }
  }

  /**
   * Same contract as the other builders; build fails if no BroadcastSettingsFragment was seeded.
   */
  private final class BroadcastSettingsFragmentSubcomponentBuilder
      extends SettingsBindingModule_BroadcastSettingsFragment.BroadcastSettingsFragmentSubcomponent
          .Builder {
    private BroadcastSettingsFragment seedInstance;

    @Override
    public SettingsBindingModule_BroadcastSettingsFragment.BroadcastSettingsFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            BroadcastSettingsFragment.class.getCanonicalName() + " must be set");
      }
      return new BroadcastSettingsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BroadcastSettingsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class BroadcastSettingsFragmentSubcomponentImpl
      implements SettingsBindingModule_BroadcastSettingsFragment.BroadcastSettingsFragmentSubcomponent {
    private BroadcastSettingsFragmentSubcomponentImpl(
        BroadcastSettingsFragmentSubcomponentBuilder builder) {}

    /**
     * Each call builds a new interactor from the shared Prefs, linked-accounts and
     * disabled-platforms preferences and a user API on its own client.
     */
    private BroadcastSettingsInteractorImpl getBroadcastSettingsInteractorImpl() {
      return new BroadcastSettingsInteractorImpl(
          providePrefsProvider.get(),
          getUserApi(),
          providesLinkedPlatformPrefsProvider.get(),
          providesDisabledPlatformPrefsProvider.get());
    }

    /**
     * New per injection; the interactor it wraps is also new, unlike the play-stream interactor.
     */
    private BroadcastSettingsViewController getBroadcastSettingsViewController() {
      return new BroadcastSettingsViewController(
          getBroadcastSettingsInteractorImpl(), provideAnalyticsProvider.get());
    }

    @Override
    public void inject(BroadcastSettingsFragment fragment) {
      injectBroadcastSettingsFragment(fragment);
    }

    /**
     * The fragment's own UserApi is a separate object from the one inside its view controller's
     * interactor, because getUserApi is called once for each.
     */
    @CanIgnoreReturnValue
    private BroadcastSettingsFragment injectBroadcastSettingsFragment(
        BroadcastSettingsFragment instance) {
      BroadcastSettingsFragment_MembersInjector.injectViewController(
          instance, getBroadcastSettingsViewController());
      BroadcastSettingsFragment_MembersInjector.injectUserApi(instance, getUserApi());
      BroadcastSettingsFragment_MembersInjector.injectAuthStore(
          instance, providesAccessTokenPrefsProvider.get());
      BroadcastSettingsFragment_MembersInjector.injectUserStore(instance, getPreferenceOfUser());
      BroadcastSettingsFragment_MembersInjector.injectAnalyticsHelper(
          instance, provideAnalyticsProvider.get());
      BroadcastSettingsFragment_MembersInjector.injectAuthHelper(
          instance, provideAuthHelperProvider.get());
      return instance;
    }
  }

  /**
   * Same contract as the other builders; build fails if no ProfileSettingsFragment was seeded.
   */
  private final class ProfileSettingsFragmentSubcomponentBuilder
      extends SettingsBindingModule_ProfileSettingsFragment.ProfileSettingsFragmentSubcomponent
          .Builder {
    private ProfileSettingsFragment seedInstance;

    @Override
    public SettingsBindingModule_ProfileSettingsFragment.ProfileSettingsFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ProfileSettingsFragment.class.getCanonicalName() + " must be set");
      }
      return new ProfileSettingsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ProfileSettingsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class ProfileSettingsFragmentSubcomponentImpl
      implements SettingsBindingModule_ProfileSettingsFragment.ProfileSettingsFragmentSubcomponent {
    private ProfileSettingsFragmentSubcomponentImpl(
        ProfileSettingsFragmentSubcomponentBuilder builder) {}

    /**
     * Passes the Application object itself rather than the context provider, and a fresh user
     * preference, onboarding API and Google sign-in options, next to the shared Prefs, token,
     * linked-accounts and disabled-platforms preferences.
     */
    private SettingsInteractorImpl getSettingsInteractorImpl() {
      return SettingsInteractorImpl_Factory.newSettingsInteractorImpl(
          providePrefsProvider.get(),
          getPreferenceOfUser(),
          providesAccessTokenPrefsProvider.get(),
          providesLinkedPlatformPrefsProvider.get(),
          providesDisabledPlatformPrefsProvider.get(),
          getOnboardingApi(),
          application,
          DataModule_ProvidesGoogleApiClientFactory.proxyProvidesGoogleApiClient(dataModule));
    }

    private SettingsViewController getSettingsViewController() {
      return new SettingsViewController(
          getSettingsInteractorImpl(), provideAnalyticsProvider.get());
    }

    @Override
    public void inject(ProfileSettingsFragment fragment) {
      injectProfileSettingsFragment(fragment);
    }

    /**
     * Only the view controller is injected; every other dependency reaches the fragment through
     * the interactor it wraps.
     */
    @CanIgnoreReturnValue
    private ProfileSettingsFragment injectProfileSettingsFragment(
        ProfileSettingsFragment instance) {
      ProfileSettingsFragment_MembersInjector.injectViewController(
          instance, getSettingsViewController());
      return instance;
    }
  }

  /**
   * Same contract as the other builders; build fails if no ConfigurePlatformFragment was seeded.
   */
  private final class ConfigurePlatformFragmentSubcomponentBuilder
      extends SettingsBindingModule_ConfigurePlatformFragment
          .ConfigurePlatformFragmentSubcomponent.Builder {
    private ConfigurePlatformFragment seedInstance;

    @Override
    public SettingsBindingModule_ConfigurePlatformFragment.ConfigurePlatformFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ConfigurePlatformFragment.class.getCanonicalName() + " must be set");
      }
      return new ConfigurePlatformFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ConfigurePlatformFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class ConfigurePlatformFragmentSubcomponentImpl
      implements SettingsBindingModule_ConfigurePlatformFragment.ConfigurePlatformFragmentSubcomponent {
    private ConfigurePlatformFragmentSubcomponentImpl(
        ConfigurePlatformFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ConfigurePlatformFragment fragment) {
      injectConfigurePlatformFragment(fragment);
    }

    /**
     * Receives two APIs, each on its own client, and the shared page list, Prefs, linked-accounts,
     * analytics and AuthHelper objects.
     */
    @CanIgnoreReturnValue
    private ConfigurePlatformFragment injectConfigurePlatformFragment(
        ConfigurePlatformFragment instance) {
      ConfigurePlatformFragment_MembersInjector.injectUserApi(instance, getUserApi());
      ConfigurePlatformFragment_MembersInjector.injectBroadcastApi(instance, getBroadcastApi());
      ConfigurePlatformFragment_MembersInjector.injectFbPagePref(
          instance, providesFacebookPagePrefsProvider.get());
      ConfigurePlatformFragment_MembersInjector.injectPrefs(instance, providePrefsProvider.get());
      ConfigurePlatformFragment_MembersInjector.injectRealmUserPref(
          instance, providesLinkedPlatformPrefsProvider.get());
      ConfigurePlatformFragment_MembersInjector.injectAnalyticsHelper(
          instance, provideAnalyticsProvider.get());
      ConfigurePlatformFragment_MembersInjector.injectAuthHelper(
          instance, provideAuthHelperProvider.get());
      return instance;
    }
  }

  /**
   * Same contract as the other builders; build fails if no StreamDestinationDialog was seeded.
   */
  private final class StreamDestinationDialogSubcomponentBuilder
      extends SettingsBindingModule_DestinationDialog.StreamDestinationDialogSubcomponent.Builder {
    private StreamDestinationDialog seedInstance;

    @Override
    public SettingsBindingModule_DestinationDialog.StreamDestinationDialogSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            StreamDestinationDialog.class.getCanonicalName() + " must be set");
      }
      return new StreamDestinationDialogSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(StreamDestinationDialog instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class StreamDestinationDialogSubcomponentImpl
      implements SettingsBindingModule_DestinationDialog.StreamDestinationDialogSubcomponent {
    private StreamDestinationDialogSubcomponentImpl(
        StreamDestinationDialogSubcomponentBuilder builder) {}

    @Override
    public void inject(StreamDestinationDialog dialog) {
      injectStreamDestinationDialog(dialog);
    }

    /**
     * Only the shared Facebook page list preference is injected, the same object
     * ConfigurePlatformFragment and the play-stream interactor hold.
     */
    @CanIgnoreReturnValue
    private StreamDestinationDialog injectStreamDestinationDialog(
        StreamDestinationDialog instance) {
      StreamDestinationDialog_MembersInjector.injectFbPagePref(
          instance, providesFacebookPagePrefsProvider.get());
      return instance;
    }
  }

  /**
   * Same contract as the other builders; build fails if no ChatFragment was seeded.
   */
  private final class ChatFragmentSubcomponentBuilder
      extends BinderModule_ContributeChatFragmentInjector.ChatFragmentSubcomponent.Builder {
    private ChatFragment seedInstance;

    @Override
    public BinderModule_ContributeChatFragmentInjector.ChatFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ChatFragment.class.getCanonicalName() + " must be set");
      }
      return new ChatFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChatFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Unlike the other subcomponents, it keeps factory fields of its own, created once per
   * ChatFragment injection in initialize.
   */
  private final class ChatFragmentSubcomponentImpl
      implements BinderModule_ContributeChatFragmentInjector.ChatFragmentSubcomponent {
    private ChatModule_ProvideChatRepositoryFactory provideChatRepositoryProvider;

    private ChatroomEventAggregator_Factory chatroomEventAggregatorProvider;

    private Chatroom_Factory chatroomProvider;

    private ChatFragmentSubcomponentImpl(ChatFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The repository factory takes the outer chat module plus the unscoped chat API and client
     * providers; the chatroom factory combines it with an event aggregator built over a moderation
     * aggregator. None of these is wrapped in DoubleCheck, so each get() on the chatroom provider
     * goes back through the factories.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ChatFragmentSubcomponentBuilder builder) {
      this.provideChatRepositoryProvider =
          ChatModule_ProvideChatRepositoryFactory.create(
              chatModule, providesChatApiProvider, provideOkHttpClientProvider);
      this.chatroomEventAggregatorProvider =
          ChatroomEventAggregator_Factory.create(ModerationAggregator_Factory.create());
      this.chatroomProvider =
          Chatroom_Factory.create(provideChatRepositoryProvider, chatroomEventAggregatorProvider);
    }

    @Override
    public void inject(ChatFragment fragment) {
      injectChatFragment(fragment);
    }

    /**
     * Hands the fragment the chatroom provider rather than a chatroom, so the fragment decides
     * when and how often to call get().
     */
    @CanIgnoreReturnValue
    private ChatFragment injectChatFragment(ChatFragment instance) {
      ChatFragment_MembersInjector.injectMChatroomProvider(instance, chatroomProvider);
      return instance;
    }
  }
}
