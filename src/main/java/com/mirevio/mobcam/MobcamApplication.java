package com.mirevio.mobcam;

import android.app.Activity;
import android.app.Application;

import com.mirevio.mobcam.common.Prefs;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import javax.inject.Inject;

/**
 * Builds the app component before any activity is created, so every activity can inject itself
 * through {@link #activityInjector()}.
 */
public class MobcamApplication extends Application implements HasActivityInjector {

    @Inject
    DispatchingAndroidInjector<Activity> activityInjector;

    @Inject
    Prefs prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerAppComponent.builder().application(this).build().inject(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }
}
