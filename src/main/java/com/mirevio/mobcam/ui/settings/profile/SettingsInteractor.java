package com.mirevio.mobcam.ui.settings.profile;

import com.mirevio.mirevio.data.model.User;

import java.io.File;

import rx.Observable;

/**
 * Interface between view controller and mirevio model for settings pages
 */
public interface SettingsInteractor {
    User getUser();
    void prepGoogleApiClient();
    void disconnectGoogleApiClient();
    /**
     * Uploads the image and emits the profile logo URL returned for it.
     */
    Observable<String> uploadFileAndGetLogoUrl(File file);
    void logout();
}
