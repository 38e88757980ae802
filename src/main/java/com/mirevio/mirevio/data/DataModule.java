/*
 * Provides the dependency bindings for sign-in options and for locally stored app state, each
 * state value kept in its own private SharedPreferences file. Each stored value is built as a
 * chain: the Application opens a named file, a Gson adapter turns the object to and from text, and
 * RxSharedPreferences joins the two into a Preference stored under a key with the same name as the
 * file. The user, linked, disabled and fb_page preferences are given a default when absent or
 * null, so readers of those get a non-null value; the access token and device registration id are
 * not given one here.
 */
package com.mirevio.mirevio.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.social.FacebookPage;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;

import dagger.Module;
import dagger.Provides;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class DataModule {

    @Provides
    GoogleSignInOptions providesGoogleApiClient() {
        // Starts from the default sign-in settings and adds the YouTube scope, profile and email,
        // and asks for both an ID token and a server auth code for the same client ID string; a
        // new options object is built on every call.
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/youtube"))
                .requestProfile()
                .requestEmail()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build();
    }

    @Provides
    Preference<User> providesUserPrefs(@Named("user") SharedPreferences sharedPreferences, GsonPreferenceAdapter<User> adapter) {
        // A new RxSharedPreferences wrapper is made on each call over whichever file the "user"
        // qualifier supplies.
        RxSharedPreferences rxPreferences = RxSharedPreferences.create(sharedPreferences);
        Preference<User> prefs = rxPreferences.getObject("user", adapter);
        // Covers both a missing key and a stored value that decodes to null; either case writes
        // the guest user, so a later get() on this preference returns a User.
        if (!prefs.isSet() || prefs.get() == null) {
            prefs.set(User.getGuestUser());
        }
        return prefs;
    }

    @Provides
    @Named("user")
    SharedPreferences providesUserSharedPrefs(Application application) {
        // MODE_PRIVATE limits the "user" file to this app; the file name matches the qualifier and
        // the key used above.
        return application.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Provides
    GsonPreferenceAdapter<User> providesUserPrefAdapter() {
        // A plain Class is enough for Gson here because User is not a generic type.
        return new GsonPreferenceAdapter<>(new Gson(), User.class);
    }

    @Provides @Singleton
    Preference<AccessToken> providesAccessTokenPrefs(@Named("auth") SharedPreferences sharedPreferences, GsonPreferenceAdapter<AccessToken> adapter) {
        RxSharedPreferences rxPreferences = RxSharedPreferences.create(sharedPreferences);
        // Unlike the user preference, nothing is written when the key is unset, so code that reads
        // the token must handle the unset case.
        return rxPreferences.getObject("access_token", adapter);
    }

    @Provides
    @Named("auth")
    SharedPreferences providesAuthSharedPrefs(Application application) {
        return application.getSharedPreferences("auth", Context.MODE_PRIVATE);
    }

    @Provides
    GsonPreferenceAdapter<AccessToken> providesAccessTokenPrefAdapter() {
        return new GsonPreferenceAdapter<>(new Gson(), AccessToken.class);
    }

    /**
     * The "dev_reg_id" qualifier sets this Preference<String> apart from any other string
     * preference and ties it to the file of the same name.
     */
    @Provides @Named("dev_reg_id")
    Preference<String> providesDeviceRegistrationIdPrefs(@Named("dev_reg_id") SharedPreferences sharedPreferences) {
        RxSharedPreferences rxPreferences = RxSharedPreferences.create(sharedPreferences);
        return rxPreferences.getString("dev_reg_id", "");
    }

    @Provides
    @Named("dev_reg_id")
    SharedPreferences providesDeviceRegIdSharedPrefs(Application application) {
        return application.getSharedPreferences("dev_reg_id", Context.MODE_PRIVATE);
    }

    @Provides @Singleton
    Preference<List<RealmUser>> providesLinkedPlatformPrefs(@Named("linked") SharedPreferences sharedPreferences,
                                                                     GsonTypePreferenceAdapter<List<RealmUser>> adapter) {
        RxSharedPreferences rxPreferences = RxSharedPreferences.create(sharedPreferences);
        // Same seeding rule as the user preference: a missing or null list is replaced by an empty
        // list before the preference is handed out.
        Preference<List<RealmUser>> prefs = rxPreferences.getObject("linked", adapter);
        if (!prefs.isSet() || prefs.get() == null) {
            prefs.set(Collections.emptyList());
        }
        return prefs;
    }

    @Provides
    @Named("linked")
    SharedPreferences providesLinkedPlatformSharedPrefs(Application application) {
        return application.getSharedPreferences("linked", Context.MODE_PRIVATE);
    }

    @Provides
    GsonTypePreferenceAdapter<List<RealmUser>> providesLinkedPlatformAdapter() {
        // The anonymous TypeToken subclass keeps the full List<RealmUser> type, which erasure
        // would otherwise drop, so Gson builds RealmUser elements rather than generic maps.
        Type type = new TypeToken<List<RealmUser>>(){}.getType();
        return new GsonTypePreferenceAdapter<List<RealmUser>>(new Gson(), type);
    }

    @Provides @Singleton
    Preference<Set<Platform>> providesDisabledPlatformPrefs(@Named("disabled") SharedPreferences sharedPreferences,
                                                                     GsonTypePreferenceAdapter<Set<Platform>> adapter) {
        RxSharedPreferences rxPreferences = RxSharedPreferences.create(sharedPreferences);
        Preference<Set<Platform>> prefs = rxPreferences.getObject("disabled", adapter);
        if (!prefs.isSet() || prefs.get() == null) {
            // Seeds with a new, mutable HashSet, so a fresh install reads as an empty set.
            prefs.set(new HashSet<Platform>());
        }
        return prefs;
    }

    @Provides
    @Named("disabled")
    SharedPreferences providesDisabledPlatformSharedPrefs(Application application) {
        return application.getSharedPreferences("disabled", Context.MODE_PRIVATE);
    }

    @Provides
    GsonTypePreferenceAdapter<Set<Platform>> providesDisabledPlatformAdapter() {
        // TypeToken keeps Set<Platform> so that Gson decodes each element as a Platform.
        Type type = new TypeToken<Set<Platform>>(){}.getType();
        return new GsonTypePreferenceAdapter<Set<Platform>>(new Gson(), type);
    }

    @Provides @Singleton
    Preference<List<FacebookPage>> providesFacebookPagePrefs(@Named("fb_page") SharedPreferences sharedPreferences,
                                                                     GsonTypePreferenceAdapter<List<FacebookPage>> adapter) {
        RxSharedPreferences rxPreferences = RxSharedPreferences.create(sharedPreferences);
        Preference<List<FacebookPage>> prefs = rxPreferences.getObject("fb_page", adapter);
        // A missing or null page list is stored as an empty list before the preference is
        // returned.
        if (!prefs.isSet() || prefs.get() == null) {
            prefs.set(Collections.emptyList());
        }
        return prefs;
    }

    @Provides
    @Named("fb_page")
    SharedPreferences providesFacebookPageSharedPrefs(Application application) {
        return application.getSharedPreferences("fb_page", Context.MODE_PRIVATE);
    }

    @Provides
    GsonTypePreferenceAdapter<List<FacebookPage>> providesFacebookgPageAdapter() {
        // TypeToken keeps List<FacebookPage> so that Gson decodes each element as a FacebookPage.
        Type type = new TypeToken<List<FacebookPage>>(){}.getType();
        return new GsonTypePreferenceAdapter<List<FacebookPage>>(new Gson(), type);
    }

}
