/*
 * Loading dialog with the app's transparent theme: onCreate applies the style and onCreateView
 * inflates the loading layout. AuthHelper.showDialog creates it through newInstance and shows it
 * under the "dialog" tag.
 */
package com.mirevio.mobcam.ui.auth;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirevio.mobcam.R;

public class LoadingDialogFragment extends DialogFragment {

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for the theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Transparent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading_dialog, container, false);
    }
}
