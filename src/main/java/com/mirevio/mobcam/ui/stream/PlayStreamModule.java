/*
 * Binds PlayStreamInteractor to PlayStreamInteractorImpl and ViewController to
 * PlayStreamViewController, each held once per singleton-scoped component.
 */
package com.mirevio.mobcam.ui.stream;

import com.mirevio.mobcam.ui.base.ViewController;

import dagger.Binds;
import dagger.Module;

import javax.inject.Singleton;

@Module
public interface PlayStreamModule {
    @Binds
    @Singleton
    PlayStreamInteractor providePlayStreamInteractor(PlayStreamInteractorImpl impl);

    @Binds
    @Singleton
    ViewController providesPlayStreamViewController(PlayStreamViewController viewController);
}
