package com.mirevio.mobcam.ui.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Presenter side of a BaseView; bindView() and unbindView() bracket the time the view may be used.
 */
public
interface BasePresenter <View extends BaseView> {
    /**
     * @param view that should be bind with presenter
     */
    void bindView(@NonNull View view);

    /**
     * clear resources and unbind view
     */
    void unbindView();

    void handleError(@Nullable Throwable error);
}
