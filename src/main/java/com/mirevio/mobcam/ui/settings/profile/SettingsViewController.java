/*
 * Turns settings-screen actions into view updates, routing and analytics calls. The constructor
 * registers one handler per action class through addSupportedAction. Most handlers build a fresh
 * SettingsStateModel holding only the fields they change, pass it to stateModel.applyAndGetDiff,
 * and render what comes back, so stateModel builds up the screen's state across actions. bindView
 * renders that whole stored model. unbindView disconnects the Google API client that the start
 * action prepares.
 */
package com.mirevio.mobcam.ui.settings.profile;

import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.ui.base.ViewController;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.analytics.AnalyticsHelper;

import javax.inject.Inject;

public class SettingsViewController extends ViewController<SettingsView, SettingsViewAction> {

    private SettingsInteractor interactor;
    private AnalyticsHelper analyticsHelper;
    /**
     * Holds the screen state built up so far; each handler merges its partial model into it, and
     * bindView renders it in full.
     */
    private SettingsStateModel stateModel;

    @Inject
    public SettingsViewController(SettingsInteractor interactor, AnalyticsHelper analyticsHelper) {

        this.interactor = interactor;
        this.analyticsHelper = analyticsHelper;

        stateModel = new SettingsStateModel();

        addSupportedAction(
                SettingsViewAction.SettingsStartAction.class,
                action -> {
                    // Paired with disconnectGoogleApiClient in unbindView.
                    interactor.prepGoogleApiClient();

                    SettingsStateModel model = new SettingsStateModel();
                    // The user name and avatar URL are set only inside Check.andRun, and
                    // Check.andGet is given a fallback supplier for when there is no large profile
                    // logo.
                    Check.andRun(interactor.getUser(), user -> {
                        model.userNameText = user.username;
                        model.avatarImageUrl = Check.andGet(user.getProfileLogoLarge(), s -> s, () -> "");
                    });

                    render(stateModel.applyAndGetDiff(model));
                    // Routing comes after the render, so the view gets the user data before it
                    // navigates.
                    view.routeToConfigurePlatform();
                });

        addSupportedAction(
                SettingsViewAction.SettingsDoneAction.class,
                action -> {
                    analyticsHelper.saveSettings("Own Profile Settings");
                    Check.andRun(view, SettingsView::closeView);
                });

        // This handler changes stateModel directly and does not render, so a later avatar action
        // that sets photoDialogVisibility to true is compared against false again.
        addSupportedAction(
                SettingsViewAction.SettingsDialogPhotoShownAction.class,
                action -> stateModel.photoDialogVisibility = false);
                
        addSupportedAction(
                SettingsViewAction.SettingsAvatarAction.class,
                action -> {
                    SettingsStateModel model = new SettingsStateModel();
                    model.photoDialogVisibility = true;
                    render(stateModel.applyAndGetDiff(model));
                    analyticsHelper.editProfilePhoto(true);
                });

        addSupportedAction(
                SettingsViewAction.SettingsLogoutAction.class,
                action ->{ 
                    interactor.logout();
                    analyticsHelper.logout();
                    view.routeToLandingScreen();
                });

        addSupportedAction(
                SettingsViewAction.SettingsEditDialogAction.class,
                action -> {
                    SettingsStateModel model = new SettingsStateModel();
                    model.progressVisibility = true;
                    render(stateModel.applyAndGetDiff(model));
                    // The progress indicator is rendered before the upload starts. Both paths
                    // hide it; the avatar is set only when a URL comes back.
                    interactor.uploadFileAndGetLogoUrl(action.getFile())
                          .subscribe(
                            s -> {
                                SettingsStateModel resultModel = new SettingsStateModel();
                                Check.andRun(s, avatarImageUrl -> resultModel.avatarImageUrl = avatarImageUrl);
                                resultModel.progressVisibility = false;
                                render(stateModel.applyAndGetDiff(resultModel));
                            },
                            t -> {
                                // The error is logged and the progress indicator is hidden;
                                // nothing else about the failure reaches the view.
                                LogUtil.loge(t);
                                SettingsStateModel resultModel = new SettingsStateModel();
                                resultModel.progressVisibility = false;
                                render(stateModel.applyAndGetDiff(resultModel));
                            }
                            );
                });

        addSupportedAction(
                SettingsViewAction.SettingsHowToAction.class,
                action -> view.routeToHowtoBroadcast());

        addSupportedAction(
                SettingsViewAction.SettingsFAQAction.class,
                action -> view.routeToFAQ());
    }

    /**
     * Renders the whole stored model rather than a diff, so a newly bound view catches up on any
     * state set while no view was bound.
     */
    @Override
    public void bindView(SettingsView view) {
        super.bindView(view);
        render(stateModel);
    }

    @Override
    public void unbindView() {
        // Releases the client prepared by the start action before the base class unbinds the view.
        interactor.disconnectGoogleApiClient();
        super.unbindView();
    }

    /**
     * The single path that handlers and bindView use to reach view.render; the view goes through
     * Check.andRun first.
     */
    private void render(SettingsStateModel model) {
        Check.andRun(view, view -> view.render(model));
    }
}
