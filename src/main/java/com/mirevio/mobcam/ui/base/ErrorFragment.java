/*
 * Dialog fragment that shows an error with a title, a description and a close button, in a layout
 * the caller chooses. newInstance puts the layout id and texts in the arguments and keeps the
 * action in a field. On close the action runs and the activity's back stack is popped, undoing the
 * transaction that showed the dialog.
 */
package com.mirevio.mobcam.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;

import io.reactivex.functions.Action;

public
class ErrorFragment extends DialogFragment {

    /**
     * Argument key for the layout id; onCreateView uses R.layout.layout_error_dalog when the key
     * or the arguments are missing.
     */
    private final static String EXTRA_LAYOUT_ID = "EXTRA_LAYOUT_ID";
    private final static String EXTRA_TITLE = "EXTRA_TITLE";
    private final static String EXTRA_DESC = "EXTRA_DESC";

    protected View rootView;
    @Nullable
    private Action action;

    public static
    ErrorFragment newInstance(@LayoutRes final int layoutId, @Nullable String title, @Nullable String desc, @Nullable Action action) {
        final ErrorFragment f = new ErrorFragment();
        final Bundle args = new Bundle();
        args.putInt(EXTRA_LAYOUT_ID, layoutId);
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_DESC, desc);
        f.setArguments(args);
        // The action is held only in the field, not in the arguments, so a fragment the system
        // re-creates has no action.
        f.action = action;

        return f;
    }

    @Override
    public
    View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Check.andGet(getArguments(), c -> c.getInt(EXTRA_LAYOUT_ID, R.layout.layout_error_dalog),() -> R.layout.layout_error_dalog), container, false);
        return rootView;
    }

    @Override
    public
    void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent window background means only the inflated layout is drawn.
        Check.andRun(getDialog().getWindow(), window->window.setBackgroundDrawableResource(R.color.transparent));

        // Any layout used must contain TextViews error_title and error_desc, plus a view
        // error_closeButton.
        Check.andRun(getArguments(), bundle -> {
            ((TextView) view.findViewById(R.id.error_title)).setText(bundle.getString(EXTRA_TITLE));
            ((TextView) view.findViewById(R.id.error_desc)).setText(bundle.getString(EXTRA_DESC));
        });


        view.findViewById(R.id.error_closeButton).setOnClickListener(view1 -> {
            // The action runs before the back stack is popped.
            Check.andRunSafe(action);
            Check.andRun(getActivity(), activity -> {
                activity.getSupportFragmentManager().popBackStack();
            });

        });
    }
}
