/*
 * Holds the stream screen's view state as boxed, mostly public fields, and defines named
 * StateTransformation lambdas that set groups of those fields for each broadcast phase (preview,
 * starting, canceling, live) and for opening or closing the chat and settings panels.
 * Transformations are applied through ViewStateModel.applyViewState, either by the one-argument
 * constructor or by other transformations that chain ChatVisibleState and ChatInvisibleState.
 * applyAndGetDiff folds a second model into this one field by field and returns a new model
 * carrying only the values that Check passed on, leaving its other wrapper fields null.
 */
package com.mirevio.mobcam.ui.stream;

import android.view.View;

import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.ui.base.ModelComparator;
import com.mirevio.mobcam.ui.base.StateTransformation;
import com.mirevio.mobcam.ui.base.ViewStateModel;
import com.mirevio.mirevio.data.model.User;

import io.reactivex.annotations.NonNull;

/**
 * The transformations below have block bodies with no return value, so each mutates the model
 * handed to it in place; applying two in a row leaves the later one's values wherever they
 * overlap.
 */
public class PlayStreamStateModel extends ViewStateModel implements ModelComparator<PlayStreamStateModel> {
    //region state transformations

    // Toggle view states
    public static StateTransformation<PlayStreamStateModel> StreamStartingState = stateModel -> {
        // Starting leaves preview and clears any earlier cancel, so both isPreview() and
        // isStreamCanceled() report false while the stream comes up.
        stateModel.isPreview = false;
        stateModel.isStreamCanceled = false;

        // The start button is disabled as well as hidden; StreamPreviewState is the only
        // transformation here that enables it again.
        stateModel.broadcastStartButtonEnable = false;
        stateModel.broadcastStartButtonVisibility = View.GONE;

        // True picks the starting wording per the field's own comment, though the description row
        // is set to GONE in the same step, so only the flag is prepared.
        stateModel.streamStateDescriptionTextStartingCanceling = true;
        stateModel.streamStateDescriptionVisibility = View.GONE;

        // The cancel button is shown where the start button was hidden, and the settings button is
        // hidden for the starting phase.
        stateModel.broadcastCancelButtonVisibility = View.VISIBLE;

        stateModel.settingsButtonVisibility = View.GONE;
    };


    /**
     * Canceling sets isStreamCanceled so isStreamCanceled() turns true; it leaves the start button
     * fields untouched, so after StreamStartingState the start button stays disabled and GONE
     * until another transformation resets it.
     */
    public static StateTransformation<PlayStreamStateModel> StreamCancelingState = stateModel -> {
        stateModel.isPreview = false;
        stateModel.isStreamCanceled = true;

        // False picks the canceling wording, while the description row stays GONE and the cancel
        // button disappears.
        stateModel.streamStateDescriptionTextStartingCanceling = false;
        stateModel.streamStateDescriptionVisibility = View.GONE;

        stateModel.broadcastCancelButtonVisibility = View.GONE;

        stateModel.streamStateDescriptionVisibility = View.GONE;

    };

    /**
     * Opening chat marks the chat button active and pairs animation code 1 with VISIBLE;
     * ChatInvisibleState writes 2 with INVISIBLE, and code 1 is written nowhere else in this
     * class.
     */
    public static StateTransformation<PlayStreamStateModel> ChatVisibleState = stateModel -> {
        stateModel.chatContainerAnimation = 1;
        stateModel.chatContainerVisibility = View.VISIBLE;
        stateModel.chatButtonActive = true;
    };

    public static StateTransformation<PlayStreamStateModel> ChatInvisibleState = stateModel -> {
        stateModel.chatButtonActive = false;

        stateModel.chatContainerAnimation = 2;
        // INVISIBLE rather than GONE, and since isChatVisible() accepts only VISIBLE it returns
        // false after this state.
        stateModel.chatContainerVisibility = View.INVISIBLE;
    };

    /**
     * Opening settings pairs settings animation code 1 with VISIBLE, mirroring the chat states,
     * and isSettingsVisible() then returns true.
     */
    public static StateTransformation<PlayStreamStateModel> SettingsVisibleState = stateModel -> {
        stateModel.settingsContainerAnimation = 1;
        stateModel.settingsContainerVisibility = View.VISIBLE;

        // Hide non essential buttons
        stateModel.settingsButtonVisibility = View.GONE;
        // Together with the settings button, the camera, microphone, chat and start buttons become
        // GONE; SettingsInvisibleState sets exactly these five back to VISIBLE.
        stateModel.cameraButtonVisibility = View.GONE;
        stateModel.microphoneButtonVisibility = View.GONE;
        stateModel.chatButtonVisibility = View.GONE;
        stateModel.broadcastStartButtonVisibility = View.GONE;

        // The keyboard flag is cleared on opening and set on closing, so closing settings is the
        // transition that sets hideKeyboard.
        stateModel.hideKeyboard = false;
    };

    /**
     * Closing settings reverses SettingsVisibleState: animation code 2 with INVISIBLE, and the
     * same five buttons made VISIBLE again.
     */
    public static StateTransformation<PlayStreamStateModel> SettingsInvisibleState = stateModel -> {
        stateModel.settingsContainerAnimation = 2;
        stateModel.settingsContainerVisibility = View.INVISIBLE;

        // Show buttons
        stateModel.settingsButtonVisibility = View.VISIBLE;
        stateModel.cameraButtonVisibility = View.VISIBLE;
        stateModel.microphoneButtonVisibility = View.VISIBLE;
        stateModel.chatButtonVisibility = View.VISIBLE;
        stateModel.broadcastStartButtonVisibility = View.VISIBLE;

        stateModel.hideKeyboard = true;

        // chatNeedOffset becomes true here as in preview; StreamLiveState is the only
        // transformation that sets it false.
        stateModel.chatNeedOffset = true;
    };


    /**
     * Going live locks orientation and shows the live indicator, end button and view count;
     * StreamPreviewState undoes each of these.
     */
    public static StateTransformation<PlayStreamStateModel> StreamLiveState = stateModel -> {
        stateModel.isPreview = false;
        stateModel.lockOrientation = true;
        stateModel.liveIndicatorVisibility = View.VISIBLE;
        stateModel.endStreamButtonVisibility = View.VISIBLE;
        stateModel.viewCountVisibility = View.VISIBLE;

        stateModel.broadcastStartButtonVisibility = View.GONE;
        // The start button animation goes back to 0, the same value preview writes; 0 is the only
        // value these transformations ever put there.
        stateModel.broadcastStartButtonAnimation = 0;

        stateModel.chatNeedOffset = false;

        stateModel.settingsButtonVisibility = View.GONE;
        stateModel.broadcastCancelButtonVisibility = View.GONE;
        stateModel.streamStateDescriptionVisibility = View.GONE;
        stateModel.cameraButtonVisibility = View.VISIBLE;
        stateModel.microphoneButtonVisibility = View.VISIBLE;
        stateModel.chatButtonVisibility = View.VISIBLE;
        // Only the settings panel's visibility is forced here; settingsContainerAnimation keeps
        // whatever value it had before.
        stateModel.settingsContainerVisibility = View.INVISIBLE;
        // Chat is applied last so its fields win; every live transition therefore opens the chat
        // panel with animation code 1 and the chat button active.
        ViewStateModel.applyViewState(stateModel, ChatVisibleState);

    };


    // Stream is in preview: show all features needed to prepare the stream
    public static StateTransformation<PlayStreamStateModel> StreamPreviewState = stateModel -> {

        // Chat is closed first and the preview fields are set after it, so nothing later in this
        // lambda is overridden; the chat button stays VISIBLE but inactive.
        ViewStateModel.applyViewState(stateModel, PlayStreamStateModel.ChatInvisibleState);

        stateModel.isPreview = true;
        // liveTimestamp is zeroed on every return to preview; no transformation sets it to
        // anything else, so nonzero values come only through applyAndGetDiff or direct writes.
        stateModel.liveTimestamp = 0L;
        stateModel.liveIndicatorVisibility = View.GONE;
        // The end button and view count use INVISIBLE while the live indicator uses GONE, so in
        // Android layouts the first two keep their space during preview.
        stateModel.endStreamButtonVisibility = View.INVISIBLE;
        stateModel.viewCountVisibility = View.INVISIBLE;

        stateModel.broadcastCancelButtonVisibility = View.GONE;
        stateModel.streamStateDescriptionVisibility = View.GONE;

        stateModel.broadcastCancelButtonVisibility = View.GONE;
        stateModel.streamStateDescriptionVisibility = View.GONE;

        stateModel.broadcastStartButtonVisibility = View.VISIBLE;
        // Preview is the only state that re-enables the start button after StreamStartingState
        // disabled it.
        stateModel.broadcastStartButtonEnable = true;
        stateModel.broadcastStartButtonAnimation = 0;

        stateModel.chatNeedOffset = true;

        stateModel.settingsButtonVisibility = View.VISIBLE;

        // Force show settings buttons
        stateModel.settingsContainerVisibility = View.INVISIBLE;

        // With the settings container forced INVISIBLE just above, these buttons become VISIBLE
        // whether or not settings were open, so entering preview always shows the controls with
        // the settings panel closed.
        stateModel.settingsButtonVisibility = View.VISIBLE;
        stateModel.cameraButtonVisibility = View.VISIBLE;
        stateModel.microphoneButtonVisibility = View.VISIBLE;
        stateModel.chatButtonVisibility = View.VISIBLE;

        // Orientation is unlocked, undoing the lock set by StreamLiveState.
        stateModel.lockOrientation = false;
    };


    //endregion

    public User chatData;
    /**
     * viewCount and the fields down to orientation are never written by the transformations above;
     * they change only through applyAndGetDiff or direct assignment.
     */
    public Integer viewCount;
    // LIVE time
    public Long liveTimeIndicatorSeconds;
    public Integer countdownValue;
    public Long countdownTimestamp;
    public Integer countdownProgress;
    public Integer orientation;

    /**
     * Protected, so code outside this package and its subclasses reads these through isPreview()
     * and isStreamCanceled(), which return a plain boolean.
     */
    protected Boolean isStreamCanceled;
    protected Boolean isPreview;

    /**
     * Visibility fields hold Android View constants (VISIBLE, INVISIBLE or GONE) as written by the
     * transformations.
     */
    public Integer settingsButtonVisibility;
    public Integer liveIndicatorVisibility;
    public Integer viewCountVisibility;
    public Integer cameraButtonVisibility;
    public Integer microphoneButtonVisibility;
    public Integer endStreamButtonVisibility;
    public Integer broadcastStartButtonVisibility;
    public Integer chatButtonVisibility;
    /**
     * A primitive boolean, unlike its neighbours, so a new model, including every diff model,
     * starts with false here rather than null.
     */
    public boolean hideKeyboard;

    /**
     * Per-platform availability flags; no transformation sets them, so they change only through
     * applyAndGetDiff or direct writes.
     */
    public Boolean mirevioAvailable;
    public Boolean facebookAvailable;
    public Boolean youtubeAvailable;
    public Boolean twitchAvailable;
    public Boolean mixerAvailable;
    public Boolean twitterAvailable;
    public Boolean periscopeAvailable;



    public Boolean broadcastStartButtonEnable;
    /**
     * The transformations here only ever write 0 into broadcastStartButtonAnimation.
     */
    public Integer broadcastStartButtonAnimation;

    public Boolean streamStateDescriptionTextStartingCanceling; // true -starting, false-canceling
    public Integer streamStateDescriptionVisibility;
    public Integer broadcastCancelButtonVisibility;

    /**
     * The chat and settings containers each pair an animation code with a visibility; the
     * transformations write 1 with VISIBLE and 2 with INVISIBLE.
     */
    public Integer chatContainerAnimation;
    public Integer chatContainerVisibility;

    public Boolean chatNeedOffset;
    public Boolean chatButtonActive;

    public Integer settingsContainerAnimation;
    public Integer settingsContainerVisibility;

    /**
     * cameraFacingBack and microphoneButtonActive are not touched by any transformation, so camera
     * and microphone state reach the view only through the diff.
     */
    public Boolean cameraFacingBack;
    public Boolean microphoneButtonActive;
    public Long liveTimestamp;
    /**
     * True only after StreamLiveState and false after StreamPreviewState; the other states leave
     * it as it was.
     */
    public Boolean lockOrientation;


    /**
     * Leaves every wrapper field null and hideKeyboard false; applyAndGetDiff starts its diff from
     * this blank state.
     */
    public PlayStreamStateModel() {
    }

    /**
     * Builds a model from one transformation; for example, new
     * PlayStreamStateModel(StreamPreviewState) gives isPreview() true with the start button
     * VISIBLE and enabled, while fields that transformation skips stay null.
     */
    public PlayStreamStateModel(@NonNull StateTransformation<PlayStreamStateModel> transformation) {
        ViewStateModel.applyViewState(this, transformation);
    }

    /**
     * Folds model into this one: each block below passes this model's current value and the
     * incoming one to Check.notEqualsAndRunWithSecond, and the callback writes its argument into
     * both this model and diffModel, so the two agree on every field passed on. For example, if
     * this.viewCount is 5 and the viewCount callback fires with 7, this.viewCount and
     * diffModel.viewCount both become 7, while wrapper fields whose callback never ran stay null
     * in diffModel.
     */
    @Override
    public PlayStreamStateModel applyAndGetDiff(PlayStreamStateModel model) {
        //Diff model
        PlayStreamStateModel diffModel = new PlayStreamStateModel();

        // The blocks are independent, so their order does not change the result; each field
        // declared in this class has its own block, and a new field needs one here or it never
        // reaches this model or the diff.
        Check.notEqualsAndRunWithSecond(microphoneButtonActive, model.microphoneButtonActive, microphoneButtonActive -> {
            this.microphoneButtonActive = microphoneButtonActive;
            diffModel.microphoneButtonActive = microphoneButtonActive;
        });

        Check.notEqualsAndRunWithSecond(settingsButtonVisibility, model.settingsButtonVisibility, settingsButtonVisibility -> {
            this.settingsButtonVisibility = settingsButtonVisibility;
            diffModel.settingsButtonVisibility = settingsButtonVisibility;
        });

        Check.notEqualsAndRunWithSecond(chatButtonActive, model.chatButtonActive, chatButtonActive -> {
            this.chatButtonActive = chatButtonActive;
            diffModel.chatButtonActive = chatButtonActive;
        });


        Check.notEqualsAndRunWithSecond(broadcastStartButtonEnable, model.broadcastStartButtonEnable, broadcastStartButtonEnable -> {
            this.broadcastStartButtonEnable = broadcastStartButtonEnable;
            diffModel.broadcastStartButtonEnable = broadcastStartButtonEnable;
        });

        Check.notEqualsAndRunWithSecond(broadcastStartButtonAnimation, model.broadcastStartButtonAnimation, broadcastStartButtonAnimation -> {
            this.broadcastStartButtonAnimation = broadcastStartButtonAnimation;
            diffModel.broadcastStartButtonAnimation = broadcastStartButtonAnimation;
        });

        Check.notEqualsAndRunWithSecond(broadcastStartButtonVisibility, model.broadcastStartButtonVisibility, broadcastStartButtonVisibility -> {
            this.broadcastStartButtonVisibility = broadcastStartButtonVisibility;
            diffModel.broadcastStartButtonVisibility = broadcastStartButtonVisibility;
        });

        Check.notEqualsAndRunWithSecond(chatNeedOffset, model.chatNeedOffset, chatNeedOffset -> {
            this.chatNeedOffset = chatNeedOffset;
            diffModel.chatNeedOffset = chatNeedOffset;
        });

        Check.notEqualsAndRunWithSecond(liveIndicatorVisibility, model.liveIndicatorVisibility, liveIndicatorVisibility -> {
            this.liveIndicatorVisibility = liveIndicatorVisibility;
            diffModel.liveIndicatorVisibility = liveIndicatorVisibility;
        });


        // liveTimestamp and liveTimeIndicatorSeconds are diffed separately, so a change to one
        // does not pass the other on.
        Check.notEqualsAndRunWithSecond(liveTimestamp, model.liveTimestamp, liveTimestamp -> {
            this.liveTimestamp = liveTimestamp;
            diffModel.liveTimestamp = liveTimestamp;
        });

        Check.notEqualsAndRunWithSecond(liveTimeIndicatorSeconds, model.liveTimeIndicatorSeconds, liveTimeIndicatorSeconds -> {
            this.liveTimeIndicatorSeconds = liveTimeIndicatorSeconds;
            diffModel.liveTimeIndicatorSeconds = liveTimeIndicatorSeconds;
        });


        Check.notEqualsAndRunWithSecond(chatContainerAnimation, model.chatContainerAnimation, chatContainerAnimation -> {
            this.chatContainerAnimation = chatContainerAnimation;
            diffModel.chatContainerAnimation = chatContainerAnimation;
        });

        Check.notEqualsAndRunWithSecond(settingsContainerAnimation, model.settingsContainerAnimation, settingsContainerAnimation -> {
            this.settingsContainerAnimation = settingsContainerAnimation;
            diffModel.settingsContainerAnimation = settingsContainerAnimation;
        });

        Check.notEqualsAndRunWithSecond(broadcastCancelButtonVisibility, model.broadcastCancelButtonVisibility, broadcastCancelButtonVisibility -> {
            this.broadcastCancelButtonVisibility = broadcastCancelButtonVisibility;
            diffModel.broadcastCancelButtonVisibility = broadcastCancelButtonVisibility;
        });


        Check.notEqualsAndRunWithSecond(streamStateDescriptionVisibility, model.streamStateDescriptionVisibility, streamStateDescriptionVisibility -> {
            this.streamStateDescriptionVisibility = streamStateDescriptionVisibility;
            diffModel.streamStateDescriptionVisibility = streamStateDescriptionVisibility;
        });

        Check.notEqualsAndRunWithSecond(streamStateDescriptionTextStartingCanceling, model.streamStateDescriptionTextStartingCanceling, streamStateDescriptionTextStartingCanceling -> {
            this.streamStateDescriptionTextStartingCanceling = streamStateDescriptionTextStartingCanceling;
            diffModel.streamStateDescriptionTextStartingCanceling = streamStateDescriptionTextStartingCanceling;
        });



        Check.notEqualsAndRunWithSecond(chatContainerVisibility, model.chatContainerVisibility, chatContainerVisibility -> {
            this.chatContainerVisibility = chatContainerVisibility;
            diffModel.chatContainerVisibility = chatContainerVisibility;
        });


        Check.notEqualsAndRunWithSecond(settingsContainerVisibility, model.settingsContainerVisibility, settingsContainerVisibility -> {
            this.settingsContainerVisibility = settingsContainerVisibility;
            diffModel.settingsContainerVisibility = settingsContainerVisibility;
        });


        Check.notEqualsAndRunWithSecond(endStreamButtonVisibility, model.endStreamButtonVisibility, endStreamButtonVisibility -> {
            this.endStreamButtonVisibility = endStreamButtonVisibility;
            diffModel.endStreamButtonVisibility = endStreamButtonVisibility;
        });


        Check.notEqualsAndRunWithSecond(cameraFacingBack, model.cameraFacingBack, cameraFacingBack -> {
            this.cameraFacingBack = cameraFacingBack;
            diffModel.cameraFacingBack = cameraFacingBack;
        });



        Check.notEqualsAndRunWithSecond(lockOrientation, model.lockOrientation, lockOrientation -> {
            this.lockOrientation = lockOrientation;
            diffModel.lockOrientation = lockOrientation;
        });



        // chatData is a User object, so whether a new value passes on depends on how Check
        // compares User instances.
        Check.notEqualsAndRunWithSecond(chatData, model.chatData, chatData -> {
            this.chatData = chatData;
            diffModel.chatData = chatData;
        });

        Check.notEqualsAndRunWithSecond(cameraButtonVisibility, model.cameraButtonVisibility, cameraButtonVisibility -> {
            this.cameraButtonVisibility = cameraButtonVisibility;
            diffModel.cameraButtonVisibility = cameraButtonVisibility;
        });

        Check.notEqualsAndRunWithSecond(microphoneButtonVisibility, model.microphoneButtonVisibility, microphoneButtonVisibility -> {
            this.microphoneButtonVisibility = microphoneButtonVisibility;
            diffModel.microphoneButtonVisibility = microphoneButtonVisibility;
        });

        Check.notEqualsAndRunWithSecond(chatButtonVisibility, model.chatButtonVisibility, chatButtonVisibility -> {
            this.chatButtonVisibility = chatButtonVisibility;
            diffModel.chatButtonVisibility = chatButtonVisibility;
        });

        Check.notEqualsAndRunWithSecond(viewCountVisibility, model.viewCountVisibility, viewCountVisibility -> {
            this.viewCountVisibility = viewCountVisibility;
            diffModel.viewCountVisibility = viewCountVisibility;
        });

        Check.notEqualsAndRunWithSecond(viewCount, model.viewCount, viewCount -> {
            this.viewCount = viewCount;
            diffModel.viewCount = viewCount;
        });

        // The seven platform availability flags follow, each with its own block.
        Check.notEqualsAndRunWithSecond(mirevioAvailable, model.mirevioAvailable, mirevioAvailable -> {
            this.mirevioAvailable = mirevioAvailable;
            diffModel.mirevioAvailable = mirevioAvailable;
        });

        Check.notEqualsAndRunWithSecond(facebookAvailable, model.facebookAvailable, facebookAvailable -> {
            this.facebookAvailable = facebookAvailable;
            diffModel.facebookAvailable = facebookAvailable;
        });

        Check.notEqualsAndRunWithSecond(youtubeAvailable, model.youtubeAvailable, youtubeAvailable -> {
            this.youtubeAvailable = youtubeAvailable;
            diffModel.youtubeAvailable = youtubeAvailable;
        });

        Check.notEqualsAndRunWithSecond(twitchAvailable, model.twitchAvailable, twitchAvailable -> {
            this.twitchAvailable = twitchAvailable;
            diffModel.twitchAvailable = twitchAvailable;
        });

        Check.notEqualsAndRunWithSecond(twitterAvailable, model.twitterAvailable, twitterAvailable -> {
            this.twitterAvailable = twitterAvailable;
            diffModel.twitterAvailable = twitterAvailable;
        });

        Check.notEqualsAndRunWithSecond(mixerAvailable, model.mixerAvailable, mixerAvailable -> {
            this.mixerAvailable = mixerAvailable;
            diffModel.mixerAvailable = mixerAvailable;
        });

        Check.notEqualsAndRunWithSecond(periscopeAvailable, model.periscopeAvailable, periscopeAvailable -> {
            this.periscopeAvailable = periscopeAvailable;
            diffModel.periscopeAvailable = periscopeAvailable;
        });

        Check.notEqualsAndRunWithSecond(countdownTimestamp, model.countdownTimestamp, countdownTimestamp -> {
            this.countdownTimestamp = countdownTimestamp;
            diffModel.countdownTimestamp = countdownTimestamp;
        });

        Check.notEqualsAndRunWithSecond(countdownProgress, model.countdownProgress, countdownProgress -> {
            this.countdownProgress = countdownProgress;
            diffModel.countdownProgress = countdownProgress;
        });

        Check.notEqualsAndRunWithSecond(countdownValue, model.countdownValue, countdownValue -> {
            this.countdownValue = countdownValue;
            diffModel.countdownValue = countdownValue;
        });

        Check.notEqualsAndRunWithSecond(orientation, model.orientation, orientation -> {
            this.orientation = orientation;
            diffModel.orientation = orientation;
        });

        // hideKeyboard is boxed for this comparison; since a fresh diffModel starts at false, the
        // diff shows true only when the callback ran with true.
        Check.notEqualsAndRunWithSecond(hideKeyboard, model.hideKeyboard, hideKeyboard -> {
            this.hideKeyboard = hideKeyboard;
            diffModel.hideKeyboard = hideKeyboard;
        });


        // The protected phase flags are diffed too, so a diff also reports a phase change through
        // isPreview() and isStreamCanceled().
        Check.notEqualsAndRunWithSecond(isPreview, model.isPreview, isPreview -> {
            this.isPreview = isPreview;
            diffModel.isPreview = isPreview;
        });



        Check.notEqualsAndRunWithSecond(isStreamCanceled, model.isStreamCanceled, isStreamCanceled -> {
            this.isStreamCanceled = isStreamCanceled;
            diffModel.isStreamCanceled = isStreamCanceled;
        });

        // The returned diff is a separate object; this model keeps the merged state for the next
        // comparison.
        return diffModel;
    }


    /**
     * Turns the boxed flag into a primitive by comparing it with true through Check.ifEquals.
     */
    public boolean isPreview() {
        return Check.ifEquals(isPreview, true);
    }

    public boolean isStreamCanceled() {
        return Check.ifEquals(isStreamCanceled, true);
    }

    /**
     * Counts only VISIBLE, so the INVISIBLE written by ChatInvisibleState gives false.
     */
    public boolean isChatVisible() {
        return Check.ifEquals(chatContainerVisibility,View.VISIBLE);
    }

    /**
     * Follows the same rule for the settings container: true after SettingsVisibleState, false
     * after SettingsInvisibleState, StreamLiveState or StreamPreviewState.
     */
    public boolean isSettingsVisible() {
        return Check.ifEquals(settingsContainerVisibility, View.VISIBLE);
    }

}
