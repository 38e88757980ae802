/*
 * Declares one ContributesAndroidInjector method per injectable type. For each method, Dagger
 * generates a module holding a subcomponent and a map entry, so MainActivity, AuthActivity,
 * OnboardingActivity, PlayStreamActivity and ChatFragment can inject themselves.
 */
package com.mirevio.mobcam;

import com.mirevio.mirevio.chat.ChatFragment;
import com.mirevio.mobcam.ui.MainActivity;
import com.mirevio.mobcam.ui.auth.AuthActivity;
import com.mirevio.mobcam.ui.onboarding.OnboardingActivity;
import com.mirevio.mobcam.ui.stream.PlayStreamActivity;

import dagger.android.ContributesAndroidInjector;

/**
 * Makes the app's activities and the chat fragment injectable through dagger.android.
 */
@dagger.Module
public abstract class BinderModule {

    @ContributesAndroidInjector
    abstract MainActivity contributeMainActivityInjector();

    @ContributesAndroidInjector
    abstract AuthActivity contributeAuthActivityInjector();

    @ContributesAndroidInjector
    abstract OnboardingActivity contributeOnboardingActivityInjector();

    @ContributesAndroidInjector
    abstract PlayStreamActivity contributePlayStreamActivityInjector();

    /**
     * ChatFragment is a support fragment, so its injector goes into the fragment map, not the
     * activity map.
     */
    @ContributesAndroidInjector
    abstract ChatFragment contributeChatFragmentInjector();
}
