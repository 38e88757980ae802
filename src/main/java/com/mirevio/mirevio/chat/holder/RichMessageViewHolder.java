/*
 * Row holder that renders a message's text with a renderer picked by its content type into an
 * inflated frame, and swaps in a disabled notice text view when the message is hidden.
 */
package com.mirevio.mirevio.chat.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirevio.drc.Renderer;
import com.mirevio.mobcam.R;
import com.mirevio.mirevio.chat.Chatroom;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.data.model.Hydration;

public class RichMessageViewHolder extends MessageViewHolder {

    private FrameLayout richContent;

    public RichMessageViewHolder(@NonNull View itemView, @NonNull Chatroom chatroom) {
        super(itemView, chatroom);
        // The rich content stub is inflated once here; the plain text view is inflated only if
        // content is ever hidden.
        richContent = (FrameLayout) ((ViewStub) itemView.findViewById(R.id.message_rich_content_stub)).inflate();
    }

    @Override
    protected void hideContent(@StringRes int text) {
        // The notice view is inflated on first use and kept in the inherited message field for
        // later binds.
        if (this.message == null) {
            this.message = (TextView) ((ViewStub) itemView.findViewById(R.id.message_text_stub)).inflate();
        }
        this.message.setText(text);
        this.message.setEnabled(false);
        this.message.setVisibility(View.VISIBLE);
        richContent.setVisibility(View.GONE);
    }

    @Override
    protected void configMessage(@NonNull ChatMessage message, @Nullable Hydration hydration) {
        // Hides a notice left from a previous bind, since recycled rows may have shown removed
        // content.
        if (this.message != null) {
            this.message.setVisibility(View.GONE);
        }
        richContent.setVisibility(View.VISIBLE);
        Renderer.render(message.contentType)
                .with(message.text)
                .into(richContent);
    }
}
