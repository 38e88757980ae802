/*
 * Holds the onboarding screen's view state as nullable fields, and offers named transformations
 * that fill in groups of those fields. A controller keeps one full model, builds a partial update
 * model from a transformation, and merges it in with applyAndGetDiff. The returned diff carries
 * only the fields its comparison callbacks wrote and leaves the rest null, so a renderer can apply
 * just those.
 */
package com.mirevio.mobcam.ui.onboarding;

import android.view.View;

import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.ui.base.ModelComparator;
import com.mirevio.mobcam.ui.base.StateTransformation;
import com.mirevio.mobcam.ui.base.ViewStateModel;

import io.reactivex.annotations.NonNull;

public class OnboardingStateModel extends ViewStateModel implements ModelComparator<OnboardingStateModel> {
    public String webTitle;
    public String webUrl;
    public Integer webViewContainerVisibility;
    public Integer progressContainerVisibility;
    public Integer getStartedButtonVisibility;
    public Boolean getStartedButtonEnabled;

    /**
     * Closing clears the title and loads a blank page so the old document is not left showing,
     * then brings Get Started back. Progress visibility and the enabled flag are left untouched.
     */
    public static StateTransformation<OnboardingStateModel> WebViewClosedState = model -> {
        model.webViewContainerVisibility = View.GONE;
        model.webTitle = "";
        model.webUrl = "about:blank";
        model.getStartedButtonVisibility = View.VISIBLE;
    };

    public static StateTransformation<OnboardingStateModel> WebViewOpenState = model -> {
        model.webViewContainerVisibility = View.VISIBLE;
        model.getStartedButtonVisibility = View.GONE;
    };

    /**
     * Starts from the closed state and enables the button; progressContainerVisibility stays null
     * here.
     */
    public static StateTransformation<OnboardingStateModel> InitState = model -> {
        applyViewState(model, WebViewClosedState);
        model.getStartedButtonEnabled = true;
    };


    public OnboardingStateModel() {
    }

    public OnboardingStateModel(@NonNull StateTransformation<OnboardingStateModel> stateUpdate) {
        applyViewState(this, stateUpdate);
    }

    @Override
    public OnboardingStateModel applyAndGetDiff(OnboardingStateModel newModel) {
        // Built with the no-argument constructor, so every field starts null and only the
        // callbacks below fill it in.
        OnboardingStateModel diff = new OnboardingStateModel();

        // Each callback writes the new value into this model as well as into the diff, so the next
        // comparison is made against the updated state.
        Check.notEqualsAndRunWithSecond(webViewContainerVisibility, newModel.webViewContainerVisibility, (newValue) -> {
            webViewContainerVisibility = newValue;
            diff.webViewContainerVisibility = newValue;
        });

        Check.notEqualsAndRunWithSecond(webTitle, newModel.webTitle, (newValue) -> {
            webTitle = newValue;
            diff.webTitle = newValue;
        });

        Check.notEqualsAndRunWithSecond(webUrl, newModel.webUrl, (newValue) -> {
            webUrl = newValue;
            diff.webUrl = newValue;
        });

        Check.notEqualsAndRunWithSecond(progressContainerVisibility, newModel.progressContainerVisibility, (newValue) -> {
            progressContainerVisibility = newValue;
            diff.progressContainerVisibility = newValue;
        });

        Check.notEqualsAndRunWithSecond(getStartedButtonVisibility, newModel.getStartedButtonVisibility, (newValue) -> {
            getStartedButtonVisibility = newValue;
            diff.getStartedButtonVisibility = newValue;
        });

        Check.notEqualsAndRunWithSecond(getStartedButtonEnabled, newModel.getStartedButtonEnabled, (newValue) -> {
            getStartedButtonEnabled = newValue;
            diff.getStartedButtonEnabled = newValue;
        });

        return diff;
    }
}
