/*
 * A list update event at a position and event type carrying a chat message that may be null, so
 * callers of getMessage must check it; toString serialises the event through the shared Gson
 * instance.
 */
package com.mirevio.mirevio.chat.event;

import android.support.annotation.Nullable;

import com.mirevio.mirevio.chat.aggregation.EventType;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.network.dto.response.BaseResponse;

public class MessageEvent extends ListUpdateEvent
{
    protected final ChatMessage message;

    public MessageEvent(int position, EventType eventType, @Nullable ChatMessage message)
    {
        super(position, eventType);
        this.message = message;
    }

    @Nullable
    public ChatMessage getMessage()
    {
        return message;
    }

    @Override
    public String toString()
    {
        return BaseResponse.gson.toJson(this);
    }
}
