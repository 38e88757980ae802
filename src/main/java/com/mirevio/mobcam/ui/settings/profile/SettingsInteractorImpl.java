/*
 * Carries out the settings page's data work: reading the stored user, managing a Google sign-in
 * client, uploading a new avatar and wiping the session on logout. Every dependency arrives
 * through the constructor; only the Google client is created here, by prepGoogleApiClient. logout
 * signs out of Google only if that client is connected at that moment. A sign-out therefore needs
 * prepGoogleApiClient to have run and finished connecting first. The upload returns a cold
 * observable, so nothing is sent until it is subscribed.
 */
package com.mirevio.mobcam.ui.settings.profile;

import android.app.Application;
import android.support.annotation.NonNull;
import android.webkit.CookieManager;

import com.f2prateek.rx.preferences.Preference;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.data.api.OnboardingApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;

import java.io.File;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementation
 */
public class SettingsInteractorImpl implements SettingsInteractor {
    private Prefs mPrefs;
    private Preference<User> mUserStore;
    private Preference<AccessToken> mAuthStore;
    /**
     * Stored list of realm users, deleted on logout.
     */
    Preference<List<RealmUser>> mRealmUserPref;
    /**
     * Stored set of platforms marked disabled, also deleted on logout.
     */
    Preference<Set<Platform>> mDisabledPlatforms;
    private Application context;
    private OnboardingApi mOnboardingApi;
    private GoogleSignInOptions mGoogleSignInOptions;
    /**
     * Null until prepGoogleApiClient first runs, and kept afterwards even when disconnected, so
     * the next prep builds a fresh client.
     */
    private GoogleApiClient mGoogleApiClient;

    @Inject
    /*package*/ SettingsInteractorImpl( @NonNull Prefs prefs,
                                        @NonNull Preference<User> userStore,
                                        @NonNull Preference<AccessToken> authStore,
                                        Preference<List<RealmUser>> realmUserPref,
                                        @NonNull Preference<Set<Platform>> disabledPlatforms,
                                        @NonNull OnboardingApi api,
                                        @NonNull Application c,
                                        @NonNull GoogleSignInOptions googleSignInOptions
    ) {
        mPrefs = prefs;
        mUserStore = userStore;
        mAuthStore = authStore;
        mRealmUserPref = realmUserPref;
        mDisabledPlatforms = disabledPlatforms;
        mOnboardingApi = api;
        context = c;
        mGoogleSignInOptions = googleSignInOptions;
    }

    /**
     * Get current user from preferences
     * @return user
     */
    @Override
    public User getUser() {
        // Reads through Prefs rather than through mUserStore.
        return mPrefs.getUser();
    }

    @Override
    public void prepGoogleApiClient() {
        // A connected or connecting client is reused. Otherwise a new client is built and connect
        // is started. connect runs asynchronously, so isConnected can still be false right after.
        if (mGoogleApiClient != null && (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting())) {
            return;
        }
        // Built on the Application context, with the sign-in API and the injected options.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, mGoogleSignInOptions)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void disconnectGoogleApiClient() {
        // Also stops a connect still pending.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void logout() {
        // Google sign-out runs first, while the client may still be connected. Then the stored
        // user, token, realm list and disabled-platform set are deleted, and web cookies are
        // removed with a null callback, so nothing waits for that removal to finish.
        logoutGoogle();
        mPrefs.logout();
        mUserStore.delete();
        mAuthStore.delete();
        mRealmUserPref.delete();
        mDisabledPlatforms.delete();
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * This uploads new avatar using onboarding api
     * @param imgFile to upload as avatar
     */
    @Override
    public Observable<String> uploadFileAndGetLogoUrl(@NonNull File imgFile) {
        // The file is sent as the form field named file, with its absolute path as the filename
        // and a fixed image/jpg type whatever its real format.
        MultipartBody requestFile = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file",
                        imgFile.getAbsolutePath(),
                        RequestBody.create(MediaType.parse("image/jpg"), imgFile.getAbsoluteFile()))
                .build();
        return Observable.just(requestFile)
                .flatMap(mOnboardingApi::uploadImage)
                .map(response -> response.profileLogo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((newPhoto)->{
                    // Runs on the main thread after observeOn. The stored user gets the new logo
                    // URL and its small logo is set to null; with no stored user, the URL is only
                    // passed on.
                    Check.andRun(mPrefs.getUser(), (user)->{
                        user.profileLogo = newPhoto;
                        user.profileLogoSmall = null;
                        mPrefs.saveUser(user);
                    });
                })
                .doOnError(LogUtil::loge);
    }

    // private helpers

    private void logoutGoogle() {
        // Skips sign-out when the client was never prepared or isn't connected yet.
        if (mGoogleApiClient!=null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        }
    }
}
