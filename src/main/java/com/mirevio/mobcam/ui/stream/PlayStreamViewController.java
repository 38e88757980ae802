/*
 * Turns user gestures, button presses and stream events into changes of one shared
 * PlayStreamStateModel, and hands each resulting diff to the bound view for drawing. The
 * constructor registers a handler per action type; most handlers build a partial model, merge it
 * with applyAndGetDiff and render the returned diff. bindView draws the full model, restarts the
 * live clock if needed, starts the interactor and feeds its stream-state events back into the same
 * handlers through reactOnAction; unbindView stops the interactor and disposes every subscription.
 * The countdown and live timers run on RxJava intervals and compute their values from timestamps
 * kept in the state model. Save and restore actions write the model into a Bundle as a string so
 * it survives recreation.
 */
package com.mirevio.mobcam.ui.stream;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.Constants;
import com.mirevio.mobcam.ui.base.ViewController;
import com.mirevio.mobcam.ui.stream.rendering.ILiveVideoBroadcaster;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.model.StagedBroadcastError;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;
import com.mirevio.mirevio.ui.button.RealmButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.HttpException;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PlayStreamViewController extends ViewController<PlayStreamView, PlayStreamAction> {

    // Bundle key under which the state model's string form is saved and read back.
    private static final String STATE_STATEMODEL = "statemodel";
    private PlayStreamInteractor interactor;
    // Holds everything the view shows; the restore action replaces the whole object, so handlers
    // read it when they run rather than keeping a reference.
    private PlayStreamStateModel stateModel;
    private Disposable mCountdownSubscription;
    private Disposable mLiveTimerSubscription;
    private Disposable mCameraSwitchSubscription;
    private Disposable mStreamStateSubscription;
    // Flipped on each switch-camera press and set back to false when the one-second timer fires;
    // no shown code reads it anywhere else.
    private boolean switchCameraChanger;
    private AnalyticsHelper mAnalyticsHelper;

    @Inject
    public PlayStreamViewController(PlayStreamInteractor interactor, AnalyticsHelper analyticsHelper) {
        this.interactor = interactor;
        mAnalyticsHelper = analyticsHelper;
        stateModel = new PlayStreamStateModel();

        addSupportedAction(PlayStreamAction.PlayStreamStartingStreamAction.class, action -> {
            // Stored before the countdown starts because every countdown tick computes the
            // remaining time from this timestamp.
            stateModel.countdownTimestamp = System.currentTimeMillis();
            render(stateModel.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.StreamStartingState)));
            startCountdownTimer();
        });

        addSupportedAction(PlayStreamAction.PlayStreamCancelingStreamAction.class, action -> {
            render(stateModel.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.StreamCancelingState)));
        });

        addSupportedAction(PlayStreamAction.PlayStreamPreviewStreamAction.class, action-> {
            stopCountdownTimer();
            stopLiveTimer();
            render(stateModel.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.StreamPreviewState)));
        });

        addSupportedAction(PlayStreamAction.PlayStreamLiveStreamAction.class, action-> {
            // Applies the live preset first and then overwrites liveTimestamp with the action's
            // start time, so the live clock counts from the broadcast start and not from when this
            // action arrived.
            render(stateModel.applyAndGetDiff(new PlayStreamStateModel(model -> {
                PlayStreamStateModel.StreamLiveState.transform(model);
                model.liveTimestamp = action.getStartTimestamp();
            })));
            // startLiveTimer also stops the countdown timer, so the countdown cannot keep
            // rendering once the stream is live.
            startLiveTimer();
        });

        addSupportedAction(PlayStreamAction.PlayStreamSwitchCameraButtonAction.class, action -> {
            switchCameraChanger = !switchCameraChanger;

            // A new switch is issued only when no timer is pending, so a second press within one
            // second of a switch flips the flag but does not call switchCamera again.
            if (mCameraSwitchSubscription == null || mCameraSwitchSubscription.isDisposed()) {
                // switchCamera runs at subscription, so the first press switches at once and the
                // 1000 ms timer only keeps the window closed; with no scheduler given,
                // Observable.timer delivers on RxJava's computation scheduler.
                mCameraSwitchSubscription = Observable.timer(1000L, TimeUnit.MILLISECONDS)
                        .doOnSubscribe(disposable -> interactor.switchCamera())
                        .subscribe(aLong -> {
                            if (switchCameraChanger) {
                                switchCameraChanger = false;
                            }
                        });
            }
        });

        addSupportedAction(PlayStreamAction.PlayStreamSwipeToRightAction.class, action -> {
            // With settings open, a right swipe closes them only if the view allows it; with
            // settings closed, it shows chat if chat is hidden and otherwise does nothing.
            Check.andRun(stateModel.isSettingsVisible(),
                // true
                    () -> Check.andRun(canCloseSettings(), this::closeSettings),
                // false
                    () -> Check.andRun(!stateModel.isChatVisible(), this::showChat));
        });

        // In preview with settings closed, a left swipe hides chat when it is visible and opens
        // settings when it is not; outside preview it can only hide chat.
        addSupportedAction(PlayStreamAction.PlayStreamSwipeToLeftAction.class, action -> {
            // If preview then we can open settings, otherwise only hide chat
            if (stateModel.isPreview()) {
                // only while settings are not visible
                Check.andRun(!stateModel.isSettingsVisible(),
                        () -> Check.andRun(stateModel.isChatVisible(),
                                this::hideChat,
                                this::openSettings));
            } else {
                Check.andRun(stateModel.isChatVisible(), this::hideChat);
            }
        });

        addSupportedAction(PlayStreamAction.PlayStreamChatButtonButtonAction.class, action -> {
            // Chooses between hiding and showing from the chat container's visibility field alone.
            Check.andRun(Check.ifEquals(stateModel.chatContainerVisibility, View.VISIBLE),
                    this::hideChat,
                    this::showChat
            );
        });

        addSupportedAction(PlayStreamAction.PlayStreamMicrophoneButtonAction.class, action -> {
            // Starts empty so that only microphoneButtonActive is merged into the model.
            PlayStreamStateModel set = new PlayStreamStateModel();
            // An active button means muted: true unmutes and clears the flag, while false or null
            // mutes and sets it; analytics then receives the new value.
            if (Check.ifEquals(stateModel.microphoneButtonActive, true)) {
                set.microphoneButtonActive = false;
                interactor.unmute();
            } else {
                set.microphoneButtonActive = true;
                interactor.mute();
            }
            mAnalyticsHelper.microphone(set.microphoneButtonActive);

            render(stateModel.applyAndGetDiff(set));
        });

        addSupportedAction(PlayStreamAction.PlayStreamBroadcastStartButtonAction.class, action -> {
            interactor.startStream();
        });

        addSupportedAction(PlayStreamAction.PlayStreamEndStreamButtonAction.class, action -> {
            interactor.stopStream();
        });

        // Shows the canceling state before stopping, so the screen changes even before any
        // stream-state event comes back.
        addSupportedAction(PlayStreamAction.PlayStreamBroadcastCancelButtonAction.class, action -> {
            render(stateModel.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.StreamCancelingState)));
            interactor.stopStream();
        });

        addSupportedAction(PlayStreamAction.PlayStreamSettingsButtonAction.class, action -> {
            render(stateModel.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.SettingsVisibleState)));
            mAnalyticsHelper.broadcastSettings();
        });

        // Back closes one layer per press: settings first, then chat, then it stops a running
        // stream; only in preview with both closed does it leave the screen.
        addSupportedAction(PlayStreamAction.PlayStreamBackAction.class, action -> {
            if (Check.ifEquals(stateModel.settingsContainerVisibility, View.VISIBLE)) {
                render(stateModel.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.SettingsInvisibleState)));
            } else if (Check.ifEquals(stateModel.chatContainerVisibility, View.VISIBLE)) {
                render(stateModel.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.ChatInvisibleState)));
            } else if (!stateModel.isPreview()) {
                interactor.stopStream();
            } else {
                view.routeBack();
            }
        });

        addSupportedAction(PlayStreamAction.PlayStreamMuxerStatusAction.class, action -> {
            // A lost connection stops the stream, and a connection issue shows a network error;
            // both checks are independent, so one action can trigger both.
            if (!action.isConnected()) {
                interactor.stopStream();
            }
            if (action.isConnectionIssue()) {
                Check.andRun(view, PlayStreamView::showNetworkError);
            }
        });

        // Unknown hosts map to the network error, HTTP errors to a message read from the response
        // body, and every other error to the throwable's own message.
        addSupportedAction(PlayStreamAction.PlayStreamErrorAction.class, action -> {
            Throwable throwable = action.getError();
            if (throwable instanceof UnknownHostException) {
                Check.andRun(view, PlayStreamView::showNetworkError);
            } else if (throwable instanceof HttpException) {
                try {
                    // When the error body is null, the fallback shows unknown_error.
                    Check.andRun(((HttpException) throwable).response().errorBody(),
                        responseBody -> {
                            // Default that remains when parsing fails or the platform matches
                            // neither case; for example, a body naming another platform leaves
                            // unknown_error to be shown.
                            int errorResId = R.string.unknown_error;
                            try {
                                StagedBroadcastError error = new Gson().fromJson(responseBody.string(), StagedBroadcastError.class);
                                switch (error.platform) {
                                    case GOOGLE:
                                        switch (error.errorType) {
                                            case WAIT_PERIOD:
                                                errorResId = R.string.stage_error_google_wait_period;
                                                break;
                                            case STREAMING_NOT_ENABLED:
                                                // The disabled-YouTube case gets its own dialog and
                                                // returns early so the generic error below is not
                                                // shown as well.
                                                Check.andRun(view, PlayStreamView::showYoutubeDisabledError);
                                                return;
                                            default:
                                                errorResId = R.string.stage_error_google_unknown;
                                                break;
                                        }
                                        break;
                                    case FACEBOOK:
                                        errorResId = R.string.stage_error_fb_expired;
                                        break;
                                }
                            } catch (JsonSyntaxException | IOException e) {
                                // A parse failure is only logged; execution continues and the
                                // default message is still shown.
                                LogUtil.loge(getClass().getSimpleName(), "can't parse " + responseBody, e);
                            }
                            if (view != null) {
                                view.showError(errorResId);
                            }
                        }, () -> Check.andRun(view, view -> view.showError(R.string.unknown_error)));
                } catch (Throwable e) {
                    LogUtil.loge(e);
                    Check.andRun(view, view -> view.showError(throwable.getMessage()));
                }
            } else {
                Check.andRun(view, view -> view.showError(throwable.getMessage()));
            }
        });

        addSupportedAction(PlayStreamAction.PlayStreamStartFailAction.class, action -> {
            // Start failures are ignored once the stream is canceled, so a cancel does not also
            // show a failure message.
            Check.andRun(!stateModel.isStreamCanceled(), () -> {
                Check.andRun(view, PlayStreamView::showStartStreamFail);
            });
        });

        addSupportedAction(PlayStreamAction.PlayStreamUpdateViewCountAction.class, action -> {
            // Only viewCount is set, so the diff carries just the new count.
            render(stateModel.applyAndGetDiff(new PlayStreamStateModel(model -> model.viewCount = action.getCount())));
        });

        addSupportedAction(PlayStreamAction.PlayStreamUpdateSocialPlatformsAction.class, action -> {
            PlayStreamStateModel set = new PlayStreamStateModel();
            // If the action carries no users map, set stays empty and nothing about the platforms
            // changes.
            updateSocialNetworksState(action, set);
            render(stateModel.applyAndGetDiff(set));
        });

        addSupportedAction(PlayStreamAction.PlayStreamSaveState.class, action -> {
            Bundle savedState = action.getBundle();
            interactor.saveState(savedState);
            // Orientation is written into the model right before it is turned into a string, so it
            // becomes part of the saved state.
            stateModel.orientation = action.getOrientation();
            savedState.putString(STATE_STATEMODEL, stateModel.toString());
        });

        addSupportedAction(PlayStreamAction.PlayStreamRestoreState.class, action -> {
            Bundle restoredState = action.getBundle();
            interactor.restoreState(restoredState);
            // The model is replaced only when a saved string exists, and the restored model is not
            // rendered here; bindView later draws whatever model is current.
            Check.andRun(restoredState.getString(STATE_STATEMODEL, null),
                    statemodel -> stateModel = PlayStreamStateModel.fromJson(statemodel, PlayStreamStateModel.class));
        });

        // Registered with an empty body so NoAction is accepted and ignored.
        addSupportedAction(PlayStreamAction.NoAction.class, noAction -> {
        });
    }

    @Override
    public void bindView(PlayStreamView view) {
        super.bindView(view);

        // Renders the whole model rather than a diff, so a freshly bound view gets every field.
        render(stateModel);

        // When bound in the middle of a broadcast, the live clock resumes from the stored
        // liveTimestamp, so elapsed time stays correct across rebinds.
        Check.andRun(Check.ifEquals(stateModel.liveIndicatorVisibility, View.VISIBLE),
                this::startLiveTimer);

        interactor.start();
        // Interactor events go through the same handlers as UI actions, so stream changes and user
        // input share one state path.
        mStreamStateSubscription = interactor.getStreamStateSubject().subscribe(this::reactOnAction);

        // Re-applies the saved mute state to the interactor; null counts as unmuted.
        if (stateModel.microphoneButtonActive != null && stateModel.microphoneButtonActive) {
            interactor.mute();
        } else {
            interactor.unmute();
        }
        view.loadChatFor(interactor.getUser());
    }

    @Override
    public void unbindView() {
        // Stops the interactor, then disposes all four subscriptions, before the base unbind runs.
        interactor.stop();
        Check.andRun(mLiveTimerSubscription, Disposable::dispose);
        Check.andRun(mCountdownSubscription, Disposable::dispose);
        Check.andRun(mCameraSwitchSubscription, Disposable::dispose);
        Check.andRun(mStreamStateSubscription, Disposable::dispose);
        super.unbindView();
    }

    private void render(PlayStreamStateModel model) {
        Check.andRun(view, view -> view.render(model));
    }

    private boolean canCloseSettings() {
        // Returns false when no view is bound, so settings stay open.
        return Check.andGet(view, PlayStreamView::canCloseSettings, () -> false);
    }

    private void showChat() {
        render(stateModel.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.ChatVisibleState)));
        mAnalyticsHelper.chat(true);
    }

    private void hideChat() {
        render(stateModel.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.ChatInvisibleState)));
        mAnalyticsHelper.chat(false);
    }

    private void openSettings() {
        render(stateModel.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.SettingsVisibleState)));
        mAnalyticsHelper.broadcastSettings();
    }

    private void closeSettings() {
        render(stateModel.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.SettingsInvisibleState)));
    }

    private void startCountdownTimer() {
        stopCountdownTimer();
        // Ticks every COUNTDOWN/100 ms, about 100 ticks per countdown, and each tick reads the
        // wall clock instead of counting ticks, so late ticks cause no drift.
        mCountdownSubscription = Observable.interval(Constants.COUNTDOWN / 100L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Draws full progress, 100, as soon as the timer is subscribed, before the
                    // first tick.
                    Check.andRun(view, view -> view.render(stateModel.applyAndGetDiff(new PlayStreamStateModel(model -> model.countdownProgress = 100))));
                })
                .subscribe(aLong -> {
                    PlayStreamStateModel set = new PlayStreamStateModel();
                    // Percent of time left, floored at 0; for example, with a 3000 ms countdown
                    // and 750 ms elapsed, 2250 * 100 / 3000 gives 75.
                    set.countdownProgress = Math.max(0,
                            (int) ((Constants.COUNTDOWN - (System.currentTimeMillis() - stateModel.countdownTimestamp)) * 100L / Constants.COUNTDOWN));
                    // Seconds left, rounded to the nearest second by adding 500 before dividing;
                    // for example, 2600 ms left gives 3100 / 1000 = 3, and 2250 ms gives 2.
                    set.countdownValue = Math.max(0, (int) (Constants.COUNTDOWN - (System.currentTimeMillis() - stateModel.countdownTimestamp) + 500)) / 1000;
                    Check.andRun(view, view -> view.render(stateModel.applyAndGetDiff(set)));
                    // The timer stops itself after rendering progress 0.
                    Check.andRun(set.countdownProgress == 0, this::stopCountdownTimer);
                }, LogUtil::loge);
    }

    private void startLiveTimer() {
        stopCountdownTimer();
        stopLiveTimer();
        // Each tick recomputes elapsed seconds from liveTimestamp, and a first value is rendered
        // at subscription so the clock does not wait a full second.
        mLiveTimerSubscription = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    PlayStreamStateModel set = new PlayStreamStateModel();
                    set.liveTimeIndicatorSeconds = Math.abs((System.currentTimeMillis() - stateModel.liveTimestamp)/1000);
                    Check.andRun(view, view -> view.render(stateModel.applyAndGetDiff(set)));
                })
                .subscribe(time -> {
                    PlayStreamStateModel set = new PlayStreamStateModel();
                    set.liveTimeIndicatorSeconds = (System.currentTimeMillis() - stateModel.liveTimestamp) / 1000;
                    Check.andRun(view, view -> view.render(stateModel.applyAndGetDiff(set)));
                }, LogUtil::loge);
    }

    private void stopCountdownTimer() {
        Check.andRun(mCountdownSubscription, Disposable::dispose);
        // Cleared so that later checks and restarts see that no countdown is running.
        mCountdownSubscription = null;
    }

    private void stopLiveTimer() {
        Check.andRun(mLiveTimerSubscription, Disposable::dispose);
        // Cleared so that later checks and restarts see that no live timer is running.
        mLiveTimerSubscription = null;
    }

    public void setLiveVideoBroadcaster(ILiveVideoBroadcaster liveVideoBroadcaster) {
        interactor.setLiveVideoBroadcaster(liveVideoBroadcaster);
    }

    public SurfaceHolder.Callback getSurfaceHolderCallback() {
        // The interactor itself acts as the surface callback.
        return interactor;
    }

    private void updateSocialNetworksState(@NonNull PlayStreamAction.PlayStreamUpdateSocialPlatformsAction action,
                                           @NonNull PlayStreamStateModel set) {
        // When a users map is present, every platform flag is computed from it and the disabled
        // set.
        Check.andRun(action.getRealmUsers(), realmUsers -> {
            // Mirevio is marked available whenever a users map is present, regardless of its
            // contents.
            set.mirevioAvailable = true;
            set.facebookAvailable = getRealmState(Platform.FACEBOOK, realmUsers, action.getDisabledPlatforms());
            set.twitchAvailable = getRealmState(Platform.TWITCH, realmUsers, action.getDisabledPlatforms());
            set.youtubeAvailable = getRealmState(Platform.GOOGLE, realmUsers, action.getDisabledPlatforms());
            set.twitterAvailable = getRealmState(Platform.TWITTER, realmUsers, action.getDisabledPlatforms());
            set.mixerAvailable = getRealmState(Platform.MIXER, realmUsers, action.getDisabledPlatforms());
            set.periscopeAvailable = getRealmState(Platform.PERISCOPE, realmUsers, action.getDisabledPlatforms());
        });
    }

    private boolean getRealmState(@NonNull Platform platform,
                                  @NonNull Map<Platform, RealmUser> users,
                                  @NonNull Set<Platform> disabledPlatforms) {
        // True only when the platform has a user entry and is not disabled; a missing user gives
        // UNAVAILABLE and a disabled one gives DEACTIVATED, and both return false.
        return Check.andGet(users.get(platform),
             user -> disabledPlatforms.contains(platform)
                                ? RealmButton.State.DEACTIVATED
                                : RealmButton.State.ACTIVATED,
             () -> RealmButton.State.UNAVAILABLE) == RealmButton.State.ACTIVATED;
    }
}
