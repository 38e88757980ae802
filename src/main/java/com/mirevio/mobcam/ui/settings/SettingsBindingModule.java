/*
 * Declares which settings screens get their own injector: each abstract method names one screen
 * type, and Dagger's ContributesAndroidInjector processing builds a subcomponent for it so that
 * type can have its fields injected at runtime. The declarations are independent of one another,
 * and their order carries no meaning.
 */
package com.mirevio.mobcam.ui.settings;

import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsFragment;
import com.mirevio.mobcam.ui.settings.profile.ProfileSettingsFragment;
import com.mirevio.mirevio.settings.ConfigurePlatformFragment;
import com.mirevio.mirevio.settings.StreamDestinationDialog;
import com.mirevio.mirevio.social.PlatformLinkActivity;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public abstract class SettingsBindingModule {

    @ContributesAndroidInjector
    abstract SettingsFragment settingsFragment();

    @ContributesAndroidInjector
    abstract BroadcastSettingsFragment broadcastSettingsFragment();

    @ContributesAndroidInjector
    abstract ProfileSettingsFragment profileSettingsFragment();

    @ContributesAndroidInjector
    abstract StreamDestinationDialog destinationDialog();

    @ContributesAndroidInjector
    abstract ConfigurePlatformFragment configurePlatformFragment();

    /**
     * The only activity in this list; the other five types are fragments, including the dialog.
     */
    @ContributesAndroidInjector
    abstract PlatformLinkActivity platformLinkActivity();
}
