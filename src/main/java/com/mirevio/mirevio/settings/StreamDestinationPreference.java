/*
 * Preference row that shows the name of the Facebook page chosen as the stream destination.
 * setStreamDestination stores the page and calls notifyChanged, which leads to a rebind in which
 * onBindViewHolder writes the page name into the destination text view.
 */
package com.mirevio.mirevio.settings;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirevio.mobcam.R;
import com.mirevio.mirevio.social.FacebookPage;

public class StreamDestinationPreference extends Preference {
    private FacebookPage page;

    public StreamDestinationPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public StreamDestinationPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StreamDestinationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamDestinationPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        final View view = holder.itemView;
        TextView destination = (TextView) view.findViewById(R.id.pref_realm_stream_destination);

        // Don't continue if no page
        if (page == null) {
            // Returning here leaves the text view unchanged, so a null page does not clear a name
            // that is already shown.
            return;
        }

        destination.setText(page.name);
    }

    /**
     * Accepts null; the row then keeps whatever text it last displayed.
     */
    void setStreamDestination(final FacebookPage page) {
        this.page = page;
        notifyChanged();
    }
}
