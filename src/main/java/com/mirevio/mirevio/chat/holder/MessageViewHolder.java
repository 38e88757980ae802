/*
 * Shared binding for user chat rows. After the base binding it looks up the sender's hydration,
 * tints whispers, fills the title and subtitle, passes content to the subclass through
 * configMessage and then applies moderation. Subclasses decide how content is shown and how
 * hideContent replaces it with a notice. Moderation runs after configMessage, so a HIDE update
 * overwrites freshly set content.
 */
package com.mirevio.mirevio.chat.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.mirevio.mobcam.R;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.chat.Chatroom;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.moderation.Action;
import com.mirevio.mirevio.chat.moderation.ModerationHelper;
import com.mirevio.mirevio.data.model.Hydration;
import com.mirevio.mirevio.util.UserUtils;

import java.util.Set;

abstract class MessageViewHolder extends BaseMessageViewHolder {

    private TextView subtitle;
    /**
     * Inflated from a stub the first time a MUTE update is shown, then reused and hidden again at
     * the start of each later bind.
     */
    private TextView moderationText;

    MessageViewHolder(@NonNull View itemView, @NonNull Chatroom chatroom) {
        super(itemView, chatroom);

        subtitle = itemView.findViewById(R.id.message_subtitle_text);
    }

    protected abstract void configMessage(@NonNull ChatMessage message, @Nullable Hydration hydration);
    protected abstract void hideContent(@StringRes int replaceText);

    @Override
    public void bind(@NonNull ChatMessage message) {
        super.bind(message);

        final boolean isWhisper = mChatroom.isWhisper(message);

        final Hydration sender = mEvents.getHydration(message.senderId);

        // Rows that are not whispers are reset to colour 0, so recycled rows drop the whisper
        // tint.
        itemView.setBackgroundColor(isWhisper ? ContextCompat.getColor(itemView.getContext(), R.color.old_whisper_background) : 0);

        if (sender != null) {
            setMessageImage(sender);

            if (isWhisper) {
                final Hydration receiver;
                // When the current user sent the whisper, the receiver is looked up by the
                // message's parent event id; otherwise the current user is the receiver.
                if (TextUtils.equals(message.senderId, UserUtils.getUserId(mChatroom.getCurrentUser()))) {
                    receiver = mEvents.getHydration(message.parentEventId);
                } else {
                    receiver = mEvents.getHydration(UserUtils.getUserId(mChatroom.getCurrentUser()));
                }

                // A missing receiver hydration leaves an empty receiver name in the title.
                title.setText(title.getContext().getString(R.string.whisper_title_text, sender.name, receiver == null ? "" : receiver.name));
                title.setTextColor(ContextCompat.getColor(title.getContext(), R.color.old_whisper_title_text));
                subtitle.setVisibility(View.GONE);
            } else {
                title.setText(sender.name);
                // The title colour comes from the sender's roles in the moderation state.
                title.setTextColor(ContextCompat.getColor(title.getContext(), ModerationHelper.getRoleColor(mEvents.getModeration().getUserRoles(message.senderId))));
                subtitle.setVisibility(View.VISIBLE);
                // Stays null, which clears recycled text, unless the sender has a subtitle; for
                // example "Pro" becomes " / Pro".
                String senderDetails = null;
                if (!TextUtils.isEmpty(sender.subtitle)) {
                    senderDetails = String.format(" / %s", sender.subtitle);
                }
                subtitle.setText(senderDetails);
            }
        } else {
            // Only the texts are cleared here; the avatar keeps whatever it showed before.
            title.setText(null);
            subtitle.setText(null);
        }

        configMessage(message, sender);

        moderate(mEvents.getMessages().getUpdates(message.messageId));
    }

    /**
     * Hides any earlier mute notice first, so a recycled row shows only the current updates; a
     * null set means the message has no moderation.
     */
    private void moderate(Set<Action> actions) {
        if (moderationText != null) {
            moderationText.setVisibility(View.GONE);
        }

        if (actions == null) {
            return;
        }

        for (Action action : actions) {
            switch (action) {
                case HIDE:
                    hideContent(R.string.message_removed);
                    break;
                case MUTE:
                    if (moderationText  == null) {
                        ViewStub stub = itemView.findViewById(R.id.message_moderation_text_stub);
                        if (stub == null) {
                            // A layout without the stub cannot show the mute notice, so this logs
                            // and returns, skipping any remaining actions.
                            LogUtil.loge(TAG, "'MUTE' was called for " + getClass().getSimpleName());
                            return;
                        }
                        // Inflating replaces the stub in the layout, so later binds reuse the
                        // stored view instead of looking it up again.
                        moderationText = (TextView) stub.inflate();
                    }

                    moderationText.setText(R.string.user_was_muted_for_this_message);

                    moderationText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
