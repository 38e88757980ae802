/*
 * Untitled dialog that lists the stored Facebook pages. A tap marks that page as selected, saves
 * the list back to the preference and closes the dialog. Injection in onAttach sets fbPagePref
 * before onCreateView builds the adapter from it.
 */
package com.mirevio.mirevio.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.R;
import com.mirevio.mirevio.social.FacebookPage;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Shows a dialog for selecting the Facebook page used as the destination of the FB stream
 */
public class StreamDestinationDialog extends DialogFragment {
    @Inject
    Preference<List<FacebookPage>> fbPagePref;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so fbPagePref is already set when any later
        // callback reads it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.bottomsheet_stream_destination, container, false);
        final StreamDestinationAdapter adapter = new StreamDestinationAdapter(fbPagePref);
        adapter.getClickObs().observeOn(AndroidSchedulers.mainThread()).subscribe(page -> {
            // Re-reads the preference, then sets isSelected to true only on entries equal, by
            // FacebookPage.equals, to the tapped page. For example, pages A, B and C with B tapped
            // leave A and C false. Writing the list back stores the new selection.
            List<FacebookPage> pages = fbPagePref.get();
            for (FacebookPage p : pages) {
                p.isSelected = page.equals(p);
            }
            fbPagePref.set(pages);
            dismiss();
        });
        RecyclerView list = (RecyclerView) content.findViewById(R.id.list);
        list.setAdapter(adapter);
        return content;
    }
}
