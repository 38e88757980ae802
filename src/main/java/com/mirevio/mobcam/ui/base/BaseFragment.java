/*
 * Abstract base for fragments. It injects dependencies on attach and inflates the layout from
 * getFragmentLayout, then binds ButterKnife views and calls bindView once the view exists;
 * onDestroyView tears these down again. Its BaseView error methods follow the activity version but
 * go through the host activity from getActivity(), and its dialogs use a dark theme.
 */
package com.mirevio.mobcam.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.util.log.LogUtil;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.functions.Action;

public abstract
class BaseFragment extends Fragment implements BaseView {
    /**
     * Same tag value as the activity's, and both use the activity's fragment manager, so either
     * path replaces an ErrorFragment shown by the other.
     */
    private static final String ERROR_DIALOG_TAG = "ERROR_DIALOG_TAG";

    /**
     * Dialog from the four-argument showError, held so that hideError can dismiss it.
     */
    private MaterialDialog mDialog;

    /**
     * Root of the inflated layout, set in onCreateView.
     */
    protected View rootView;
    /**
     * ButterKnife binding created in onViewCreated and released in onDestroyView.
     */
    private Unbinder mUnbinder;

    @Override
    @CallSuper
    public
    void onAttach(Context context) {
        // Dependencies are injected before super.onAttach, so they are in place for the rest of
        // the lifecycle.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getFragmentLayout(), container, false);
        return rootView;
    }

    @Override
    public
    void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before bindView, so the subclass can use its ButterKnife fields there.
        injectViews(view);
        bindView();
    }

    /**
     * @return layout of fragment
     */
    @LayoutRes
    protected abstract
    int getFragmentLayout();

    /**
     * called when the fragment's view is created
     */
    protected abstract
    void bindView();

    /**
     * called before fragment cleared {@link BaseFragment#onDestroyView()}
     */
    protected abstract
    void unbindView();

    public
    void cancelDialog() {
        // Only a dialog that is showing is dismissed and cleared.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public
    void showError(@StringRes int message) {
        showError(getString(message));
    }

    @Override
    public
    void showError(@Nullable String error) {
        showError(error, null, null, null);
    }

    @Override
    public
    void showError(@Nullable String message, @Nullable String positiveButton, @Nullable Action positiveCallback, @Nullable String negativeButton) {
        // Runs on the host activity's UI thread with the same rules as the activity: not
        // cancelable, an empty message becomes unknown_error, a null button label becomes OK.
        Check.andRun(getActivity(), activity -> activity.runOnUiThread(() -> {
            try {
                // Dismisses an earlier dialog so only one is tracked.
                hideError();

                MaterialDialog.Builder builder = buildDialog()
                        .cancelable(false)
                        .content(TextUtils.isEmpty(message) ? getString(R.string.unknown_error) : message)
                        .positiveText(positiveButton == null ? getString(android.R.string.ok) : positiveButton)
                        .onPositive((dialog, which) -> Check.andRun(positiveCallback));
                if (negativeButton != null) builder.negativeText(negativeButton);

                mDialog = builder.show();
            } catch (Throwable t) {
                // Failures while building or showing the dialog are only logged.
                LogUtil.loge(t);
            }
        }));

    }

    @Override
    public
    void showError(@LayoutRes int resId, @StringRes int title, @StringRes int desc, @Nullable Action action) {
        Check.andRun(getActivity(), activity -> {

            // Uses the activity's fragment manager rather than the child one, so the removal here
            // and ErrorFragment's popBackStack act on the same stack.
            final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(ERROR_DIALOG_TAG);

            Check.andRun(prev, ft::remove);
            // ErrorFragment's close button pops this back-stack entry to dismiss the dialog.
            ft.addToBackStack(null);
            ErrorFragment newFragment = ErrorFragment.newInstance(resId, getString(title), getString(desc), action);
            newFragment.show(ft, ERROR_DIALOG_TAG);

        });
    }

    @Override
    public
    void hideError() {
        cancelDialog();
    }

    public
    MaterialDialog.Builder buildDialog() {
        // Dark-themed builder on the host activity, titled with the app name.
        return new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .title(R.string.app_name)
                .itemsGravity(GravityEnum.END);
    }

    private
    void injectViews(View viewRoot) {
        mUnbinder = ButterKnife.bind(BaseFragment.this, viewRoot);
    }

    @Override
    public
    void onDestroyView() {
        // ButterKnife fields are released before unbindView runs, so unbindView must not rely on
        // them.
        freeViews();
        unbindView();
        super.onDestroyView();
    }

    private
    void freeViews() {
        // Needs onViewCreated to have set mUnbinder.
        mUnbinder.unbind();
    }
}
