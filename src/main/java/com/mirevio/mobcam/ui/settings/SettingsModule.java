/*
 * Maps the settings interfaces to their implementations. The two view controllers share the
 * ViewController type, and each interactor interface gets a single implementation. Binds methods
 * construct nothing themselves: Dagger builds the implementation and supplies it wherever the
 * interface is requested.
 */
package com.mirevio.mobcam.ui.settings;

import com.mirevio.mobcam.ui.base.ViewController;
import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsInteractor;
import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsInteractorImpl;
import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsViewController;
import com.mirevio.mobcam.ui.settings.profile.SettingsInteractor;
import com.mirevio.mobcam.ui.settings.profile.SettingsInteractorImpl;
import com.mirevio.mobcam.ui.settings.profile.SettingsViewController;

import dagger.Binds;

import javax.inject.Named;

@dagger.Module
public interface SettingsModule {

    /**
     * Both view controllers bind the ViewController type, each under its own name.
     */
    @Binds @Named("settings")
    ViewController provideSettingsViewController(SettingsViewController viewController);

    /**
     * An injection point must carry exactly the same Named string, or it will not match this
     * binding.
     */
    @Binds @Named("broadcastSettings")
    ViewController provideBroadcastSettingsViewController(BroadcastSettingsViewController viewController);

    @Binds
    SettingsInteractor provideSettingsInteractor(SettingsInteractorImpl interactor);

    @Binds
    BroadcastSettingsInteractor provideBroadcastSettingsInteractor(BroadcastSettingsInteractorImpl interactor);
}
