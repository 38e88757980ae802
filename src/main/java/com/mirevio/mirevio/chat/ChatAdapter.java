/*
 * Displays a chatroom's messages in a RecyclerView, reading them from the Chatroom's event
 * aggregator into a local list that every position lookup uses. Message events arrive through
 * onMessageEvent or onBroadcasterMessageEvent. They are applied to the local list as single-item
 * inserts, removals or changes, each with the matching notify call. An event that does not fit the
 * list's current bounds, or a REFRESH, reloads the list from the aggregator instead. Each
 * message's type ordinal serves as the view type, which onCreateViewHolder maps back to the enum
 * to choose a holder and layout.
 */
package com.mirevio.mirevio.chat;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirevio.mobcam.R;
import com.mirevio.mirevio.chat.aggregation.ChatroomEventAggregator;
import com.mirevio.mirevio.chat.aggregation.EventType;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.event.BroadcasterMessageEvent;
import com.mirevio.mirevio.chat.event.MessageEvent;
import com.mirevio.mirevio.chat.holder.BaseMessageViewHolder;
import com.mirevio.mirevio.chat.holder.DonationViewHolder;
import com.mirevio.mirevio.chat.holder.RichMessageViewHolder;
import com.mirevio.mirevio.chat.holder.SocialMessageViewHolder;
import com.mirevio.mirevio.chat.holder.TextMessageViewHolder;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<BaseMessageViewHolder> {
  private final Chatroom mChatroom;
  private final ChatroomEventAggregator mEvents;

  /**
   * Positions in incoming events are applied to this list, so it has to match the aggregator's
   * order; refreshMessages replaces the whole list.
   */
  private ArrayList<ChatMessage> mLocalMessages;
  /**
   * Holders receive this only when they are created, so it must be set through withClickListener
   * before holders exist. Holders built earlier keep the listener they already had.
   */
  @Nullable private OnMessageClickListener mOnClickListener;

  public ChatAdapter(Chatroom chatroom) {
    mChatroom = chatroom;
    mEvents = mChatroom.getEvents();
    mLocalMessages = mEvents.getMessages().asList();
  }

  public ChatAdapter withClickListener(@Nullable OnMessageClickListener listener) {
    mOnClickListener = listener;
    return this;
  }

  @Override
  public int getItemViewType(final int position) {
    return mLocalMessages.get(position).getMessageType().ordinal();
  }

  @Override
  public BaseMessageViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    // Only the RICH branch and the default branch receive the click listener, so SOCIAL and
    // DONATION holders get none. DONATION is the only branch that uses the donation card layout.
    switch (ChatMessage.Type.values()[viewType]) {
      case SOCIAL:
        return new SocialMessageViewHolder(
            LayoutInflater.from(parent.getContext())
                          .inflate(R.layout.card_chat_message, parent, false),
            mChatroom);
      case DONATION:
        return new DonationViewHolder(LayoutInflater.from(parent.getContext())
                                                    .inflate(R.layout.card_donation_chat_message,
                                                        parent, false),
            mChatroom);
      case RICH:
        return new RichMessageViewHolder(LayoutInflater.from(parent.getContext())
                                                       .inflate(
                                                           R.layout.card_chat_message,
                                                           parent,
                                                           false),
            mChatroom).withClickListener(mOnClickListener);
      default:
        return new TextMessageViewHolder(LayoutInflater.from(parent.getContext())
                                                       .inflate(
                                                           R.layout.card_chat_message,
                                                           parent,
                                                           false),
            mChatroom).withClickListener(mOnClickListener);
    }
  }

  @Override
  public void onBindViewHolder(BaseMessageViewHolder holder, int position) {
    ChatMessage message = mLocalMessages.get(position);
    // A null entry is not bound, so the recycled holder keeps whatever it showed before.
    if (message != null) {
      holder.bind(message);
    }
  }

  @Override
  public int getItemCount() {
    return mLocalMessages.size();
  }

  public void onBroadcasterMessageEvent(BroadcasterMessageEvent event) {
    onMessageEvent(event.getPosition(), event.getEventType(), event.getMessage());
  }

  public void onMessageEvent(MessageEvent event) {
    onMessageEvent(event.getPosition(), event.getEventType(), event.getMessage());
  }

  private void onMessageEvent(int position, EventType eventType, ChatMessage message) {
    // An ADD or UPDATE event without a message takes it from the aggregator's list at the same
    // position, while REMOVE needs no message.
    if (message == null && (eventType == EventType.ADD || eventType == EventType.UPDATE)) {
      message = mEvents.getMessages().get(position);
    }
    // A position equal to size is accepted as an append by ADD only. Anything outside 0..size, a
    // REMOVE or UPDATE at size, or a REFRESH, reloads the whole list instead.
    if (position < 0 || position > mLocalMessages.size()
        || (position == mLocalMessages.size() && eventType != EventType.ADD)
        || eventType == EventType.REFRESH) {
      refreshMessages();
      return;
    }
    // Example: with 5 local messages, ADD at 5 appends a sixth row and REMOVE at 4 drops the last
    // row, while UPDATE at 5 already went to refreshMessages above.
    switch (eventType) {
      case ADD:
        mLocalMessages.add(position, message);
        notifyItemInserted(position);
        break;
      case REMOVE:
        mLocalMessages.remove(position);
        notifyItemRemoved(position);
        break;
      case UPDATE:
        mLocalMessages.set(position, message);
        notifyItemChanged(position);
        break;
    }
  }

  public void refreshMessages() {
    mLocalMessages = mEvents.getMessages().asList();
    notifyDataSetChanged();
  }

  /**
   * Returns null instead of throwing when the list is null or the position is negative or past the
   * end.
   */
  @Nullable public ChatMessage getMessage(int position) {
    return mLocalMessages != null && position >= 0 && position < mLocalMessages.size()
            ? mLocalMessages.get(position)
            : null;
  }

  public interface OnMessageClickListener {
    void onClick(ChatMessage message, boolean isHidden);
  }
}
