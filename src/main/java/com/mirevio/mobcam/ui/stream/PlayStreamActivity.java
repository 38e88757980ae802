/*
 * Hosts the broadcast screen: it starts and binds the broadcaster service, forwards every button
 * press, swipe, back press and save or restore of state to the injected view controller as a
 * PlayStreamAction, and draws whatever PlayStreamStateModel the controller passes back to render.
 * The controller reaches the activity through the PlayStreamView methods and gets the broadcaster
 * service once the nested ServiceConnection reports it connected. Chat and settings panels are
 * fragments that this class adds and removes around the lifecycle. ButterKnife binding in onCreate
 * must come before any bound view is touched, and screenSize is read there once for later chat
 * sizing.
 */
package com.mirevio.mobcam.ui.stream;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindAnim;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.ResizeAnimation;
import com.mirevio.mobcam.common.SwipeGestureListener;
import com.mirevio.mobcam.common.UIUtils;
import com.mirevio.mobcam.ui.auth.OnAuthFinish;
import com.mirevio.mobcam.ui.base.BaseActivity;
import com.mirevio.mobcam.ui.settings.SettingsFragment;
import com.mirevio.mobcam.ui.stream.rendering.LiveVideoBroadcaster;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mobcam.view.FadingEdgeLayout;
import com.mirevio.mirevio.chat.ChatFragment;
import com.mirevio.mirevio.data.model.User;

import io.reactivex.internal.functions.Functions;

import javax.inject.Inject;

import net.majorkernelpanic.streaming.gl.SurfaceView;

public class PlayStreamActivity extends BaseActivity implements PlayStreamView, OnAuthFinish {
    private static final String TAG = "PlayStreamActivity";

    /**
     * Filled once in onCreate with the display size at that moment; updateChatHeight takes min and
     * max of its sides so the orientation at capture time does not matter.
     */
    final Point screenSize = new Point();

    @Inject
    PlayStreamViewController viewController;

    @BindView(R.id.play_stream_stream_state_description)
    TextView mStreamStateDescription;
    @BindView(R.id.play_stream_live_indicator)
    View mLiveIndicatorView;
    @BindView(R.id.play_stream_live_time_indicator)
    TextView mLiveTimeIndicatorView;
    @BindView(R.id.play_stream_live_circle)
    View mLiveCircleView;
    @BindView(R.id.play_stream_view_count)
    TextView mViewCount;

    @BindView(R.id.play_stream_microphone)
    AppCompatImageView mMicrophoneButton;
    @BindView(R.id.play_stream_chat)
    AppCompatImageView mChatButton;
    @BindView(R.id.play_stream_switch_camera)
    AppCompatImageView mSwitchCameraButton;
    @BindView(R.id.play_stream_start)
    TextView mBroadcastStartButton;
    @BindView(R.id.play_stream_end)
    View mEndStreamButton;
    @BindView(R.id.play_stream_settings)
    View mSettingsButton;
    private SettingsFragment mSettingsFragment;
    @BindView(R.id.play_stream_settings_container)
    View mSettingsContainer;
    private ChatFragment mChatFragment;
    @BindView(R.id.play_stream_chat_container)
    View mChatContainer;
    @BindView(R.id.play_stream_chat_layout)
    FadingEdgeLayout mChatLayout;
    @BindDimen(R.dimen.chat_bottom_offset)
    int mChatBottomOffset;
    /**
     * Pending request from render to push the chat above the bottom controls; loadChatFor applies
     * it to the next chat fragment it creates and then clears it.
     */
    boolean mSetChatOffset;
    @BindView(R.id.play_stream_cancel)
    View mBroadcastCancelButton;
    @BindView(R.id.play_stream_start_progress)
    View mBroadcastStartProgress;
    @BindView(R.id.play_stream_countdown)
    View mCountdown;
    @BindView(R.id.countdown_cancel)
    View mCountdownCancelButton;

    @BindView(R.id.countdown_twitch)
    View mCountdownTwitch;
    @BindView(R.id.countdown_youtube)
    View mCountdownYoutube;
    @BindView(R.id.countdown_periscope)
    View mCountdownPeriscope;
    @BindView(R.id.countdown_mirevio)
    View mCountdownMirevio;
    @BindView(R.id.countdown_mixer)
    View mCountdownMixer;
    @BindView(R.id.countdown_twitter)
    View mCountdownTwitter;
    @BindView(R.id.countdown_facebook)
    View mCountdownFacebook;


    @BindView(R.id.countdown_timer)
    TextView mCountdownTimer;
    @BindView(R.id.countdown_progressbar)
    ProgressBar mCountdownProgress;
    @BindView(R.id.play_stream_surface)
    SurfaceView mSurfaceView;

    @BindAnim(R.anim.pulsate)
    Animation mPulseAnimation;
    private GestureDetectorCompat mGestureDetector;
    private SwipeGestureListener mSwipeGestureListener;
    private Intent mLiveVideoBroadcasterServiceIntent;


    /**
     * Receives the broadcaster service once the bind in onStart connects and hands it to the
     * controller, and tracks whether the binding is currently live.
     */
    private class BroadcastServiceConnection implements ServiceConnection {
        private boolean connected;

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            connected = true;
            // The cast to LocalBinder only works because the service runs in this process and
            // returns its local binder; the task id is passed on before the controller starts
            // using the service.
            LiveVideoBroadcaster.LocalBinder binder = (LiveVideoBroadcaster.LocalBinder) service;
            binder.getService().setTaskId(getTaskId());
            viewController.setLiveVideoBroadcaster(binder.getService());
        }
        @Override
        public void onServiceDisconnected(final ComponentName name) {
            connected = false;
            // Clears the controller's reference so it does not drive a service that has gone away.
            viewController.setLiveVideoBroadcaster(null);
        }

        public boolean isConnected() {
            return connected;
        }
    }

    BroadcastServiceConnection mConnection = new BroadcastServiceConnection();

    //----------------------------------------------------------------------------------------------------------------------------------

    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, PlayStreamActivity.class);
        // Opens the screen with the launch options that BaseActivity.getStartBundle builds for the
        // given context.
        context.startActivity(intent, BaseActivity.getStartBundle(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLiveVideoBroadcasterServiceIntent = new Intent(this, LiveVideoBroadcaster.class);
        // Started here as well as bound in onStart: the bind uses flags 0, which does not create
        // the service, so without this call the connection would never arrive. A started service
        // also keeps running across the unbind in onStop.
        startService(mLiveVideoBroadcasterServiceIntent);
        setContentView(R.layout.activity_play_stream);

        mSwipeGestureListener = new SwipeGestureListener();
        mGestureDetector = new GestureDetectorCompat(this, mSwipeGestureListener);

        // Must run before the surface holder is used on the next line, because mSurfaceView is
        // null until ButterKnife assigns it.
        ButterKnife.bind(this);
        // Hands surface creation and destruction to the controller, which owns the camera preview.
        mSurfaceView.getHolder().addCallback(viewController.getSurfaceHolderCallback());
        getWindowManager().getDefaultDisplay().getSize(screenSize);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flags 0 means the connection is made only if the service started in onCreate is running.
        bindService(mLiveVideoBroadcasterServiceIntent, mConnection, 0);
        // Adds the settings fragment only if the container is empty, so a fragment the manager
        // already holds is not replaced. In that case mSettingsFragment is not assigned here, and
        // canCloseSettings takes its fallback of true.
        if (getSupportFragmentManager().findFragmentById(R.id.play_stream_settings_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.play_stream_settings_container,
                    mSettingsFragment = new SettingsFragment()).commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The chat width must follow the new orientation before the configuration change reaches
        // the rest of the activity.
        updateChatHeight(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the chat fragment every time the screen pauses; loadChatFor builds a new one when
        // the controller asks for chat again.
        if (mChatFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mChatFragment).commit();
            mChatFragment = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds the bind from onStart whether or not it was reported as connected, so a bind that
        // never connected, or whose service disconnected, is not left registered.
        Check.andRun(mConnection, t -> {
            unbindService(t);
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Passes the current orientation with the bundle so the controller can save it with its
        // own state.
        viewController.reactOnAction(new PlayStreamAction.PlayStreamSaveState(outState, getOrientation()));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        viewController.reactOnAction(new PlayStreamAction.PlayStreamRestoreState(savedInstanceState));
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the controller, which may close a panel or cancel first; the activity
        // only finishes when the controller calls routeBack.
        viewController.reactOnAction(new PlayStreamAction.PlayStreamBackAction());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is fed to the swipe detector first and its result ignored, so swipes are
        // seen without taking clicks away from the views underneath.
        mGestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void bindView() {
        // Attaches the controller before the listeners below so that actions never arrive at a
        // controller without a view.
        viewController.bindView(this);
        mSwipeGestureListener.setOnSwipeToRightAction(() ->
                viewController.reactOnAction(new PlayStreamAction.PlayStreamSwipeToRightAction()));
        mSwipeGestureListener.setOnSwipeToLeftAction(() -> {
            viewController.reactOnAction(new PlayStreamAction.PlayStreamSwipeToLeftAction());
        });
        mSwitchCameraButton.setOnClickListener(v ->
                viewController.reactOnAction(new PlayStreamAction.PlayStreamSwitchCameraButtonAction()));
        mChatButton.setOnClickListener(v ->
                viewController.reactOnAction(new PlayStreamAction.PlayStreamChatButtonButtonAction()));
        mMicrophoneButton.setOnClickListener(v ->
                viewController.reactOnAction(new PlayStreamAction.PlayStreamMicrophoneButtonAction()));
        mBroadcastStartButton.setOnClickListener(v ->
                viewController.reactOnAction(new PlayStreamAction.PlayStreamBroadcastStartButtonAction()));
        mEndStreamButton.setOnClickListener(v ->
                viewController.reactOnAction(new PlayStreamAction.PlayStreamEndStreamButtonAction()));
        mBroadcastCancelButton.setOnClickListener(v ->
                viewController.reactOnAction(new PlayStreamAction.PlayStreamBroadcastCancelButtonAction()));
        // The countdown's cancel button sends the same action as the main cancel button, so both
        // stop a pending broadcast the same way.
        mCountdownCancelButton.setOnClickListener(v ->
                viewController.reactOnAction(new PlayStreamAction.PlayStreamBroadcastCancelButtonAction()));
        mSettingsButton.setOnClickListener(v ->
                viewController.reactOnAction(new PlayStreamAction.PlayStreamSettingsButtonAction()));
    }

    @Override
    protected void unbindView() {
        viewController.unbindView();
    }

    @Override
    public void loadChatFor(@NonNull User user) {
        // May be called off the main thread, so the fragment work is posted to the UI thread.
        runOnUiThread(() -> {
            mChatFragment = ChatFragment.newInstance(null, user);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.play_stream_chat_container, mChatFragment)
                    .commitAllowingStateLoss();
            // Applies an offset that render asked for while no chat fragment existed, and only
            // once.
            if (mSetChatOffset) {
                mSetChatOffset = false;
                mChatFragment.setChatOffset(mChatBottomOffset);
            }
        });
    }

    @Override
    public void routeBack() {
        // Runs the platform back behaviour that onBackPressed above holds back, closing the
        // screen.
        super.onBackPressed();
    }

    //----------------------------------------------------------------------------------------------------------------------------------
    // Error show...
    //----------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void showNetworkError() {
        runOnUiThread(() -> {
            showError(
                    R.layout.layout_error_dalog,
                    R.string.error_pure_internet,
                    R.string.error_pure_internet_desc,
                    null);
        });
    }


    @Override
    public void showStartStreamFail() {
        runOnUiThread(() -> {
            Toast.makeText(this, R.string.error_stream_start, Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void showYoutubeDisabledError() {
        runOnUiThread(() -> showError(
                getString(R.string.stage_error_google_streaming_disabled),
                getString(R.string.enable),
                this::routeToEnableYoutube,
                getString(android.R.string.cancel)));
    }

    private void routeToEnableYoutube() {
        // Opens the streaming sign-up page in a Custom Tab that uses the app's primary colour and
        // slides in from and out to the bottom.
        CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder()
                .setToolbarColor(getResources().getColor(R.color.mc_primary_color))
                                  .setStartAnimations(this, R.anim.slide_in_from_bottom, 0)
                                  .setExitAnimations(this, 0, R.anim.slide_out_to_bottom);

        CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
        String url = "https://www.youtube.com/live_streaming_signup";
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    //----------------------------------------------------------------------------------------------------------------------------------

    @Override
    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    @Override
    public boolean canCloseSettings() {
        // Settings may close only when their first tab is showing; with no fragment reference
        // held, closing is always allowed.
        return Check.andGet(mSettingsFragment, SettingsFragment::isFirstTabActive, () -> true);
    }

    private void updateChatHeight(boolean isPortrait) {
        Check.andRun(mChatLayout, chatLayout -> {
            ViewGroup.LayoutParams chatParams = chatLayout.getLayoutParams();
            chatParams.height = getResources().getDimensionPixelSize(R.dimen.chat_height);
            // Portrait takes the short screen side and landscape the long one; with a 1080 by 1920
            // display the chat is 1080 pixels wide in portrait and 1920 in landscape.
            chatParams.width = isPortrait ? Math.min(screenSize.x, screenSize.y) : Math.max(screenSize.x, screenSize.y);

            // The fading edge layout is given the width as well, not only the layout params, so
            // its fade matches the new size.
            chatLayout.setWidth(chatParams.width);
            chatLayout.setLayoutParams(chatParams);
        }, () -> LogUtil.loge(TAG, "chat container is absent"));
    }

    @Override
    public void render(PlayStreamStateModel stateModel) {

        // A null model leaves the screen as it is.
        if (stateModel == null) {
            return;
        }

        // All view updates run on the UI thread because the controller may call render from any
        // thread. Each model field is passed to Check.andRun together with the view change it
        // drives.
        runOnUiThread(() -> {
            // This visibility is applied to the whole countdown panel, which holds its own cancel
            // button.
            Check.andRun(stateModel.broadcastCancelButtonVisibility,
                    visibility -> UIUtils.changeVisibility(mCountdown, visibility));

            Check.andRun(stateModel.settingsButtonVisibility,
                    visibility -> UIUtils.changeVisibility(mSettingsButton, visibility));

            Check.andRun(stateModel.broadcastStartButtonEnable,
                    enabled -> mBroadcastStartButton.setEnabled(enabled));

            Check.andRun(stateModel.broadcastStartButtonVisibility,
                    visibility -> UIUtils.changeVisibility(mBroadcastStartButton, visibility));

            Check.andRun(stateModel.broadcastStartButtonAnimation, state -> {
                // Any running resize is stopped and the label cleared first, so the text is never
                // drawn at the wrong width during a transition.
                mBroadcastStartButton.clearAnimation();
                mBroadcastStartButton.setText("");
                switch (state) {
                    // State 0 restores the full-width button with its go live text. The progress
                    // view's visibility records the current state: if it is still showing, the
                    // button is animated back to full width and the text returns when the
                    // animation ends; otherwise the width and text are set at once.
                    case 0:
                        if (mBroadcastStartProgress.getVisibility() != View.GONE) {
                            mBroadcastStartProgress.setVisibility(View.GONE);
                            mBroadcastStartButton.startAnimation(
                                    new ResizeAnimation(
                                            mBroadcastStartButton,
                                            getResources().getDimensionPixelSize(R.dimen.button_width),
                                            () -> {
                                                mBroadcastStartButton.setText(R.string.go_live);
                                            }));
                        } else {
                            mBroadcastStartButton.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.button_width);
                            mBroadcastStartButton.setText(R.string.go_live);
                        }
                        break;
                    // State 1 narrows the button to its height, a square shape, and shows the
                    // progress view. The resize is animated only on the first switch into this
                    // state; a repeat sets the width directly.
                    case 1:
                        if (mBroadcastStartProgress.getVisibility() != View.VISIBLE) {
                            mBroadcastStartProgress.setVisibility(View.VISIBLE);
                            mBroadcastStartButton.startAnimation(
                                    new ResizeAnimation(
                                            mBroadcastStartButton,
                                            getResources().getDimensionPixelSize(R.dimen.button_height),
                                            null));
                        } else {
                            mBroadcastStartButton.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.button_height);
                        }
                        break;
                }
                // Needed because the width is sometimes changed directly through the layout
                // params, which does not relayout the view by itself.
                mBroadcastStartButton.requestLayout();
            });

            Check.andRun(stateModel.cameraFacingBack, facingBack -> {});

            Check.andRun(stateModel.chatNeedOffset, needToSetOffset -> {
                    // Stored so a chat fragment created later by loadChatFor also gets the offset;
                    // a fragment that already exists is updated at once, with 0 when no offset is
                    // wanted.
                    mSetChatOffset = needToSetOffset;
                    Check.andRun(mChatFragment, fragment -> {
                        fragment.setChatOffset(needToSetOffset ? mChatBottomOffset : 0);
                    });
            });

            Check.andRun(stateModel.chatButtonActive,
                    value -> mChatButton.setImageResource(value
                            ? R.drawable.ic_chat_show
                            : R.drawable.ic_chat_hide));

            Check.andRun(stateModel.chatContainerAnimation, animationType ->
                    UIUtils.applyContainerAnimation(mChatContainer, animationType,
                            R.anim.slide_in_left, () -> {
                                // When the chat slides in, the chat fragment's onResume is called
                                // so it refreshes after being hidden.
                                Check.andRun(mChatFragment, ChatFragment::onResume);
                            }, R.anim.slide_out_left)
            );

            Check.andRun(stateModel.chatContainerVisibility,
                    visibility -> mChatContainer.setVisibility(visibility));

            Check.andRun(stateModel.settingsContainerAnimation, animationType -> {
                UIUtils.applyContainerAnimation(mSettingsContainer, animationType,
                        R.anim.slide_in_right, Functions.EMPTY_ACTION, R.anim.slide_out_right);
            });

            Check.andRun(stateModel.settingsContainerVisibility,
                    visibility -> mSettingsContainer.setVisibility(visibility));

            Check.andRun(stateModel.endStreamButtonVisibility,
                    visibility -> UIUtils.changeVisibility(mEndStreamButton, visibility));

            Check.andRun(stateModel.liveIndicatorVisibility,
                    visibility -> {
                        // The red circle pulses only while the indicator is visible; hiding it
                        // also cancels and resets the shared animation so the next start begins
                        // fresh.
                        Check.andRun(visibility == View.VISIBLE, () -> {
                            mLiveCircleView.startAnimation(mPulseAnimation);
                        }, () -> {
                            mLiveCircleView.clearAnimation();
                            mPulseAnimation.cancel();
                            mPulseAnimation.reset();
                        });

                        UIUtils.changeVisibility(mLiveIndicatorView, visibility);
                    });

            Check.andRun(stateModel.liveTimeIndicatorSeconds,
                    seconds -> {
                        // Splits the total seconds into hours, minutes and seconds; 3725 seconds
                        // shows as 1 hour, 2 minutes and 5 seconds.
                        mLiveTimeIndicatorView.setText(
                                getString(R.string.live_timer_whours_value,
                                        seconds / 3600, (seconds % 3600) / 60, seconds % 60));
                    });

            Check.andRun(stateModel.microphoneButtonActive, this::showMicrophoneState);

            Check.andRun(stateModel.streamStateDescriptionTextStartingCanceling,
                    isStarting -> mStreamStateDescription.setText(
                            isStarting ? R.string.starting_live_video
                                       : R.string.canceling_live_video));

            Check.andRun(stateModel.streamStateDescriptionVisibility,
                    visibility -> UIUtils.changeVisibility(mStreamStateDescription, visibility));

            // Locking uses the orientation carried in the model, or the current one when the model
            // has none; unlocking hands rotation back to the sensor.
            Check.andRun(stateModel.lockOrientation, needToLockOrientation -> setRequestedOrientation(
                    needToLockOrientation ? (stateModel.orientation != null ? stateModel.orientation : ActivityInfo.SCREEN_ORIENTATION_LOCKED)
                                          : ActivityInfo.SCREEN_ORIENTATION_SENSOR));

            Check.andRun(stateModel.cameraButtonVisibility,
                    visibility -> UIUtils.changeVisibility(mSwitchCameraButton, visibility));

            Check.andRun(stateModel.microphoneButtonVisibility,
                    visibility -> UIUtils.changeVisibility(mMicrophoneButton, visibility));

            Check.andRun(stateModel.chatButtonVisibility,
                    visibility -> UIUtils.changeVisibility(mChatButton, visibility));

            Check.andRun(stateModel.viewCountVisibility,
                    visibility -> UIUtils.changeVisibility(mViewCount, visibility));

            Check.andRun(stateModel.viewCount,
                    viewCount -> mViewCount.setText(String.valueOf(viewCount)));

            // Each destination's icon on the countdown panel is shown when that destination is
            // available and removed from the layout otherwise.
            Check.andRun(stateModel.mirevioAvailable,
                    available -> UIUtils.changeVisibility(mCountdownMirevio, available ? View.VISIBLE : View.GONE));

            Check.andRun(stateModel.facebookAvailable,
                    available -> UIUtils.changeVisibility(mCountdownFacebook, available ? View.VISIBLE : View.GONE));

            Check.andRun(stateModel.youtubeAvailable,
                    available -> UIUtils.changeVisibility(mCountdownYoutube, available ? View.VISIBLE : View.GONE));

            Check.andRun(stateModel.twitchAvailable,
                    available -> UIUtils.changeVisibility(mCountdownTwitch, available ? View.VISIBLE : View.GONE));

            Check.andRun(stateModel.twitterAvailable,
                    available -> UIUtils.changeVisibility(mCountdownTwitter, available ? View.VISIBLE : View.GONE));

            Check.andRun(stateModel.mixerAvailable,
                    available -> UIUtils.changeVisibility(mCountdownMixer, available ? View.VISIBLE : View.GONE));

            Check.andRun(stateModel.periscopeAvailable,
                    available -> UIUtils.changeVisibility(mCountdownPeriscope, available ? View.VISIBLE : View.GONE));

            Check.andRun(stateModel.countdownProgress,
                    progress -> mCountdownProgress.setProgress(progress));

            Check.andRun(stateModel.countdownValue,
                    milliseconds -> mCountdownTimer.setText(String.valueOf(milliseconds)));

            Check.andRun(stateModel.hideKeyboard,
                    canHide -> Check.andRun((boolean) canHide, () -> {
                        com.mirevio.mirevio.common.UIUtils.hideVirtualKeyboard(this);
                    }));
        });
    }

    private void showMicrophoneState(boolean isActive) {
        // The button's activated state before this call holds the previous mute state and is
        // compared with the new one below.
        boolean isMuted = mMicrophoneButton.isActivated();
        mMicrophoneButton.setActivated(isActive);

        // An active value means the microphone is muted, so the icon shows a disabled microphone.
        mMicrophoneButton.setImageResource(isActive
                ? R.drawable.ic_mic_disabled
                : R.drawable.ic_mic_enabled);

        // The toast appears only when the state actually changes, so repeated renders with the
        // same value stay silent; going from unmuted to muted shows the muted message once.
        if (isMuted != isActive) {
            Toast.makeText(this, isActive ? R.string.mic_muted : R.string.mic_unmuted, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAuthFinished() {
    }
}
