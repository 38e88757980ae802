package com.mirevio.mirevio.chat.event;

import android.support.annotation.Nullable;

import com.mirevio.mirevio.chat.aggregation.EventType;
import com.mirevio.mirevio.data.model.User;

/**
 * A change of one of the chatroom's user lists; the user id is null for a REFRESH.
 */
public class MembershipEvent extends ListUpdateEvent {
    private final User.ListType listType;
    @Nullable
    private final String userId;

    public MembershipEvent(int position, User.ListType listType, EventType eventType, @Nullable String userId) {
        super(position, eventType);
        this.listType = listType;
        this.userId = userId;
    }

    public User.ListType getListType() {
        return listType;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }
}
