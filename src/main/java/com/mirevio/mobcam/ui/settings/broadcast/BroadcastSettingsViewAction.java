/*
 * Defines the user actions that the broadcast-settings screen sends to its controller as a closed
 * family of subclasses. Marker classes cover each platform button, close, start and activity
 * result, and three further classes carry the title and description text. The private constructor
 * limits subclasses to this class, so the set of action types is fixed here, and a controller
 * registers one handler for each class.
 */
package com.mirevio.mobcam.ui.settings.broadcast;

import com.mirevio.mobcam.ui.base.BaseViewAction;

/**
 * Represents all the user actions for the {@link BroadcastSettingsView}.
 */
public class BroadcastSettingsViewAction extends BaseViewAction{
    /**
     * Only the nested classes can call this, so no other code can add action types.
     */
    private BroadcastSettingsViewAction(){}

    /**
     * Carries no data. The class itself tells which button was pressed.
     */
    public final static class BroadcastSettingsFacebookButtonAction extends BroadcastSettingsViewAction {}
    public final static class BroadcastSettingsGoogleButtonAction extends BroadcastSettingsViewAction {}
    public final static class BroadcastSettingsTwitchButtonAction extends BroadcastSettingsViewAction {}
    public final static class BroadcastSettingsTwitterButtonAction extends BroadcastSettingsViewAction {}
    public final static class BroadcastSettingsMixerButtonAction extends BroadcastSettingsViewAction {}
    public final static class BroadcastSettingsPeriscopeButtonAction extends BroadcastSettingsViewAction {}
    public final static class BroadcastSettingsCloseButtonAction extends BroadcastSettingsViewAction{}
    public final static class BroadcastSettingsStartAction extends BroadcastSettingsViewAction{}
    public final static class BroadcastSettingsActivityResultAction extends BroadcastSettingsViewAction{}

    /**
     * Sent while the text is being edited. It carries the title and description together so that a
     * handler can store and save them as a pair.
     */
    public static final class BroadcastSettingsEditTitleChangeAction extends BroadcastSettingsViewAction {
        private String broadcastTitle;
        private String broadcastDescription;

        public BroadcastSettingsEditTitleChangeAction(String title, String description){
            this.broadcastTitle = title;
            this.broadcastDescription = description;
        }

        public String getBroadcastTitle() {
            return broadcastTitle;
        }

        public String getBroadcastDescription() {
            return broadcastDescription;
        }
    }

    /**
     * Sent when editing ends. It has the same payload as the change action but is a separate
     * class, so a handler can react to it differently.
     */
    public static final class BroadcastSettingsEditTitleDoneAction extends BroadcastSettingsViewAction {
        private String broadcastTitle;
        private String broadcastDescription;

        public BroadcastSettingsEditTitleDoneAction(String title, String description){
            this.broadcastTitle = title;
            this.broadcastDescription = description;
        }

        public String getBroadcastTitle() {
            return broadcastTitle;
        }

        public String getBroadcastDescription() {
            return broadcastDescription;
        }
    }

    /**
     * Unlike the edit actions, its fields are final, so the values are fixed once it is built.
     */
    public static final class BroadcastSettingsSaveAction extends BroadcastSettingsViewAction {
        private final String broadcastTitle;
        private final String broadcastDescription;

        public BroadcastSettingsSaveAction(String title, String description){
            this.broadcastTitle = title;
            this.broadcastDescription = description;
        }

        public String getBroadcastDescription() {
            return broadcastDescription;
        }

        public String getBroadcastTitle() {
            return broadcastTitle;
        }
    }
}
