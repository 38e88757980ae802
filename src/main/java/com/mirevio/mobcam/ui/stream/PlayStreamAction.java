/*
 * Defines the actions a play-stream screen can dispatch, as final nested subclasses of
 * PlayStreamAction, which is itself a BaseViewAction. Fifteen of the twenty-two actions carry no
 * data, so only their class tells them apart. The rest hold payloads set once in the constructor:
 * a state Bundle, an orientation, a viewer count, an error, connection flags, a start timestamp or
 * social-platform data. The social-platforms action keeps its two fields package-visible and
 * non-final, unlike the others.
 */
package com.mirevio.mobcam.ui.stream;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mirevio.mobcam.ui.base.BaseViewAction;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;

import java.util.Map;
import java.util.Set;

/**
 * Not final and has no members of its own, so each subclass serves only to give an action its own
 * type.
 */
public class PlayStreamAction extends BaseViewAction {

    /**
     * Has no fields, like the other empty actions below; its class is its whole content.
     */
    public static final class NoAction extends PlayStreamAction {
    }

    public static final class PlayStreamRestoreState extends PlayStreamAction {

        /**
         * The bundle is held by reference and not copied, so changes made to it after construction
         * are visible through getBundle.
         */
        private final Bundle bundle;

        public PlayStreamRestoreState(@NonNull Bundle bundle) {
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    public static final class PlayStreamSaveState extends PlayStreamAction {

        private final Bundle bundle;
        /**
         * The orientation travels with the bundle as a plain int; its meaning is set by the code
         * that creates the action.
         */
        private final int orientation;

        public PlayStreamSaveState(@NonNull Bundle bundle, int orientation) {
            this.bundle = bundle;
            this.orientation = orientation;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public int getOrientation() {
            return orientation;
        }
    }

    public static final class PlayStreamUpdateViewCountAction extends PlayStreamAction {

        /**
         * No range check is made, so zero or negative counts pass through unchanged.
         */
        private final int count;

        public PlayStreamUpdateViewCountAction(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
    
    public static final class PlayStreamStartFailAction extends PlayStreamAction {
    }

    public static final class PlayStreamUpdateSocialPlatformsAction extends PlayStreamAction {

        /**
         * The user map may be null, while the disabled set is marked non-null; these support
         * annotations are checked by lint, not at runtime.
         */
        @Nullable
        Map<Platform, RealmUser> realmUsers;
        @NonNull
        Set<Platform> disabledPlatforms;

        /**
         * The parameter disablePlatforms is stored in disabledPlatforms, and both collections are
         * kept by reference.
         */
        public PlayStreamUpdateSocialPlatformsAction(@Nullable Map<Platform, RealmUser> realmUsers, @NonNull Set<Platform> disablePlatforms) {
            this.realmUsers = realmUsers;
            this.disabledPlatforms = disablePlatforms;
        }

        @Nullable
        public Map<Platform, RealmUser> getRealmUsers() {
            return realmUsers;
        }
        @NonNull
        public Set<Platform> getDisabledPlatforms() {
            return disabledPlatforms;
        }
    }

    public static final class PlayStreamErrorAction extends PlayStreamAction {

        /**
         * The constructor stores whatever is passed, including null.
         */
        private final Throwable error;

        public PlayStreamErrorAction(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }

    public static final class PlayStreamMuxerStatusAction extends PlayStreamAction {

        /**
         * The two flags are independent, so all four combinations can be built, including
         * connected with a connection issue.
         */
        private final boolean isConnected;
        private final boolean isConnectionIssue;

        public PlayStreamMuxerStatusAction(boolean isConnected, boolean isConnectionIssue) {
            this.isConnected = isConnected;
            this.isConnectionIssue = isConnectionIssue;
        }

        public boolean isConnected() {
            return isConnected;
        }

        public boolean isConnectionIssue() {
            return isConnectionIssue;
        }
    }

    public static final class PlayStreamBackAction extends PlayStreamAction {
    }

    public static final class PlayStreamCancelingStreamAction extends PlayStreamAction {
    }

    public static final class PlayStreamPreviewStreamAction extends PlayStreamAction {
    }

    public static final class PlayStreamLiveStreamAction extends PlayStreamAction {

        /**
         * Kept as the long it was given; nothing here checks or converts it.
         */
        private final long startTimestamp;

        public PlayStreamLiveStreamAction(long startTimestamp) {
            this.startTimestamp = startTimestamp;
        }

        public long getStartTimestamp() {
            return startTimestamp;
        }
    }

    public static final class PlayStreamStartingStreamAction extends PlayStreamAction {
    }

    public static final class PlayStreamSettingsButtonAction extends PlayStreamAction {
    }

    public static final class PlayStreamBroadcastCancelButtonAction extends PlayStreamAction {
    }

    public static final class PlayStreamEndStreamButtonAction extends PlayStreamAction {
    }

    public static final class PlayStreamBroadcastStartButtonAction extends PlayStreamAction {
    }

    public static final class PlayStreamMicrophoneButtonAction extends PlayStreamAction {
    }

    public static final class PlayStreamChatButtonButtonAction extends PlayStreamAction {
    }

    public static final class PlayStreamSwipeToLeftAction extends PlayStreamAction {
    }

    public static final class PlayStreamSwipeToRightAction extends PlayStreamAction {
    }

    /**
     * Like the other button and gesture actions above, it carries no data and is identified only
     * by its class.
     */
    public static final class PlayStreamSwitchCameraButtonAction extends PlayStreamAction {
    }
}
