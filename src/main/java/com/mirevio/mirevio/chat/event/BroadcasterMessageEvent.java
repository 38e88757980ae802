/*
 * A list update event at a given position and event type that also carries one chat message;
 * toString returns the JSON that the shared Gson instance from BaseResponse produces for it.
 */
package com.mirevio.mirevio.chat.event;

import com.mirevio.mirevio.chat.aggregation.EventType;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.network.dto.response.BaseResponse;

/**
 * List update that carries the broadcaster's chat message.
 */
public class BroadcasterMessageEvent extends ListUpdateEvent
{
    protected final ChatMessage message;

    public BroadcasterMessageEvent(int position, EventType eventType, ChatMessage message)
    {
        super(position, eventType);
        this.message = message;
    }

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
