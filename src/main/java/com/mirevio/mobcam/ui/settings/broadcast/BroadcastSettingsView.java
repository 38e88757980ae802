package com.mirevio.mobcam.ui.settings.broadcast;

import android.support.annotation.NonNull;

import com.mirevio.mobcam.ui.base.BaseView;
import com.mirevio.mobcam.ui.base.ViewRenderer;
import com.mirevio.mirevio.social.Platform;

/**
 * MVC View that displays a {@link BroadcastSettingsStateModel} to the user.
 */
public interface BroadcastSettingsView extends BaseView, ViewRenderer<BroadcastSettingsStateModel> {
    /**
     * Closes the view
     */
    void closeView();
    /**
     * Routes to the configuration of the given platform
     * @param platform the social platform to configure
     */
    void routeToConfigurePlatform(@NonNull Platform platform);
}
