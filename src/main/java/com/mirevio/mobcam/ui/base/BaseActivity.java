/*
 * Abstract base for activities. It wraps the context with Calligraphy, binds the subclass's view a
 * short delay after each resume and unbinds it on pause, and treats the Up button as Back. It also
 * implements BaseView's error display, either as one tracked MaterialDialog or as an ErrorFragment
 * dialog. mBinded and mBindSubscription are shared by onResume, onPause and onDestroy so that
 * bindView and unbindView alternate: a bind is scheduled only while unbound, and unbindView runs
 * only after bindView has completed. Progress methods do nothing here.
 */
package com.mirevio.mobcam.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.Constants;
import com.mirevio.mobcam.util.log.LogUtil;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract
class BaseActivity extends DaggerAppCompatActivity implements BaseView {
    /**
     * Fragment tag for the ErrorFragment dialog, used to find and remove an earlier one before a
     * new one is shown.
     */
    private static final String ERROR_DIALOG_TAG = "ERROR_DIALOG_TAG";

    /**
     * Dialog from the four-argument showError, kept so that hideError can dismiss it before
     * another is shown.
     */
    private MaterialDialog mDialog;

    /**
     * True between a completed bindView and the next unbindView; only the main-thread timer
     * callback and onPause change it.
     */
    private boolean mBinded = false;
    /**
     * Pending delayed bind from onResume; disposing it in onResume, onPause and onDestroy stops a
     * bind from firing after the screen is paused or destroyed.
     */
    private Disposable mBindSubscription;

    /**
     * Options bundle for starting an activity: the new activity fades in, and 0 as the exit
     * animation id gives the current one no exit animation.
     */
    public static Bundle getStartBundle(@NonNull Context context) {
        return ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, 0).toBundle();
    }

    @Override
    protected
    void attachBaseContext(Context newBase) {
        // The activity uses the wrapped context from here on, so layouts inflated later go through
        // Calligraphy.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected
    void onPause() {
        // When pausing before the timer fires, bindView() has not run yet, so unbindView() is
        // skipped and the pending bind is dropped; onResume schedules it again.
        if (mBindSubscription != null)
            mBindSubscription.dispose();
        if (mBinded) {
            mBinded = false;
            unbindView();
        }
        super.onPause();
    }

    @Override
    protected
    void onDestroy() {
        super.onDestroy();
        if (mBindSubscription != null)
            mBindSubscription.dispose();
    }

    @Override
    protected
    void onResume() {
        super.onResume();

        // Drops any bind still pending from an earlier resume, so only one timer can call
        // bindView.
        if (mBindSubscription != null && !mBindSubscription.isDisposed())
            mBindSubscription.dispose();

        // The timer emits once, Constants.UI_OPERATION_DELAY milliseconds after resume, on the
        // computation scheduler; observeOn moves the callback to the main thread, where bindView
        // runs before mBinded is set.
        if (!mBinded) {
            // bind the view shortly after resume
            mBindSubscription = Observable.timer(Constants.UI_OPERATION_DELAY, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        bindView();
                        mBinded = true;
                    });
        }
    }

    @Override
    public
    boolean onOptionsItemSelected(MenuItem item){
        // android.R.id.home is the action bar Up button, which is handled as Back; all other items
        // go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * called when activity resumed; bind activity with data and perform related operations
     */
    protected abstract
    void bindView();

    /**
     * called when paused; unbind activity and free its resources
     */
    protected abstract
    void unbindView();

    public
    void cancelDialog() {
        // Clears mDialog only when the dialog is showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public
    void handleError(@Nullable Throwable error) {
        // Logs a non-null error and hides progress but shows nothing to the user; a null error
        // only hides progress.
        if (error != null) LogUtil.wtf(error);
        hideProgress();
    }

    /**
     * Does nothing here; an override in a subclass is also what handleError reaches through
     * hideProgress.
     */
    @Override
    public
    void showProgress() {

    }

    @Override
    public
    void hideProgress() {

    }

    @Override
    public
    void showError(@StringRes int message) {
        // Resolves the string resource and falls through to the dialog path below.
        showError(getString(message));
    }

    @Override
    public
    void showError(@Nullable String error) {
        showError(error, null, null, null);
    }

    @Override
    public
    void showError(@Nullable String error, @Nullable String positiveButton, @Nullable Action positiveCallback, @Nullable String negativeButton) {
        // Posted with runOnUiThread, so callers may be on any thread while the dialog is built on
        // the UI thread.
        runOnUiThread(() -> {
            try {
                // Dismisses an earlier tracked dialog first, so at most one dialog is held in
                // mDialog.
                hideError();

                // Not cancelable, so only its buttons close it; a null or empty message becomes
                // R.string.unknown_error, and a null button label becomes the platform OK text.
                MaterialDialog.Builder builder = buildDialog()
                        .cancelable(false)
                        .content(TextUtils.isEmpty(error) ? getString(R.string.unknown_error) : error)
                        .positiveText(positiveButton == null ? getString(android.R.string.ok) : positiveButton)
                        .onPositive((dialog, which) -> {
                            Check.andRun(positiveCallback);
                        });

                // The negative button appears only when a label is given, and no callback is
                // attached to it.
                if (negativeButton != null) builder.negativeText(negativeButton);

                mDialog = builder.show();
            } catch (Throwable t) {
                // Any failure while building or showing the dialog is logged, not rethrown.
                LogUtil.loge(t);
            }
        });
    }

    @Override
    public
    void showError(@LayoutRes int resId, @StringRes int title, @StringRes int desc, @Nullable Action action) {
        // An earlier tagged ErrorFragment is removed in the same transaction that adds the new
        // one, so only one remains.
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(ERROR_DIALOG_TAG);
        Check.andRun(prev, ft::remove);
        // The back-stack entry lets ErrorFragment's close button, which calls popBackStack, undo
        // this transaction and dismiss the dialog.
        ft.addToBackStack(null);

        // title and desc are resolved to strings here; the action is passed straight through.
        ErrorFragment newFragment = ErrorFragment.newInstance(resId, getString(title), getString(desc), action);
        newFragment.show(ft, ERROR_DIALOG_TAG);
    }

    @Override
    public
    void hideError() {
        cancelDialog();
    }

    public
    MaterialDialog.Builder buildDialog() {
        // Shared dialog base: light theme, the app name as title, and list items aligned to the
        // end.
        return new MaterialDialog.Builder(BaseActivity.this)
                .theme(Theme.LIGHT)
                .title(R.string.app_name)
                .itemsGravity(GravityEnum.END);
    }
}
