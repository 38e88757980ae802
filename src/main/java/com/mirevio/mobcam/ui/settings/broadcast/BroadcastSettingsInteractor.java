/*
 * Contract for broadcast settings storage: it saves and reads the title and description, keeps a
 * set of disabled platforms, and streams lists of linked platform accounts as RealmUser lists.
 */
package com.mirevio.mobcam.ui.settings.broadcast;

import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;

import java.util.List;
import java.util.Set;

import rx.Observable;

public interface BroadcastSettingsInteractor {
    void save(String title, String description);

    Set<Platform> getDisabledPlatforms();

    void saveDisabledPlatforms(Set<Platform> disableSet);

    void addDisabledPlatform(Platform platform);

    void removeDisabledPlatform(Platform platform);

    String getBroadcastTitle();

    String getBroadcastDescription();

    Observable<List<RealmUser>> getRealmUsers();
}
