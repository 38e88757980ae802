/*
 * Shows the get-started screen and turns each tap into an OnboardingAction for the injected
 * OnboardingViewController. It then draws the OnboardingStateModel values that the controller
 * pushes back through its state subject. The terms and privacy links open in an in-screen WebView,
 * which the state model shows, titles and loads. When routeAuth is called, an auth intent from
 * AuthHelper is started for a result, and onActivityResult hands that result back to AuthHelper. A
 * routingInProgress flag marks the time the auth screen is open and is kept across recreation.
 */
package com.mirevio.mobcam.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.UIUtils;
import com.mirevio.mobcam.ui.auth.AuthHelper;
import com.mirevio.mobcam.ui.auth.OnAuthFinish;
import com.mirevio.mobcam.ui.base.BaseActivity;
import com.mirevio.mobcam.ui.base.BaseFragment;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class GetStartedFragment extends BaseFragment implements OnboardingView {


    public static GetStartedFragment newInstance() {
        return new GetStartedFragment();
    }

    /**
     * Bundle key for routingInProgress, so a fragment recreated while the auth screen is open
     * still knows it was routing.
     */
    private static final String ROUTING_IN_PROGRESS = "routing_in_progress";

    @BindView(R.id.splash_tos_and_privacy_policy)
    TextView tosAndPrivacyTextView;
    @BindView(R.id.splash_getstarted)
    View getStartedButton;
    @BindView(R.id.progress_container)
    View progressContainer;
    @BindView(R.id.web_view_container)
    View webViewContainer;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.toolbar_btn_back)
    View webBackButton;
    @BindView(R.id.toolbar_title)
    TextView webTitle;

    @Inject
    OnboardingViewController viewController;
    @Inject
    AuthHelper authHelper;
    @Inject
    UserApi userApi;
    @Inject
    Preference<AccessToken> authStore;
    @Inject
    Preference<User> userStore;
    @Inject
    AnalyticsHelper analyticsHelper;

    /**
     * Held so unbindView can dispose of the render subscription made in bindView; each bindView
     * call replaces it.
     */
    private Disposable modelStateSubscription;
    /**
     * True from the start of routeAuth until the auth result arrives or the auth intent fails;
     * after recreation it triggers AuthContinueAction.
     */
    private boolean routingInProgress;


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable(ROUTING_IN_PROGRESS, routingInProgress);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null bundle means a fresh start, so the flag keeps its default of false.
        if (savedInstanceState != null) {
            routingInProgress = savedInstanceState.getBoolean(ROUTING_IN_PROGRESS, false);
        }
        // Recreated mid-auth, the controller is told to continue the flow that was under way.
        if (routingInProgress) {
            viewController.reactOnAction(new OnboardingAction.AuthContinueAction());
        }
    }

    @Override
    protected void bindView() {
        // Keeps link navigation inside this WebView: each requested URL is loaded here, and
        // returning true tells the WebView the load was handled.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        // The link callbacks and both buttons only post actions; the screen changes come later
        // through render.
        OnboardingUtils.initTosAndPrivacyPolicy(tosAndPrivacyTextView, () -> viewController.reactOnAction(new OnboardingAction.ShowTosAction()), () -> viewController.reactOnAction(new OnboardingAction.ShowPrivacyPolicyAction()));
        getStartedButton.setOnClickListener(v -> viewController.reactOnAction(new OnboardingAction.GetStartedAction()));
        webBackButton.setOnClickListener(v -> viewController.reactOnAction(new OnboardingAction.WebViewCloseAction()));

        // The controller gets this view before the state subscription starts. States are observed
        // on the main thread because render touches views.
        viewController.bindView(this);
        modelStateSubscription = viewController.getStateSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render);

        final View view = getView();
        // If the binding left progressContainer unset, it is looked up again in the fragment's
        // root view through Check.andGet.
        if(progressContainer == null) {
            progressContainer = Check.andGet(view, v -> v.findViewById(R.id.progress_container));
        }
    }

    @Override
    protected void unbindView() {
        // Disposing stops further render calls once the views are unbound.
        Check.andRun(modelStateSubscription, Disposable::dispose);
    }

    @Override
    public void routeAuth() {
        // Set before the intent is requested, so a state save during the request still records
        // that routing began.
        routingInProgress = true;
        // The auth intent is launched with AUTH_REQUEST_CODE and the activity's start bundle. On
        // error the flag is cleared and the failure is only logged.
        authHelper.getAuthIntent(null)
                .subscribe(intent -> startActivityForResult(intent, AuthHelper.AUTH_REQUEST_CODE, BaseActivity.getStartBundle(getActivity())),
                        throwable -> {
                            routingInProgress = false;
                            LogUtil.loge(throwable);
                        });
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_onboarding_get_started;
    }

    /**
     * Progress on this screen comes from progressContainerVisibility in render, so the
     * OnboardingView progress calls do nothing.
     */
    @Override
    public void showProgress() {
        // Do nothing.
    }

    @Override
    public void hideProgress() {
        // Do nothing.
    }

    @Override
    public String getTOSTitle() {
        return getString(R.string.tos);
    }

    @Override
    public String getPrivacyPolicyTitle() {
        return getString(R.string.privacy_policy);
    }

    /**
     * Hands each state field to Check.andRun with its view update. The container visibility goes
     * through UIUtils.changeVisibility, the WebView loads webUrl, and the button's visibility and
     * enabled flag are set separately.
     */
    @Override
    public void render(OnboardingStateModel state) {
        Check.andRun(state.webViewContainerVisibility, visibility -> UIUtils.changeVisibility(webViewContainer, visibility));
        Check.andRun(state.webTitle, title -> webTitle.setText(title));
        Check.andRun(state.webUrl, url -> webView.loadUrl(url));
        Check.andRun(state.getStartedButtonVisibility, visibility -> getStartedButton.setVisibility(visibility));
        Check.andRun(state.progressContainerVisibility, visibility -> progressContainer.setVisibility(visibility));
        Check.andRun(state.getStartedButtonEnabled, enabled -> getStartedButton.setEnabled(enabled));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Closes the web page first. When the web container is visible, a WebViewCloseAction is sent
     * and true reports the press as consumed; otherwise false leaves it to the caller.
     */
    public boolean onBackPressed(){
        if (webViewContainer.getVisibility() == View.VISIBLE){
            viewController.reactOnAction(new OnboardingAction.WebViewCloseAction());
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for any request code, since a returning result means the launched screen is
        // gone.
        routingInProgress = false;
        // AuthHelper judges the result. On success the activity is cast to OnAuthFinish and
        // onAuthFinished is called; on failure AuthFailedAction is sent to the controller.
        authHelper.handleOnActivityResult(
                requestCode,
                resultCode,
                data,
                () -> Check.andRun((OnAuthFinish) getActivity(), activity-> activity.onAuthFinished()),
                () -> Check.andRun(viewController, controller -> controller.reactOnAction(new OnboardingAction.AuthFailedAction())));
        super.onActivityResult(requestCode, resultCode, data);
    }
}
