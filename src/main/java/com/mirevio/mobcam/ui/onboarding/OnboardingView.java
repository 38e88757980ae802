/*
 * The contract the onboarding controller drives: the view renders state models, supplies titles
 * for the web view, and navigates to authentication.
 */
package com.mirevio.mobcam.ui.onboarding;

import com.mirevio.mobcam.ui.base.BaseView;
import com.mirevio.mobcam.ui.base.ViewRenderer;

public interface OnboardingView extends BaseView, ViewRenderer<OnboardingStateModel> {
    String getTOSTitle();
    String getPrivacyPolicyTitle();
    void routeAuth();
}
