/*
 * Row holder for donations: binds the sender name, the amount with its currency, mention-annotated
 * text and the avatar from the message's inline payload.
 */
package com.mirevio.mirevio.chat.holder;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.mirevio.mobcam.R;
import com.mirevio.mirevio.chat.Chatroom;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.dto.message.InlineMessage;

import java.util.Locale;

public class DonationViewHolder extends BaseMessageViewHolder {

    private TextView amount;

    public DonationViewHolder(@NonNull View itemView, @NonNull Chatroom chatroom) {
        super(itemView, chatroom);
        message = itemView.findViewById(R.id.message_text);
        amount = itemView.findViewById(R.id.message_donation_amount);
    }

    @Override
    public void bind(@NonNull ChatMessage message) {
        super.bind(message);

        // The event id becomes the transition name, so a shared-element transition can find this
        // row.
        ViewCompat.setTransitionName(itemView, String.valueOf(message.eventId));
        InlineMessage inlineMessage = message.getInlineMessage();
        // Without an inline payload only the base binding and transition name are applied, and the
        // text views keep what a previous bind set.
        if (inlineMessage != null) {
            if (title != null) {
                title.setText(inlineMessage.senderName);
            }
            // Amount and currency are joined by a space; for example 5 and USD give "5 USD".
            amount.setText(String.format(Locale.getDefault(), "%s %s", inlineMessage.amount, inlineMessage.currency));
            this.message.setText(addMentions(inlineMessage.text));
            setMessageImage(inlineMessage.profileLogoSmall);
        }
    }
}
