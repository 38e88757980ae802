// Stand-in for the unserved takisoft preference fix's PreferenceFragmentCompatDividers: a PreferenceFragmentCompat
// that builds its preferences in onCreatePreferencesFix and lets the list drop its dividers. The host activity's
// theme must name a preferenceTheme (e.g. @style/PreferenceThemeOverlay.v14.Material).
package com.takisoft.fix.support.v7.preference;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.preference.PreferenceFragmentCompat;

public abstract class PreferenceFragmentCompatDividers extends PreferenceFragmentCompat {

    private static final int DIVIDER_NONE = 0;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferencesFix(savedInstanceState, rootKey);
    }

    public abstract void onCreatePreferencesFix(@Nullable Bundle savedInstanceState, String rootKey);

    /**
     * Call after onCreateView. 0 removes the dividers; other flags keep the default ones.
     */
    public void setDividerPreferences(int flags) {
        if (flags == DIVIDER_NONE) {
            setDivider(null);
        }
    }
}
