/*
 * Base fragment that injects itself when attached and builds its view from the layout resource a
 * subclass names, keeping the inflated view in a field that subclasses can read.
 */
package com.mirevio.mirevio.internal;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dagger.android.support.AndroidSupportInjection;

/**
 * Base fragment: injected through the host activity on attach, before onCreate, and inflates
 * {@link #getFragmentLayout()} into {@link #rootView}.
 */
public abstract class MirevioFragment extends Fragment {

    /**
     * Null until the first onCreateView, then replaced each time the fragment builds a new view.
     */
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false returns the inflated view itself; with true the inflater would return the
        // container, which cannot be used as the fragment's own view.
        rootView = inflater.inflate(getFragmentLayout(), container, false);
        return rootView;
    }

    @LayoutRes
    protected abstract int getFragmentLayout();
}
