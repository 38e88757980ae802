package com.mirevio.mobcam.ui.settings.profile;

import com.mirevio.mobcam.ui.base.BaseView;
import com.mirevio.mobcam.ui.base.ViewRenderer;

/**
 * Route calls the settings controller can ask the page to make, alongside rendering
 * SettingsStateModel updates.
 */
public interface SettingsView extends BaseView, ViewRenderer<SettingsStateModel> {
    void routeToLandingScreen();
    void closeView();
    void routeToConfigurePlatform();
    void routeToHowtoBroadcast();
    void routeToFAQ();
}
