/*
 * Plain text chat row: shows the mention-annotated message, turns web URLs into links filtered and
 * rewritten according to the sender's link settings, and replaces the text with a disabled notice
 * when hidden.
 */
package com.mirevio.mirevio.chat.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.mirevio.mobcam.R;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.chat.Chatroom;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.data.model.Hydration;
import com.mirevio.mirevio.url.DomainMatchFilter;
import com.mirevio.mirevio.url.UrlTransformFilter;

public class TextMessageViewHolder extends MessageViewHolder {

    public TextMessageViewHolder(@NonNull View itemView, @NonNull Chatroom chatroom) {
        super(itemView, chatroom);
        message = (TextView) ((ViewStub) itemView.findViewById(R.id.message_text_stub)).inflate();
    }

    @Override
    protected void configMessage(@NonNull ChatMessage message, @Nullable Hydration sender) {
        // Re-enables the view, because hideContent disables it and holders are recycled.
        this.message.setEnabled(true);
        this.message.setText(addMentions(message.text));
        // Links are added only when the sender's hydration is known, and the match filter is built
        // from the sender's trustAllLinks flag.
        if (sender != null) {
            Linkify.addLinks(this.message, Patterns.WEB_URL, null,
                             new DomainMatchFilter(sender.trustAllLinks), new UrlTransformFilter());
        }
        this.message.setLinksClickable(true);
        // Any Throwable from link touch handling is logged and the touch is reported as consumed,
        // so a failing link click does not propagate.
        this.message.setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                try {
                    return super.onTouchEvent(widget, buffer, event);
                } catch (Throwable e) {
                    LogUtil.loge(TAG, e);
                }
                return true;
            }
        });
    }

    @Override
    protected void hideContent(@StringRes int text) {
        // Only the text is replaced; the movement method set in configMessage stays until the next
        // bind.
        this.message.setText(text);
        this.message.setEnabled(false);
    }
}
