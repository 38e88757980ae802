/*
 * Implements the settings contract on local stores: title and description go through Prefs, the
 * disabled platforms sit in one preference as a set, and linked accounts are cached in a
 * preference and refreshed from UserApi. Adding and removing a platform is a read-modify-write on
 * that set, and getRealmUsers merges the cached list with a network fetch.
 */
package com.mirevio.mobcam.ui.settings.broadcast;

import android.support.annotation.NonNull;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BroadcastSettingsInteractorImpl implements BroadcastSettingsInteractor {
    private final Prefs mPrefs;
    private final UserApi mUserApi;
    private final Preference<List<RealmUser>> mRealmUserPref;
    private final Preference<Set<Platform>> mDisabledPlatforms;

    @Inject
    public BroadcastSettingsInteractorImpl(Prefs prefs, UserApi userApi, Preference<List<RealmUser>> realmUserPref, Preference<Set<Platform>> disabledPlatforms) {
        mPrefs = prefs;
        mUserApi = userApi;
        mRealmUserPref = realmUserPref;
        mDisabledPlatforms = disabledPlatforms;
    }


    @Override
    public void save(String title, String description) {
        mPrefs.saveBroadcastTitle(title);
        mPrefs.saveBroadcastDescription(description);
    }

    @Override
    @NonNull
    public Set<Platform> getDisabledPlatforms() {
        // Falls back to a new empty HashSet from the supplier when nothing is stored, giving
        // callers such as addDisabledPlatform a set they can change.
        return Check.andGet(mDisabledPlatforms.get(), (m) -> m, () -> new HashSet<Platform>());
    }

    @Override
    public void saveDisabledPlatforms(Set<Platform> disableSet) {
        mDisabledPlatforms.set(disableSet);
    }

    @Override
    public void addDisabledPlatform(Platform platform) {
        // Reads the stored set, changes it, then writes the whole set back. For example, a stored
        // {A} plus B saves {A, B}, and adding a platform that is already present saves the set
        // unchanged.
        Set<Platform> disabledPlatforms = getDisabledPlatforms();
        disabledPlatforms.add(platform);
        saveDisabledPlatforms(disabledPlatforms);
    }

    @Override
    public void removeDisabledPlatform(Platform platform) {
        Set<Platform> disabledPlatforms = getDisabledPlatforms();
        disabledPlatforms.remove(platform);
        saveDisabledPlatforms(disabledPlatforms);
    }

    @Override
    public String getBroadcastTitle() {
        return mPrefs.getBroadcastTitle();
    }

    @Override
    public String getBroadcastDescription() {
        return mPrefs.getBroadcastDescription();
    }

    @Override
    public Observable<List<RealmUser>> getRealmUsers() {
        // Emits items from the stored list and from a fresh server fetch as each arrives,
        // delivered on the main thread. If either source fails, the stored list is replaced with
        // an empty list before the error reaches the subscriber.
        return Observable.merge(mRealmUserPref.asObservable(), updateRealmUsers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> mRealmUserPref.set(Collections.emptyList()));
    }

    private Observable<List<RealmUser>> updateRealmUsers() {
        return mUserApi.getRealmUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((realmUsers) -> mRealmUserPref.set(realmUsers));
    }
}
