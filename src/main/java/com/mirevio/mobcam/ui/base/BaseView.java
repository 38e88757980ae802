/*
 * Contract implemented by the activity and fragment bases and called by presenters: progress
 * toggles, errors shown from a string resource, text, a fragment layout or a dialog with buttons,
 * and dismissal.
 */
package com.mirevio.mobcam.ui.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import io.reactivex.functions.Action;

public
interface BaseView {

    void showProgress();

    void hideProgress();

    void showError(@StringRes int messageId);

    void showError(@Nullable String message);

    void showError(@LayoutRes int resId, @StringRes int title, @StringRes int desc, @Nullable Action action);

    void showError(@Nullable String message, @Nullable String positiveButton, @Nullable Action positiveCallback, @Nullable String negativeButton);

    void hideError();
}
