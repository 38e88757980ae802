/*
 * Dagger module that provides the app-scoped Prefs, Context, AnalyticsHelper and AuthHelper.
 * Because each is marked Singleton, the component creates each one at most once. AuthHelper takes
 * the AnalyticsHelper made here, together with the API and preference stores that other parts of
 * the graph provide.
 */
package com.mirevio.mobcam;

import android.app.Application;
import android.content.Context;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.social.RealmUser;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mobcam.ui.auth.AuthHelper;

import dagger.Module;
import dagger.Provides;

import java.util.List;

import javax.inject.Singleton;

/**
 * App-wide singletons. Every method is static, so the component keeps no instance of this module.
 */
@Module
public abstract class AppModule {

    @Provides
    @Singleton
    static Prefs providePrefs(Application application) {
        // The Application, not an activity, is handed to Prefs.
        return Prefs.getInstance(application);
    }

    @Provides
    @Singleton
    static Context provideApplicationContext(Application application) {
        // The Application is the one Context bound by this module, so an injected Context lives as
        // long as the app.
        return application;
    }

    @Provides
    @Singleton
    static AnalyticsHelper provideAnalytics(Application application, Preference<List<RealmUser>> realmUserStore) {
        // AnalyticsHelper is built from the realm user store alone.
        return new AnalyticsHelper(realmUserStore);
    }

    /**
     * AnalyticsHelper is Singleton-scoped, so AuthHelper receives the same instance that other
     * classes inject.
     */
    @Provides
    @Singleton
    static AuthHelper provideAuthHelper(Application application,
                                        UserApi userApi,
                                        Preference<AccessToken> authStore,
                                        Preference<User> userStore,
                                        Preference<List<RealmUser>> realmUserStore,
                                        AnalyticsHelper analyticsHelper) {
        return new AuthHelper(application, userApi, authStore, userStore, realmUserStore, analyticsHelper);
    }
}
