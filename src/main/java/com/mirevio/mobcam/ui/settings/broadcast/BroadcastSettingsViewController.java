package com.mirevio.mobcam.ui.settings.broadcast;

import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.ui.base.ViewController;
import com.mirevio.mobcam.ui.base.ViewStateModel;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;
import com.mirevio.mirevio.ui.button.RealmButton;

import java.util.List;

import javax.inject.Inject;

/**
 * Maps each BroadcastSettingsViewAction to interactor calls. It renders diffs of the state model
 * it owns on the bound view.
 */
public class BroadcastSettingsViewController extends ViewController<BroadcastSettingsView,BroadcastSettingsViewAction>{
    private BroadcastSettingsInteractor interactor;
    private BroadcastSettingsStateModel stateModel;

    @Inject
    public BroadcastSettingsViewController(BroadcastSettingsInteractor interactor, AnalyticsHelper analyticsHelper){
        this.interactor = interactor;
        this.stateModel = new BroadcastSettingsStateModel();
        addSupportedAction(BroadcastSettingsViewAction.BroadcastSettingsStartAction.class, (action) -> {
            BroadcastSettingsStateModel workingModel = new BroadcastSettingsStateModel();
            // Title and description are loaded from the interactor only while the state model has
            // no title yet, so text typed earlier survives a second start. Both checks test the
            // title.
            ViewStateModel.applyViewState(workingModel, BroadcastSettingsStateModel.AllUnavailableState,
                    model->{if(this.stateModel.title == null) model.title = interactor.getBroadcastTitle();},
                    model->{if(this.stateModel.title == null) model.description = interactor.getBroadcastDescription();});
            // The first render shows every button unavailable before the realm users arrive.
            render(this.stateModel.applyAndGetDiff(workingModel));

            // A fresh model for each list, so no later list brings the start-up title back.
            // updateStates resets all buttons first, so the unavailable states from the first
            // render are replaced, not merged.
            interactor.getRealmUsers()
                    .subscribe(list -> {
                        BroadcastSettingsStateModel buttonModel = new BroadcastSettingsStateModel();
                        updateStates(buttonModel, list);
                        render(this.stateModel.applyAndGetDiff(buttonModel));
                    }, LogUtil::loge);
        });

        addSupportedAction(BroadcastSettingsViewAction.BroadcastSettingsCloseButtonAction.class, (action) -> {
            Check.andRun(view, BroadcastSettingsView::closeView);
        });

        // The values are saved and the event recorded before the view is closed.
        addSupportedAction(BroadcastSettingsViewAction.BroadcastSettingsSaveAction.class, (action) -> {
            interactor.save(action.getBroadcastTitle(), action.getBroadcastDescription());
            analyticsHelper.saveSettings("Save Broadcast Settings");
            Check.andRun(view, BroadcastSettingsView::closeView);
        });

        addSupportedAction(BroadcastSettingsViewAction.BroadcastSettingsEditTitleDoneAction.class, (action) -> {
            interactor.save(action.getBroadcastTitle(), action.getBroadcastDescription());
        });

        addSupportedAction(BroadcastSettingsViewAction.BroadcastSettingsFacebookButtonAction.class, (action) -> {
            render(this.stateModel.applyAndGetDiff(updateRealmButton(Platform.FACEBOOK, this.stateModel.facebookButtonState)));
        });

        addSupportedAction(BroadcastSettingsViewAction.BroadcastSettingsGoogleButtonAction.class, (action) -> {
            render(this.stateModel.applyAndGetDiff(updateRealmButton(Platform.GOOGLE, this.stateModel.googleButtonState)));
        });

        addSupportedAction(BroadcastSettingsViewAction.BroadcastSettingsTwitchButtonAction.class, (action) -> {
            render(this.stateModel.applyAndGetDiff(updateRealmButton(Platform.TWITCH, this.stateModel.twitchButtonState)));
        });

        addSupportedAction(BroadcastSettingsViewAction.BroadcastSettingsTwitterButtonAction.class, (action) -> {
            render(this.stateModel.applyAndGetDiff(updateRealmButton(Platform.TWITTER, this.stateModel.twitterButtonState)));
        });

        addSupportedAction(BroadcastSettingsViewAction.BroadcastSettingsMixerButtonAction.class, (action) -> {
            render(this.stateModel.applyAndGetDiff(updateRealmButton(Platform.MIXER, this.stateModel.mixerButtonState)));
        });

        addSupportedAction(BroadcastSettingsViewAction.BroadcastSettingsPeriscopeButtonAction.class, (action) -> {
            render(this.stateModel.applyAndGetDiff(updateRealmButton(Platform.PERISCOPE, this.stateModel.periscopeButtonState)));
        });

        /**
         * When the title or description changes, we keep it in the state model and save it to the interactor
         */
        addSupportedAction(BroadcastSettingsViewAction.BroadcastSettingsEditTitleChangeAction.class, (action) -> {
            // These values come from the view itself, so nothing is rendered back. Setting a
            // non-null title also stops the start action from reloading it from the interactor.
            stateModel.title = action.getBroadcastTitle();
            stateModel.description = action.getBroadcastDescription();
            interactor.save(action.getBroadcastTitle(), action.getBroadcastDescription());
        });

        /**
         * On an activity result, the realm button states are refreshed from the realm users
         */
        addSupportedAction(BroadcastSettingsViewAction.BroadcastSettingsActivityResultAction.class, (action) -> {
            // Unlike the start action, title and description are left untouched here. Only button
            // states change.
            BroadcastSettingsStateModel workingModel = new BroadcastSettingsStateModel();
            interactor.getRealmUsers()
                    .subscribe(list -> {
                        updateStates(workingModel, list);
                        render(this.stateModel.applyAndGetDiff(workingModel));
                    }, LogUtil::loge);
        });
    }

    /**
     * A newly bound view receives the full state model rather than a diff, since it has seen none
     * of the earlier renders.
     */
    @Override public void bindView(final BroadcastSettingsView view) {
        super.bindView(view);
        render(this.stateModel);
    }

    /**
     * Toggles between {@link RealmButton.State#ACTIVATED} or {@link RealmButton.State#DEACTIVATED}.
     * If the current state is {@link RealmButton.State#UNAVAILABLE}, the button goes to
     * {@link RealmButton.State#PROCESSING} and we route to the platform's configuration.
     * @param realm the platform of the button
     * @param realmButtonState the current state of the button
     * @return model holding the new button state
     */
    private BroadcastSettingsStateModel updateRealmButton(Platform realm, RealmButton.State realmButtonState){
        BroadcastSettingsStateModel workingModel = new BroadcastSettingsStateModel();

        // PROCESSING and any other state have no case. The returned model then has no fields set,
        // and no interactor call is made.
        switch (realmButtonState){
            case ACTIVATED:
                // The disabled set is updated along with the button, so a later updateStates
                // agrees with this toggle.
                interactor.addDisabledPlatform(realm);

                ViewStateModel.applyViewState(workingModel, new BroadcastSettingsStateModel.RealmButtonState(realm, RealmButton.State.DEACTIVATED));
                break;
            case DEACTIVATED:
                interactor.removeDisabledPlatform(realm);

                ViewStateModel.applyViewState(workingModel, new BroadcastSettingsStateModel.RealmButtonState(realm, RealmButton.State.ACTIVATED));
                break;
            case UNAVAILABLE:
                ViewStateModel.applyViewState(workingModel, new BroadcastSettingsStateModel.RealmButtonState(realm, RealmButton.State.PROCESSING));

                // The button stays PROCESSING until the next realm user reload sets its real
                // state.
                Check.andRun(view, view -> view.routeToConfigurePlatform(realm));
                break;
        }

        return workingModel;
    }

    /**
     * Updates our state model based on the list of {@link RealmUser} that is passed in.
     * @param workingModel model that is modified via the state transformations
     *                     that we pass into it.
     * @param realmUserList list of {@link RealmUser} that we're testing for
     */
    private void updateStates(BroadcastSettingsStateModel workingModel, List<RealmUser> realmUserList){
        // Reset first so platforms missing from the list show as unavailable. A null or empty list
        // leaves them all unavailable.
        ViewStateModel.applyViewState(workingModel, BroadcastSettingsStateModel.AllUnavailableState);

        if(realmUserList == null || realmUserList.isEmpty()){
            return;
        }

        for(RealmUser realmUser : realmUserList){
            // Users whose platform is in the disabled set show DEACTIVATED, and all others
            // ACTIVATED. The disabled set is fetched again for each user.
            if(interactor.getDisabledPlatforms().contains(realmUser.realm)){
                ViewStateModel.applyViewState(workingModel, new BroadcastSettingsStateModel.RealmButtonState(realmUser.realm, RealmButton.State.DEACTIVATED));
            }else {
                ViewStateModel.applyViewState(workingModel, new BroadcastSettingsStateModel.RealmButtonState(realmUser.realm, RealmButton.State.ACTIVATED));
            }
        }
    }

    /**
     * All rendering goes through here, passing the model to Check.andRun with the current view.
     */
    private void render(BroadcastSettingsStateModel renderModel){
        Check.andRun(view, view -> view.render(renderModel));
    }

    public BroadcastSettingsStateModel getStateModel(){
        return this.stateModel;
    }
}
