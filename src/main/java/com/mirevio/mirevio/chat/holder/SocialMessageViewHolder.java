/*
 * Row holder for messages mirrored from social networks; it fills the text with mention
 * highlighting, the sender name and the avatar from the inline payload.
 */
package com.mirevio.mirevio.chat.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.mirevio.mobcam.R;
import com.mirevio.mirevio.chat.Chatroom;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.dto.message.InlineMessage;

public class SocialMessageViewHolder extends BaseMessageViewHolder {

    public SocialMessageViewHolder(@NonNull View itemView, @NonNull Chatroom chatroom) {
        super(itemView, chatroom);
        message = (TextView) ((ViewStub) itemView.findViewById(R.id.message_text_stub)).inflate();
    }

    @Override
    public void bind(@NonNull ChatMessage message) {
        super.bind(message);

        this.message.setVisibility(View.VISIBLE);
        InlineMessage inlineMessage = message.getInlineMessage();
        // Without an inline payload the text view is made visible but keeps whatever text a
        // previous bind left.
        if (inlineMessage != null) {
            this.message.setText(addMentions(inlineMessage.text));
            title.setText(inlineMessage.senderName);
            setMessageImage(inlineMessage.profileLogoSmall);
        }
    }
}
