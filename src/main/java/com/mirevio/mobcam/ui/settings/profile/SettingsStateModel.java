/*
 * Holds the settings page's display state, where a null field means there is nothing to show or
 * change. applyAndGetDiff merges a new state into this one and returns a model that carries only
 * the fields that changed, matching how render treats each null field as no change.
 */
package com.mirevio.mobcam.ui.settings.profile;

import android.support.annotation.NonNull;

import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.ui.base.ModelComparator;
import com.mirevio.mobcam.ui.base.ViewStateModel;

/**
 * ViewStateModel filled with data which should be displayed by view.
 */
public class SettingsStateModel extends ViewStateModel implements ModelComparator<SettingsStateModel> {
        // updating avatar?
        public String avatarImageUrl;
        // updating user name?
        public String userNameText;
        // show progress? (while taking and uploading photo)
        public Boolean progressVisibility;
        // show photo select/edit dialog?
        public Boolean photoDialogVisibility;

    @NonNull
    @Override
    public SettingsStateModel applyAndGetDiff(@NonNull SettingsStateModel newState) {
        // The diff starts with every field null, so unchanged fields come back null.
        SettingsStateModel diff = new SettingsStateModel();

        // For each field, when the old and new values differ, the new value goes into both the
        // diff and this model. For example, with old progressVisibility true, a new value of false
        // gives a diff of false; a new value of true gives a null diff field.
        Check.notEqualsAndRunWithSecond(avatarImageUrl, newState.avatarImageUrl, (s) -> {
            diff.avatarImageUrl = s;
            avatarImageUrl = s;
        });

        Check.notEqualsAndRunWithSecond(userNameText, newState.userNameText, (s) -> {
            diff.userNameText = s;
            userNameText = s;
        });

        Check.notEqualsAndRunWithSecond(progressVisibility, newState.progressVisibility, (b) -> {
            diff.progressVisibility = b;
            progressVisibility = b;
        });

        Check.notEqualsAndRunWithSecond(photoDialogVisibility, newState.photoDialogVisibility, (b) -> {
            diff.photoDialogVisibility = b;
            photoDialogVisibility = b;
        });

        return diff;
    }
}
