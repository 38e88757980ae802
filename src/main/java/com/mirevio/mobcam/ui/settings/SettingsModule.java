package com.mirevio.mobcam.ui.settings;

import com.mirevio.mobcam.ui.base.ViewController;
import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsInteractor;
import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsInteractorImpl;
import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsViewController;
import com.mirevio.mobcam.ui.settings.profile.SettingsInteractor;
import com.mirevio.mobcam.ui.settings.profile.SettingsInteractorImpl;
import com.mirevio.mobcam.ui.settings.profile.SettingsViewController;

import dagger.Binds;

@dagger.Module
public interface SettingsModule {

    /**
     * Both view controllers bind the same ViewController type without a qualifier.
     */
    @Binds
    ViewController provideSettingsViewController(SettingsViewController viewController);

    @Binds
    ViewController provideBroadcastSettingsViewController(BroadcastSettingsViewController viewController);

    @Binds
    SettingsInteractor provideSettingsPresenter(SettingsInteractorImpl presenter);

    /**
     * Consumers inject the interface. BroadcastSettingsInteractorImpl must be constructible by
     * Dagger.
     */
    @Binds
    BroadcastSettingsInteractor provideBroadcastSettingsPresenter(BroadcastSettingsInteractorImpl presenter);
}
