/*
 * Drives the onboarding screen from user actions. stateModel holds the full current state and
 * starts from InitState. Each registered handler builds a partial update model, merges it into
 * stateModel with applyAndGetDiff, and pushes the resulting diff through a BehaviorSubject that
 * the view side reads through getStateSubject. bindView pushes the whole model, so a newly bound
 * view gets every field before later diffs arrive.
 */
package com.mirevio.mobcam.ui.onboarding;

import android.view.View;

import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.ui.base.ViewController;
import com.mirevio.mirevio.analytics.AnalyticsHelper;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;

public class OnboardingViewController extends ViewController<OnboardingView, OnboardingAction> {

    private OnboardingStateModel stateModel = new OnboardingStateModel(OnboardingStateModel.InitState);
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so a late subscriber
     * still receives the last model or diff.
     */
    private final BehaviorSubject<OnboardingStateModel> onboardingStateSubject = BehaviorSubject.create();

    @Inject
    public OnboardingViewController(AnalyticsHelper analyticsHelper) {

        addSupportedAction(OnboardingAction.ShowTosAction.class,
            onboardingAction -> {
                OnboardingStateModel updateModel = new OnboardingStateModel(updateModelState -> {
                    OnboardingStateModel.applyViewState(updateModelState, OnboardingStateModel.WebViewOpenState);
                    // Check.andGet reads the title from the bound view, with an empty string
                    // supplied as the fallback.
                    updateModelState.webTitle = Check.andGet(view, OnboardingView::getTOSTitle, () -> "");
                    updateModelState.webUrl = "https://www.streamapp.example/pages/tos";
                });

                // The diff is what gets emitted, not the full model; the same call also updates
                // stateModel in place.
                render(stateModel.applyAndGetDiff(updateModel));
            }
        );

        addSupportedAction(OnboardingAction.ShowPrivacyPolicyAction.class,
            onboardingAction -> {
                OnboardingStateModel updateModel = new OnboardingStateModel(updateModelState -> {
                    OnboardingStateModel.applyViewState(updateModelState, OnboardingStateModel.WebViewOpenState);
                    updateModelState.webTitle = Check.andGet(view, OnboardingView::getPrivacyPolicyTitle, () -> "");
                    updateModelState.webUrl = "https://www.streamapp.example/pages/privacypolicy";
                });

                render(stateModel.applyAndGetDiff(updateModel));
            }
        );

        addSupportedAction(OnboardingAction.WebViewCloseAction.class,
            onboardingAction -> {
                // Closing reuses the closed-state transformation that InitState starts from, so
                // the web-view part of the screen returns to its starting layout.
                OnboardingStateModel closeModelState = new OnboardingStateModel(OnboardingStateModel.WebViewClosedState);
                render(stateModel.applyAndGetDiff(closeModelState));
            }
        );

        addSupportedAction(OnboardingAction.GetStartedAction.class,
            onboardingAction -> {
                // Analytics is recorded on every Get Started action, before any state change.
                analyticsHelper.getStarted();

                OnboardingStateModel updateModel = new OnboardingStateModel(updateModelState -> {
                    updateModelState.getStartedButtonEnabled = false;
                    updateModelState.getStartedButtonVisibility = View.GONE;
                    updateModelState.progressContainerVisibility = View.VISIBLE;
                });

                // Rendering before routeAuth puts the disabled button and the progress indicator
                // in place before navigation to authentication begins.
                render(stateModel.applyAndGetDiff(updateModel));

                Check.andRun(view, OnboardingView::routeAuth);
            }
        );

        addSupportedAction(OnboardingAction.AuthFailedAction.class,
            onboardingAction -> {
                // Reverses the Get Started update so the user can retry: the button is enabled and
                // shown again, and progress is hidden.
                OnboardingStateModel updateModel = new OnboardingStateModel(updateModelState -> {
                    updateModelState.getStartedButtonEnabled = true;
                    updateModelState.getStartedButtonVisibility = View.VISIBLE;
                    updateModelState.progressContainerVisibility = View.GONE;
                });

                render(stateModel.applyAndGetDiff(updateModel));
            }
        );

        addSupportedAction(OnboardingAction.AuthContinueAction.class,
            onboardingAction -> {
                // Sets the same three fields as Get Started, but sends no analytics event and does
                // no routing.
                OnboardingStateModel updateModel = new OnboardingStateModel(updateModelState -> {
                    updateModelState.getStartedButtonEnabled = false;
                    updateModelState.getStartedButtonVisibility = View.GONE;
                    updateModelState.progressContainerVisibility = View.VISIBLE;
                });
                render(stateModel.applyAndGetDiff(updateModel));
            }
        );
    }

    @Override
    public void bindView(OnboardingView onboardingView) {
        super.bindView(onboardingView);
        // Emits the full model instead of a diff, because the newly bound view has none of the
        // earlier state.
        render(stateModel);
    }

    @Override
    public void unbindView() {
        super.unbindView();
    }

    BehaviorSubject<OnboardingStateModel> getStateSubject() {
        return onboardingStateSubject;
    }

    /**
     * The parameter shadows the field, so this emits whatever it is given, whether a diff or the
     * full model.
     */
    private void render(OnboardingStateModel stateModel) {
        onboardingStateSubject.onNext(stateModel);
    }
}
