/*
 * Declares what the stream screen's view offers on top of rendering PlayStreamStateModel values:
 * reading orientation, loading chat for a user, showing errors, checking whether settings may
 * close, and routing back.
 */
package com.mirevio.mobcam.ui.stream;

import android.support.annotation.NonNull;

import com.mirevio.mobcam.ui.base.BaseView;
import com.mirevio.mobcam.ui.base.ViewRenderer;
import com.mirevio.mirevio.data.model.User;

public interface PlayStreamView extends BaseView, ViewRenderer<PlayStreamStateModel> {
    int getOrientation();

    void loadChatFor(@NonNull User user);

    void showNetworkError();

    boolean canCloseSettings();

    void showYoutubeDisabledError();

    void showStartStreamFail();

    void routeBack();
}
