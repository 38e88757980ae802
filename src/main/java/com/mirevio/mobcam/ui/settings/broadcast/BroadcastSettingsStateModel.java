/*
 * Holds the broadcast-settings screen state: one RealmButton.State for each streaming platform,
 * plus the broadcast title and description. Changes are written as StateTransformation lambdas or
 * objects that mutate a working model. applyAndGetDiff then merges that working model into the
 * long-lived model and returns only the fields that changed, so a renderer can redraw just those.
 * AllUnavailableState resets every button at once, while RealmButtonState sets the button of a
 * single platform.
 */
package com.mirevio.mobcam.ui.settings.broadcast;

import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.ui.base.ModelComparator;
import com.mirevio.mobcam.ui.base.StateTransformation;
import com.mirevio.mobcam.ui.base.ViewStateModel;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.ui.button.RealmButton;

/**
 * The controller keeps one long-lived instance and builds short-lived instances as working models
 * and diffs, so every field may be null.
 */
public class BroadcastSettingsStateModel extends ViewStateModel implements ModelComparator<BroadcastSettingsStateModel> {
    /**
     * All integration buttons are {@link RealmButton.State#UNAVAILABLE}
     */
    public static StateTransformation<BroadcastSettingsStateModel> AllUnavailableState
            = (state) -> {
        // All six button fields are overwritten, so no earlier state survives. Callers then
        // override single buttons with RealmButtonState.
        state.facebookButtonState = RealmButton.State.UNAVAILABLE;
        state.googleButtonState = RealmButton.State.UNAVAILABLE;
        state.periscopeButtonState = RealmButton.State.UNAVAILABLE;
        state.twitterButtonState = RealmButton.State.UNAVAILABLE;
        state.twitchButtonState = RealmButton.State.UNAVAILABLE;
        state.mixerButtonState = RealmButton.State.UNAVAILABLE;
    };

    /**
     * Sets the {@link RealmButton.State} object of the passed in {@link Platform} to
     * the model.
     */
    public static class RealmButtonState implements StateTransformation<BroadcastSettingsStateModel>{
        /**
         * Chooses which button field transform writes. A null platform makes the switch throw a
         * NullPointerException.
         */
        private Platform platform;
        private RealmButton.State state;

        public RealmButtonState(Platform platform, RealmButton.State state){
            this.platform = platform;
            this.state = state;
        }

        @Override
        public void transform(BroadcastSettingsStateModel model) {
            // A platform value that matches none of the six cases falls through and leaves the
            // model untouched.
            switch (platform){
                case FACEBOOK:
                    model.facebookButtonState = state;
                    break;
                case GOOGLE:
                    model.googleButtonState = state;
                    break;
                case TWITTER:
                    model.twitterButtonState = state;
                    break;
                case TWITCH:
                    model.twitchButtonState = state;
                    break;
                case MIXER:
                    model.mixerButtonState = state;
                    break;
                case PERISCOPE:
                    model.periscopeButtonState = state;
                    break;
            }
        }
    }

    /**
     * A null field means no state has been set yet. In a diff, a null field means that field did
     * not change.
     */
    public RealmButton.State facebookButtonState;
    public RealmButton.State googleButtonState;
    public RealmButton.State periscopeButtonState;
    public RealmButton.State twitterButtonState;
    public RealmButton.State twitchButtonState;
    public RealmButton.State mixerButtonState;

    /**
     * Compared by value in applyAndGetDiff, the same way as the button fields.
     */
    public String title;
    public String description;

    /**
     * newState carries the incoming values. Each field where it
     * differs from this model is copied into this model and into the returned diff. The diff
     * therefore holds only changed fields, with the rest null. Synchronized so concurrent callers
     * cannot interleave partial updates of this model.
     */
    @Override public synchronized BroadcastSettingsStateModel applyAndGetDiff(BroadcastSettingsStateModel newState) {
        // Example: this model has title "A", newState has title "B", and all buttons are equal.
        // The returned diff then has title "B" and every other field null, and this model's title
        // becomes "B".
        BroadcastSettingsStateModel diff = new BroadcastSettingsStateModel();

        // The lambda parameter shadows the field, so the explicit this. prefix is what updates the
        // model. Without it, only the local parameter would be assigned.
        Check.notEqualsAndRunWithSecond(facebookButtonState, newState.facebookButtonState, (facebookButtonState) -> {
            diff.facebookButtonState = facebookButtonState;
            this.facebookButtonState = facebookButtonState;
        });

        Check.notEqualsAndRunWithSecond(googleButtonState, newState.googleButtonState, (googleButtonState) -> {
            diff.googleButtonState = googleButtonState;
            this.googleButtonState = googleButtonState;
        });

        Check.notEqualsAndRunWithSecond(twitterButtonState, newState.twitterButtonState, (twitterButtonState) -> {
            diff.twitterButtonState = twitterButtonState;
            this.twitterButtonState = twitterButtonState;
        });

        Check.notEqualsAndRunWithSecond(twitchButtonState, newState.twitchButtonState, (twitchButtonState) -> {
            diff.twitchButtonState = twitchButtonState;
            this.twitchButtonState = twitchButtonState;
        });

        Check.notEqualsAndRunWithSecond(mixerButtonState, newState.mixerButtonState, (mixerButtonState) -> {
            diff.mixerButtonState = mixerButtonState;
            this.mixerButtonState = mixerButtonState;
        });

        Check.notEqualsAndRunWithSecond(periscopeButtonState, newState.periscopeButtonState, (periscopeButtonState) -> {
            diff.periscopeButtonState = periscopeButtonState;
            this.periscopeButtonState = periscopeButtonState;
        });

        // Title and description go through the same comparison, so an edit that changes only the
        // text yields a diff with every button field null.
        Check.notEqualsAndRunWithSecond(title, newState.title, (title) -> {
            diff.title = title;
            this.title = title;
        });

        Check.notEqualsAndRunWithSecond(description, newState.description, (description) -> {
            diff.description = description;
            this.description = description;
        });

        // The caller renders this diff, and this model now holds the merged state.
        return diff;
    }
}
