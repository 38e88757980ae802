/*
 * Lists Facebook pages in a RecyclerView, shows a check on pages marked selected, and publishes
 * each tapped page to subscribers of getClickObs. The list is the preference value read once at
 * construction, and later changes appear only when setItems supplies a new list.
 */
package com.mirevio.mirevio.settings;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.R;
import com.mirevio.mirevio.social.FacebookPage;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * An adapter used in stream destination selection screen
 */
public class StreamDestinationAdapter extends RecyclerView.Adapter<StreamDestinationAdapter.StreamDestinationViewHolder> {
    private List<FacebookPage> fbPages;
    private PublishSubject<FacebookPage> clickSubject;

    /**
     * Reads the preference once and keeps that list reference; it does not watch the preference
     * for later changes.
     */
    StreamDestinationAdapter(Preference<List<FacebookPage>> fbPagePref) {
        this.fbPages = fbPagePref.get();
        clickSubject = PublishSubject.create();
    }

    /**
     * asObservable hides the subject, so subscribers receive clicks but cannot push pages into it.
     */
    Observable<FacebookPage> getClickObs() {
        return clickSubject.asObservable();
    }

    @Override
    public StreamDestinationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stream_destination, parent, false);

        return new StreamDestinationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StreamDestinationViewHolder holder, int position) {
        final FacebookPage page = fbPages.get(position);
        holder.check.setVisibility(page.isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.name.setText(page.name);
        // The listener captures the page at this position, so each rebind replaces a reused view's
        // listener with one for the current page.
        holder.itemView.setOnClickListener(view -> clickSubject.onNext(page));
    }

    public void setItems(List<FacebookPage> fbPages) {
        this.fbPages = fbPages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return fbPages == null ? 0 : fbPages.size();
    }

    class StreamDestinationViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView check;
        TextView name;

        StreamDestinationViewHolder(View itemView) {
            super(itemView);
            check = (AppCompatImageView) itemView.findViewById(R.id.dest_check);
            name = (TextView) itemView.findViewById(R.id.dest_name);
        }
    }
}
