/*
 * Shows a single layout whose resource id is passed in the fragment's arguments, with no behaviour
 * of its own.
 */
package com.mirevio.mobcam.ui.onboarding;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirevio.mobcam.common.Check;

public class LayoutFragment extends Fragment {
    private static final String EXTRA_LAYOUT = "EXTRA_LAYOUT";

    /**
     * The id goes into the arguments bundle, which the fragment manager restores when it recreates
     * the fragment, so the chosen layout survives recreation.
     */
    public static LayoutFragment newInstance(@LayoutRes int layoutResId) {
        LayoutFragment fragment = new LayoutFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_LAYOUT, layoutResId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With arguments, the stored layout is inflated without attaching, since the fragment
        // manager attaches the returned view. Without arguments, a plain empty View is returned.
        return Check.andGet(getArguments(), args->inflater.inflate(args.getInt(EXTRA_LAYOUT, 0), container, false),
                ()-> new View(container.getContext()));
    }
}
