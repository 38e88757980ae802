/*
 * Base RecyclerView holder for one chat row. The constructor finds the title, source and icon
 * views and builds a rounded-corner transformation for avatars; subclasses supply the message text
 * view. bind attaches a click handler that reports whether the message has a HIDE moderation
 * update, then shows the icon of the message's social network. Helpers load the sender avatar,
 * falling back to a bundled drawable, and wrap each match of the logged-in user's mention pattern
 * in a MentionSpan. The chatroom and its event aggregator are kept for subclasses to look up
 * hydration and moderation state.
 */
package com.mirevio.mirevio.chat.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mirevio.mobcam.R;
import com.mirevio.mirevio.chat.ChatAdapter;
import com.mirevio.mirevio.chat.Chatroom;
import com.mirevio.mirevio.chat.aggregation.ChatroomEventAggregator;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.moderation.Action;
import com.mirevio.mirevio.data.model.Hydration;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.ui.text.MentionSpan;
import com.mirevio.mirevio.util.UserUtils;
import com.mirevio.mirevio.util.image.ImageUtil;

import java.util.Set;
import java.util.regex.Matcher;

public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder
{
    static final String TAG = "Chat";

    final Chatroom mChatroom;
    final ChatroomEventAggregator mEvents;

    private final RequestOptions mIconTransformation;
    @Nullable
    private ChatAdapter.OnMessageClickListener mOnClickListener;
    /**
     * Null until a subclass finds or inflates its text view, either in its constructor or on first
     * need.
     */
    @Nullable TextView message;
    TextView title;
    private AppCompatImageView source;
    private ImageView icon;

    BaseMessageViewHolder(@NonNull View itemView, @NonNull Chatroom chatroom){
        super(itemView);
        mChatroom = chatroom;
        mEvents = mChatroom.getEvents();
        // Built once per holder and reused for every avatar load in this row.
        mIconTransformation = ImageUtil.getRoundedCornerTransformation(itemView.getContext(), R.dimen.chat_avatar_corner_radius);

        title = itemView.findViewById(R.id.message_title_text);
        source = itemView.findViewById(R.id.message_source_icon);
        icon = itemView.findViewById(R.id.message_icon);
    }

    /**
     * Returns this so it can be chained after construction; null leaves the click handler in place
     * but makes it do nothing.
     */
    public BaseMessageViewHolder withClickListener(@Nullable ChatAdapter.OnMessageClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    /**
     * Removes all padding and forces a single-line message; rows without a text view only lose
     * their padding.
     */
    public void setHUDMode() {
        itemView.setPadding(0, 0, 0, 0);
        if (message != null) {
            message.setLines(1);
            message.setSingleLine();
        }
    }

    public void setPrioritizedMode() {
        // It's noop if custom one would not be needed
    }

    void setMessageImage(@NonNull Hydration hydration) {
        setMessageImage(hydration.profileLogoSmall);
    }

    void setMessageImage(@Nullable String imageUrl) {
        // A null URL loads the bundled fallback drawable instead; both paths apply the same
        // rounded-corner transformation.
        if (imageUrl == null) {
            ImageUtil.loadDrawable(icon.getContext(), R.drawable.ic_m).apply(mIconTransformation).into(icon);
        } else {
            ImageUtil.loadUserIcon(icon.getContext(), imageUrl).apply(mIconTransformation).into(icon);
        }
    }

    /**
     * Returns the raw string unchanged when there is no current user or they are not logged in;
     * otherwise returns a Spannable in which every match of the user's mention pattern is
     * highlighted.
     */
    CharSequence addMentions(String raw) {
        CharSequence result = raw;
        User current = mChatroom.getCurrentUser();
        if (current != null && UserUtils.isLoggedIn(current)) {
            Matcher mentionMatcher = current.getMentionRegexp().matcher(raw);
            SpannableString annotatedString = new SpannableString(raw);

            result = addMentions(mentionMatcher, annotatedString, 0);
        }
        return result;
    }

    /**
     * Handles one match found from start, then recurses from that match's end, so recursion depth
     * grows by one per mention. The pattern needs at least three groups: group 1 is a prefix and
     * group 3 a suffix, both left outside the span. For example, a match over 0..8 with
     * one-character prefix and suffix gets a span over 1..7.
     */
    private Spannable addMentions(Matcher mentionMatcher, Spannable annotatedString, int start) {
        if (mentionMatcher.find(start)) {
            int mentionStart = mentionMatcher.start() + mentionMatcher.group(1).length();
            int mentionEnd = mentionMatcher.end() - mentionMatcher.group(3).length();

            int mentionLength = mentionEnd - mentionStart;

            // When the mention covers the whole text, a copy with a trailing space is made first,
            // so the span ends before that space.
            if (annotatedString.length() == mentionLength) {
                annotatedString = new SpannableString(annotatedString + " ");
            }

            annotatedString.setSpan(new MentionSpan(itemView.getContext()), mentionStart,
                    mentionEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Searches for the next mention starting where this one ended.
            addMentions(mentionMatcher, annotatedString, mentionMatcher.end());
        }

        return annotatedString;
    }

    /**
     * Overrides must call this (CallSuper); it wires the click handler and source icon before
     * subclasses fill in text and images.
     */
    @CallSuper
    public void bind(@NonNull final ChatMessage message) {
        // The click handler captures this set, and the hidden flag is checked against it when the
        // row is clicked.
        Set<Action> updates = mEvents.getMessages().getUpdates(message.messageId);

        itemView.setOnClickListener((view) -> {
            // The listener field is read at click time, so withClickListener may be called before
            // or after bind.
            if (mOnClickListener == null) return;
            mOnClickListener.onClick(message, updates.contains(Action.HIDE));
        });

        setSource(message);
    }

    private void setSource(@NonNull ChatMessage message) {
        @DrawableRes
        int sourceResId;

        // Networks not listed fall to resource id 0, which clears the source icon of a recycled
        // row.
        switch (message.getSocialNetwork()) {
            case TWITCH:
                sourceResId = R.drawable.ic_twitch_sm;
                break;
            case MIXER:
                sourceResId = R.drawable.ic_mixer;
                break;
            case TWITTER:
                sourceResId = R.drawable.ic_twitter_sm;
                break;
            case PERISCOPE:
                sourceResId = R.drawable.ic_periscope_sm;
                break;
            case FACEBOOK:
                sourceResId = R.drawable.ic_facebook_sm;
                break;
            case YOUTUBE:
                sourceResId = R.drawable.ic_youtube_sm;
                break;
            case INSTAGRAM:
                sourceResId = R.drawable.ic_instagram_sm;
                break;
            default:
                sourceResId = 0;
        }

        source.setImageResource(sourceResId);
    }
}
