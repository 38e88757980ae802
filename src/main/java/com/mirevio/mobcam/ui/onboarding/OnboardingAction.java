/*
 * Defines the actions the onboarding screen sends to OnboardingViewController. Each subclass is
 * empty, so only its class tells one action from another. GetStartedFragment sends all six.
 */
package com.mirevio.mobcam.ui.onboarding;

import com.mirevio.mobcam.ui.base.BaseViewAction;

public class OnboardingAction extends BaseViewAction {

    public static final class GetStartedAction extends OnboardingAction {}
    public static final class ShowTosAction extends OnboardingAction {}
    public static final class ShowPrivacyPolicyAction extends OnboardingAction {}
    public static final class WebViewCloseAction extends OnboardingAction {}
    public static final class AuthFailedAction extends OnboardingAction {}
    public static final class AuthContinueAction extends OnboardingAction {}

}
