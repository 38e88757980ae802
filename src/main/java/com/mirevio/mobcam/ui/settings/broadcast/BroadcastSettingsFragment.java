/*
 * Settings screen for a broadcast's title and description and for the per-platform streaming
 * buttons, acting as a passive view for BroadcastSettingsViewController. Each user event (platform
 * button tap, save tap, text edit, keyboard Done, start, activity result) becomes a
 * BroadcastSettingsViewAction passed to viewController.reactOnAction. The controller answers
 * through the BroadcastSettingsView callbacks render, closeView and routeToConfigurePlatform.
 * bindView attaches the controller and listeners and starts a keyboard height tracker that
 * unbindView stops. routingInProgress is shared by routeToConfigurePlatform and onActivityResult
 * so that only one platform sign-in flow is launched at a time.
 */
package com.mirevio.mobcam.ui.settings.broadcast;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnFocusChange;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.KeyboardHeightProvider;
import com.mirevio.mobcam.ui.auth.AuthHelper;
import com.mirevio.mobcam.ui.base.BaseActivity;
import com.mirevio.mobcam.ui.base.BaseFragment;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.common.UIUtils;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.ui.button.RealmButton;

import javax.inject.Inject;

public class BroadcastSettingsFragment extends BaseFragment implements BroadcastSettingsView {

    private static final String TAG = BroadcastSettingsFragment.class.getSimpleName();

    @Inject
    UserApi userApi;

    @Inject
    Preference<AccessToken> authStore;

    @Inject
    Preference<User> userStore;

    @Inject
    BroadcastSettingsViewController viewController;

    @Inject
    AnalyticsHelper analyticsHelper;

    @Inject
    AuthHelper authHelper;

    @BindView(R.id.broadcast_settings_realm_fb)
    RealmButton realmFacebook;

    @BindView(R.id.broadcast_settings_realm_youtube)
    RealmButton realmGoogle;

    @BindView(R.id.broadcast_settings_realm_twitch)
    RealmButton realmTwitch;

    @BindView(R.id.broadcast_settings_realm_twitter)
    RealmButton realmTwitter;

    @BindView(R.id.broadcast_settings_realm_mixer)
    RealmButton realmMixer;

    @BindView(R.id.broadcast_settings_realm_periscope)
    RealmButton realmPeriscope;

    @BindView(R.id.broadcast_settings_title_container)
    ScrollView broadcastTitleContainer;

    @BindView(R.id.broadcast_settings_title_broadcast)
    View broadcastTitleView;

    @BindView(R.id.broadcast_settings_title_broadcast_edit)
    EditText broadcastTitle;

    @BindView(R.id.broadcast_settings_description_broadcast)
    View broadcastDescriptionView;

    @BindView(R.id.broadcast_settings_description_broadcast_edit)
    EditText broadcastDescription;

    @BindView(R.id.broadcast_settings_save)
    Button saveButton;

    @BindView(R.id.broadcast_settings_top_offset)
    View topOffset;

    @BindView(R.id.broadcast_settings_bottom_offset)
    View bottomOffset;

    @BindView(R.id.broadcast_settings_spacer)
    View spacer;

    /**
     * Created and started in bindView, then closed and nulled in unbindView; while it is alive it
     * resizes spacer to the keyboard height.
     */
    KeyboardHeightProvider keyboardHeightProvider;

    /**
     * True from the moment a sign-in intent is requested until onActivityResult or the request's
     * error handler clears it; repeated platform taps in between are ignored.
     */
    private boolean routingInProgress;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both edit fields get the same Done handling and the same shared text watcher.
        configEditText(broadcastTitle);
        configEditText(broadcastDescription);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sent on every start, not only the first, which includes coming back from the sign-in
        // activity.
        viewController.reactOnAction(new BroadcastSettingsViewAction.BroadcastSettingsStartAction());
    }

    @Override
    protected void bindView() {
        viewController.bindView(this);

        realmFacebook.setOnClickListener((view) -> viewController.reactOnAction(new BroadcastSettingsViewAction.BroadcastSettingsFacebookButtonAction()));
        realmGoogle.setOnClickListener((view) -> viewController.reactOnAction(new BroadcastSettingsViewAction.BroadcastSettingsGoogleButtonAction()));
        realmPeriscope.setOnClickListener((view) -> viewController.reactOnAction(new BroadcastSettingsViewAction.BroadcastSettingsPeriscopeButtonAction()));
        realmTwitter.setOnClickListener((view) -> viewController.reactOnAction(new BroadcastSettingsViewAction.BroadcastSettingsTwitterButtonAction()));
        realmMixer.setOnClickListener((view) -> viewController.reactOnAction(new BroadcastSettingsViewAction.BroadcastSettingsMixerButtonAction()));
        realmTwitch.setOnClickListener((view) -> viewController.reactOnAction(new BroadcastSettingsViewAction.BroadcastSettingsTwitchButtonAction()));
        // Save carries the current text of both fields as read at tap time.
        saveButton.setOnClickListener((view) -> viewController.reactOnAction(new BroadcastSettingsViewAction.BroadcastSettingsSaveAction(broadcastTitle.getText().toString(),
                                                                                                                                        broadcastDescription.getText().toString())));
        // Tapping the surrounding row moves focus into its edit field, and the focus handlers
        // below then put the cursor at the end.
        broadcastTitleView.setOnClickListener((view) -> broadcastTitle.requestFocus());
        broadcastDescriptionView.setOnClickListener((view) -> broadcastDescription.requestFocus());

        keyboardHeightProvider = new KeyboardHeightProvider(getActivity());
        keyboardHeightProvider.start();
        // The observer writes the reported keyboard height straight into the spacer's layout
        // params and requests a layout, so the spacer grows to take the keyboard's place.
        keyboardHeightProvider.setKeyboardHeightObserver((height, orientation) -> {
            spacer.getLayoutParams().height = height;
            spacer.requestLayout();
        });
    }

    @Override
    protected void unbindView() {
        viewController.unbindView();

        // The null check turns a second unbindView, or one without a prior bindView, into a no-op;
        // the observer is cleared before close so no late height callback touches the spacer.
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.setKeyboardHeightObserver(null);
            keyboardHeightProvider.close();
            keyboardHeightProvider = null;
        }
    }

    @OnFocusChange(R.id.broadcast_settings_title_broadcast_edit)
    void onTitleFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Puts the cursor after the last character; for example, a title "Live" of length 4
            // gets selection 4.
            broadcastTitle.setSelection(broadcastTitle.getText().length());
        }
    }

    @OnFocusChange(R.id.broadcast_settings_description_broadcast_edit)
    void onDescriptionFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            broadcastDescription.setSelection(broadcastDescription.getText().length());
        }
    }

    /**
     * Shows a Done key on the keyboard, while setRawInputType leaves the field's own display
     * settings as they are. A Done or NONE action hides the keyboard, sends both texts as an
     * edit-done action and returns true so the event is consumed; any other action returns false
     * and falls through to default handling.
     */
    private void configEditText(EditText editText) {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        editText.setOnEditorActionListener((view, actionId, event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId || EditorInfo.IME_ACTION_NONE == actionId) {
                UIUtils.hideVirtualKeyboard(getActivity());

                viewController.reactOnAction(new BroadcastSettingsViewAction.BroadcastSettingsEditTitleDoneAction(broadcastTitle.getText().toString(),
                                                                                                                 broadcastDescription.getText().toString()));
                return true;
            }
            return false;
        });

        // One watcher is shared by both fields, so an edit in either one reports the current text
        // of both.
        editText.addTextChangedListener(titleWatcher);
    }

    /**
     * Runs after every change to either field, including the setText calls in render, so each
     * render that sets text also sends a change action back to the controller.
     */
    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            viewController.reactOnAction(new BroadcastSettingsViewAction.BroadcastSettingsEditTitleChangeAction(broadcastTitle.getText().toString(),
                                                                                                                broadcastDescription.getText().toString()));
        }
    };

    @Override
    public void closeView() {
        // The keyboard is hidden before the back press so it does not stay open over the previous
        // screen.
        UIUtils.hideVirtualKeyboard(getActivity());
        Check.andRun(getActivity(), (a) -> a.onBackPressed());
    }

    @Override
    public void routeToConfigurePlatform(@NonNull Platform platform) {
        // Fetches the sign-in intent for the platform by its enum name and launches it under
        // LINK_REQUEST_CODE, so the result comes back to onActivityResult. On error the flag is
        // reset and the error is logged, which lets the user tap again.
        if (!routingInProgress) {
            routingInProgress = true;
            authHelper.getAuthIntent(platform.name()).subscribe(intent -> {
                startActivityForResult(intent, AuthHelper.LINK_REQUEST_CODE, BaseActivity.getStartBundle(getActivity()));
            }, (e) -> {
                routingInProgress = false;
                LogUtil.loge(e);
            });
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void render(BroadcastSettingsStateModel model) {
        // A null model is ignored; otherwise each button state and both texts go through
        // Check.andRun to their widgets.
        if (null == model) {
            return;
        }

        Check.andRun(model.facebookButtonState, (s) -> realmFacebook.setState(s));
        Check.andRun(model.googleButtonState, (s) -> realmGoogle.setState(s));
        Check.andRun(model.periscopeButtonState, (s) -> realmPeriscope.setState(s));
        Check.andRun(model.twitchButtonState, (s) -> realmTwitch.setState(s));
        Check.andRun(model.twitterButtonState, (s) -> realmTwitter.setState(s));
        Check.andRun(model.mixerButtonState, (s) -> realmMixer.setState(s));

        Check.andRun(model.title, (s) -> broadcastTitle.setText(s));
        Check.andRun(model.description, (s) -> broadcastDescription.setText(s));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is cleared for any request code, so a platform can be tried again after any
        // returned activity.
        routingInProgress = false;
        // The progress dialog from AuthHelper.showDialog stays up until authHelper reports
        // completion; at that point the controller gets an activity-result action and the dialog
        // is dismissed. The supplier returns null, so progressDialog is null when the fragment
        // manager path is not taken.
        DialogFragment progressDialog = Check.andGet(getFragmentManager(), (manager) -> AuthHelper.showDialog(manager), () -> null);
        authHelper.handleOnActivityResult(requestCode, resultCode, data, () -> {
            viewController.reactOnAction(new BroadcastSettingsViewAction.BroadcastSettingsActivityResultAction());
            Check.andRun(progressDialog, (dialog) -> dialog.dismiss());
        }, null);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_broadcast_settings;
    }
}
