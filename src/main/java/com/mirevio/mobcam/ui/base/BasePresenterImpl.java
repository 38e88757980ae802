/*
 * Base presenter that holds a nullable view between bindView and unbindView and collects RxJava 1
 * subscriptions to cancel on unbind. It turns errors into messages for the view and offers
 * Observable transformers that show and hide progress around a call. Direct view calls check for
 * null, so results arriving after unbindView reach no view.
 */
package com.mirevio.mobcam.ui.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.util.log.LogUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("unused")
public abstract
class BasePresenterImpl<View extends BaseView> implements BasePresenter<View> {

    /**
     * Milliseconds applyProgress waits before subscribing upstream.
     */
    private static final int API_CALL_SUBSCRIPTION_DELAY = 500;

    /**
     * Null whenever no view is bound.
     */
    @Nullable
    protected View view;
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    protected
    void unsubscribeOnDestroy(@NonNull Subscription subscription) {
        // Subscriptions added here are unsubscribed by unbindView.
        compositeSubscription.add(subscription);
    }

    @Override
    public
    void bindView(@NonNull View view){
        this.view = view;
    }

    @Override
    public
    void unbindView() {
        this.view = null;
        // clear() unsubscribes everything but leaves the composite usable, so subscriptions made
        // after a later bindView can still be added.
        compositeSubscription.clear();
    }

    @Override
    public
    void handleError(@Nullable Throwable error) {
        if (error != null) LogUtil.loge(error);
        hideProgress();

        // For HTTP errors the response body is read as JSON; for example, {"message":"quota
        // exceeded","platform":"web"} becomes "WEB: quota exceeded".
        if (error instanceof HttpException) {
            //noinspection ThrowableResultOfMethodCallIgnored
            Check.andRun(((HttpException) error).response().errorBody(), body -> {
                String errorMessage = null;
                try {
                    // body.string() consumes the body, so it can only be read once.
                    JSONObject json = new JSONObject(body.string());
                    errorMessage = json.getString("message");
                    if (json.has("platform")) {
                        errorMessage = json.getString("platform").toUpperCase(Locale.getDefault()) + ": " + errorMessage;
                    }
                } catch (IOException | JSONException e) {
                    // On a parse failure, errorMessage keeps whatever was read before the failure,
                    // possibly null; the activity and fragment views show unknown_error for a null
                    // or empty message.
                    LogUtil.loge(getClass().getSimpleName(), "can't parse " + body, e);
                }
                LogUtil.loge(getClass().getSimpleName(), errorMessage, error);
                if (view != null) view.showError(errorMessage);
            }, () -> Check.andRun(view, view1 -> view1.showError(R.string.unknown_error)));
        } else {
            LogUtil.loge(error);
            // Non-HTTP errors show their own message; a null error passes null.
            Check.andRun(view, view1 -> view1.showError(error != null ? error.getMessage() : null));
        }
    }

    <T>
    Observable.Transformer<T, T> applyProgress(@Nullable Action0 onProgressStarted, @Nullable Action0 onProgressStopped) {
        // doOnSubscribe runs at subscription time while the upstream subscription waits 500 ms;
        // the termination callback runs on completion or error, on the main thread.
        return observable -> observable.observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(API_CALL_SUBSCRIPTION_DELAY, TimeUnit.MILLISECONDS)
                .doOnSubscribe(() -> {
                    Check.andRun(onProgressStarted);
                    showProgress();
                })
                .doOnTerminate(onProgressStopped != null ? onProgressStopped : this::hideProgress);
    }

    protected
    <T>
    Observable.Transformer<T, T> applyProgress() {
        // Uses the presenter's own showProgress and hideProgress as the callbacks.
        return applyProgress(this::showProgress, this::hideProgress);
    }

    protected void showProgress() {
        if (view != null) view.showProgress();
    }

    protected void hideProgress() {
        if (view != null) view.hideProgress();
    }

}
