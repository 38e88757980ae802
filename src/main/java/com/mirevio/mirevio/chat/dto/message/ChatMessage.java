/*
 * Models one chat event as Gson reads it and works out its kind from contentType. getMessageType
 * and getSocialNetwork compute their answer on first call and cache it in transient fields, which
 * Gson skips. Changing contentType after that first call does not change the cached answers.
 * equals, hashCode and compareTo all rest on eventId alone. getInlineMessage parses the text body
 * as a JSON InlineMessage.
 */
package com.mirevio.mirevio.chat.dto.message;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.data.model.MessageActivity;
import com.mirevio.mirevio.logic.SocialNetwork;
import com.mirevio.mirevio.network.dto.response.BaseResponse;

import java.util.Locale;

public class ChatMessage implements Comparable<ChatMessage> {
  private static final String TAG = "Chat";
  private static final String CONTENT_TYPE_TEXT = "text/plain";
  private static final String CONTENT_TYPE_PREFIX = "application/x-mirevio/";
  /**
   * Matched with startsWith; what follows the prefix names a SocialNetwork constant.
   */
  private static final String CONTENT_TYPE_PREFIX_SOCIAL = CONTENT_TYPE_PREFIX + "message/";
  private static final String CONTENT_TYPE_PREFIX_DONATION = CONTENT_TYPE_PREFIX + "donation/";

  public String chatroomId;
  public String eventId;
  public String messageId;
  public String parentEventId;
  public String senderId;
  public Long timestamp;
  public String text;
  public MessageActivity.Type eventType;
  public String contentType;
  /**
   * Transient, so Gson leaves it out of the JSON, and it is false after deserialization.
   */
  public transient boolean historical;

  public enum Type {
    TEXT, RICH, SOCIAL, DONATION
  }

  private transient Type messageType;
  private transient SocialNetwork socialNetwork;

  private static boolean isTextMessage(@NonNull ChatMessage message) {
    // TextUtils.isEmpty treats null and "" alike, so a message with no content type counts as
    // text.
    return TextUtils.isEmpty(message.contentType) || CONTENT_TYPE_TEXT.equals(message.contentType);
  }

  private static boolean isExternalMessage(@NonNull ChatMessage message) {
    return !TextUtils.isEmpty(message.contentType) &&
        message.contentType.startsWith(CONTENT_TYPE_PREFIX_SOCIAL);
  }

  private static boolean isDonationMessage(@NonNull ChatMessage message) {
    return !TextUtils.isEmpty(message.contentType) &&
        message.contentType.startsWith(CONTENT_TYPE_PREFIX_DONATION);
  }

  public Type getMessageType() {
    if (messageType == null) {
      // Donation is checked before social, then text; any other non-empty type is RICH. Example:
      // "application/json" is not text/plain and matches neither prefix, so it gives RICH.
      if (isDonationMessage(this)) {
        messageType = Type.DONATION;
      } else if (isExternalMessage(this)) {
        messageType = Type.SOCIAL;
      } else {
        messageType = isTextMessage(this) ? Type.TEXT : Type.RICH;
      }
    }
    return messageType;
  }

  @Override
  public int compareTo(@Nullable ChatMessage message) {
    // A null argument sorts this message first. A message missing its eventId sorts before one
    // that has it, and two without one compare equal.
    if (message == null) {
      return -1;
    }

    if (eventId == null || message.eventId == null) {
      return eventId != null ? 1 : message.eventId != null ? -1 : 0;
    }

    return eventId.compareTo(message.eventId);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    // A null eventId on either side makes the result false, even when obj is this same object.
    if (obj == null || !(obj instanceof ChatMessage) || eventId == null) {
      return false;
    }

    ChatMessage message = (ChatMessage) obj;
    if (message.eventId == null) {
      return false;
    }

    return eventId.equals(message.eventId);
  }

  @Override
  public int hashCode() {
    return eventId == null ? 0 : eventId.hashCode();
  }

  @Override
  public String toString() {
    try {
      // Uses the static Gson held by the network BaseResponse. Transient fields are left out, and
      // any Throwable is logged and yields an empty string.
      return BaseResponse.gson.toJson(this);
    } catch (Throwable error) {
      LogUtil.loge(TAG, error);
      return "";
    }
  }

  public SocialNetwork getSocialNetwork() {
    if (socialNetwork == null) {
      // Only donation and social content types are parsed; every other message also ends up cached
      // as MIREVIO.
      if (isDonationMessage(this) || isExternalMessage(this)) {
        try {
          // Example: "application/x-mirevio/message/abc" gives "ABC". Locale.US keeps the
          // uppercasing independent of the device locale.
          String socialName = contentType.replace(CONTENT_TYPE_PREFIX_SOCIAL, "")
                                         .replace(CONTENT_TYPE_PREFIX_DONATION, "")
                                         .toUpperCase(Locale.US);
          return socialNetwork = SocialNetwork.valueOf(socialName);
        } catch (IllegalArgumentException error) {
          // unknown network name, fall back to MIREVIO
        }
      }
      socialNetwork = SocialNetwork.MIREVIO;
    }
    return socialNetwork;
  }

  @Nullable public InlineMessage getInlineMessage() {
    try {
      // Builds a new Gson and parses again on every call, since nothing is cached. Null or empty
      // text returns null without parsing; malformed JSON is logged and also returns null.
      return !TextUtils.isEmpty(text) ? new Gson().fromJson(text, InlineMessage.class) : null;
    } catch (JsonSyntaxException error) {
      LogUtil.loge(TAG, new Exception("Unsupported inline message: " + text, error));
    }
    return null;
  }
}
