/*
 * Looks up each of the activity's view fields by resource id in a source view and stores it on the
 * activity. It then loads a pulse animation and a chat offset in pixels from the source's
 * resources. The one-argument constructor searches the activity window's decor view. unbind nulls
 * the view fields and the stored target, so it can run only once per binding; a second call
 * throws.
 */
package com.mirevio.mobcam.ui.stream;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevio.mobcam.R;
import com.mirevio.mobcam.view.FadingEdgeLayout;

import net.majorkernelpanic.streaming.gl.SurfaceView;

public class PlayStreamActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private PlayStreamActivity target;

  @UiThread
  public PlayStreamActivity_ViewBinding(PlayStreamActivity target) {
    // Views are found only if the activity's layout is already attached to the window when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayStreamActivity_ViewBinding(PlayStreamActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the source, and the quoted string names
    // the field in that error. The AsType variant also fails if the view is not of the given
    // class.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.play_stream_surface, "field 'mSurfaceView'", SurfaceView.class);
    target.mSwitchCameraButton = Utils.findRequiredViewAsType(source, R.id.play_stream_switch_camera, "field 'mSwitchCameraButton'", AppCompatImageView.class);
    target.mMicrophoneButton = Utils.findRequiredViewAsType(source, R.id.play_stream_microphone, "field 'mMicrophoneButton'", AppCompatImageView.class);
    // The plain lookup does no cast, so this field only needs to accept a View.
    target.mSettingsButton = Utils.findRequiredView(source, R.id.play_stream_settings, "field 'mSettingsButton'");
    target.mChatButton = Utils.findRequiredViewAsType(source, R.id.play_stream_chat, "field 'mChatButton'", AppCompatImageView.class);
    target.mBroadcastStartButton = Utils.findRequiredViewAsType(source, R.id.play_stream_start, "field 'mBroadcastStartButton'", TextView.class);
    target.mBroadcastStartProgress = Utils.findRequiredView(source, R.id.play_stream_start_progress, "field 'mBroadcastStartProgress'");
    target.mBroadcastCancelButton = Utils.findRequiredView(source, R.id.play_stream_cancel, "field 'mBroadcastCancelButton'");
    target.mLiveIndicatorView = Utils.findRequiredView(source, R.id.play_stream_live_indicator, "field 'mLiveIndicatorView'");
    target.mLiveCircleView = Utils.findRequiredView(source, R.id.play_stream_live_circle, "field 'mLiveCircleView'");
    target.mLiveTimeIndicatorView = Utils.findRequiredViewAsType(source, R.id.play_stream_live_time_indicator, "field 'mLiveTimeIndicatorView'", TextView.class);
    target.mViewCount = Utils.findRequiredViewAsType(source, R.id.play_stream_view_count, "field 'mViewCount'", TextView.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.play_stream_chat_layout, "field 'mChatLayout'", FadingEdgeLayout.class);
    target.mChatContainer = Utils.findRequiredView(source, R.id.play_stream_chat_container, "field 'mChatContainer'");
    target.mStreamStateDescription = Utils.findRequiredViewAsType(source, R.id.play_stream_stream_state_description, "field 'mStreamStateDescription'", TextView.class);
    target.mEndStreamButton = Utils.findRequiredView(source, R.id.play_stream_end, "field 'mEndStreamButton'");
    target.mSettingsContainer = Utils.findRequiredView(source, R.id.play_stream_settings_container, "field 'mSettingsContainer'");
    target.mCountdown = Utils.findRequiredView(source, R.id.play_stream_countdown, "field 'mCountdown'");
    // The countdown ids lack the play_stream prefix but are searched in the same source view, so
    // they must be inside it.
    target.mCountdownCancelButton = Utils.findRequiredView(source, R.id.countdown_cancel, "field 'mCountdownCancelButton'");
    target.mCountdownTimer = Utils.findRequiredViewAsType(source, R.id.countdown_timer, "field 'mCountdownTimer'", TextView.class);
    target.mCountdownProgress = Utils.findRequiredViewAsType(source, R.id.countdown_progressbar, "field 'mCountdownProgress'", ProgressBar.class);
    target.mCountdownMirevio = Utils.findRequiredView(source, R.id.countdown_mirevio, "field 'mCountdownMirevio'");
    target.mCountdownFacebook = Utils.findRequiredView(source, R.id.countdown_facebook, "field 'mCountdownFacebook'");
    target.mCountdownYoutube = Utils.findRequiredView(source, R.id.countdown_youtube, "field 'mCountdownYoutube'");
    target.mCountdownTwitch = Utils.findRequiredView(source, R.id.countdown_twitch, "field 'mCountdownTwitch'");
    target.mCountdownTwitter = Utils.findRequiredView(source, R.id.countdown_twitter, "field 'mCountdownTwitter'");
    target.mCountdownMixer = Utils.findRequiredView(source, R.id.countdown_mixer, "field 'mCountdownMixer'");
    target.mCountdownPeriscope = Utils.findRequiredView(source, R.id.countdown_periscope, "field 'mCountdownPeriscope'");

    // Resources come from the source view's context, which is the activity's own context when the
    // one-argument constructor is used.
    Context context = source.getContext();
    Resources res = context.getResources();
    // The animation is not a view, so unbind leaves it and the offset below on the activity.
    target.mPulseAnimation = AnimationUtils.loadAnimation(context, R.anim.pulsate);
    // getDimensionPixelSize converts the dimension to whole pixels for the current screen density.
    target.mChatBottomOffset = res.getDimensionPixelSize(R.dimen.chat_bottom_offset);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below can still
    // reach the activity.
    PlayStreamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the exception above.
    this.target = null;

    target.mSurfaceView = null;
    target.mSwitchCameraButton = null;
    target.mMicrophoneButton = null;
    target.mSettingsButton = null;
    target.mChatButton = null;
    target.mBroadcastStartButton = null;
    target.mBroadcastStartProgress = null;
    target.mBroadcastCancelButton = null;
    target.mLiveIndicatorView = null;
    target.mLiveCircleView = null;
    target.mLiveTimeIndicatorView = null;
    target.mViewCount = null;
    target.mChatLayout = null;
    target.mChatContainer = null;
    target.mStreamStateDescription = null;
    target.mEndStreamButton = null;
    target.mSettingsContainer = null;
    target.mCountdown = null;
    target.mCountdownCancelButton = null;
    target.mCountdownTimer = null;
    target.mCountdownProgress = null;
    target.mCountdownMirevio = null;
    target.mCountdownFacebook = null;
    target.mCountdownYoutube = null;
    target.mCountdownTwitch = null;
    target.mCountdownTwitter = null;
    target.mCountdownMixer = null;
    target.mCountdownPeriscope = null;
  }
}
