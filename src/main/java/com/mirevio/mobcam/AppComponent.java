/*
 * Root Dagger component with Singleton scope, assembled from the listed modules. The builder binds
 * the Application instance, and inject fills the fields of a MobcamApplication.
 */
package com.mirevio.mobcam;

import android.app.Application;

import com.mirevio.mirevio.chat.ChatModule;
import com.mirevio.mirevio.data.DataModule;
import com.mirevio.mirevio.data.api.ApiModule;
import com.mirevio.mobcam.ui.onboarding.OnboardingBindingModule;
import com.mirevio.mobcam.ui.settings.SettingsBindingModule;
import com.mirevio.mobcam.ui.stream.PlayStreamModule;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AndroidSupportInjectionModule.class,
        AppModule.class,
        DataModule.class,
        ApiModule.class,
        ChatModule.class,
        PlayStreamModule.class,
        BinderModule.class,
        OnboardingBindingModule.class,
        SettingsBindingModule.class})
public interface AppComponent {

    // Fills the @Inject fields of the given application, including its activity injector.
    void inject(MobcamApplication application);

    @Component.Builder
    interface Builder {
        /**
         * Puts this Application into the graph so that providers can take Application as a
         * parameter; it must be set before build.
         */
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
