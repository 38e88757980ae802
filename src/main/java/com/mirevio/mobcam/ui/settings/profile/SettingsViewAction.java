/*
 * Defines one action class for each user or lifecycle event on the settings page. The controller
 * tells the actions apart by their type. Only the edit action carries data, which is the chosen
 * photo file.
 */
package com.mirevio.mobcam.ui.settings.profile;

import com.mirevio.mobcam.ui.base.BaseViewAction;

import java.io.File;

/**
 * Model of views actions
 */
public class SettingsViewAction extends BaseViewAction {
    public static final class SettingsStartAction extends SettingsViewAction {}

    public static final class SettingsAvatarAction extends SettingsViewAction {}

    public static final class SettingsHowToAction extends SettingsViewAction {}

    public static final class SettingsFAQAction extends SettingsViewAction {}

    public static final class SettingsLogoutAction extends SettingsViewAction {}

    public static final class SettingsDoneAction extends SettingsViewAction {}

    public static final class SettingsDialogPhotoShownAction extends SettingsViewAction {}

    public static final class SettingsEditDialogAction extends SettingsViewAction {
        /**
         * The photo to upload; null is not ruled out here, although updatePhoto only ever sends a
         * non-null file.
         */
        private File file;

        public SettingsEditDialogAction(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }
}
