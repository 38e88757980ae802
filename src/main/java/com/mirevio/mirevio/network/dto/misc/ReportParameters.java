/*
 * Maps each report parameter to its wire name, which toString returns. The wire name can differ
 * from the constant, as IS_LIVE yields "isPreview", so build keys with toString rather than
 * name().
 */
package com.mirevio.mirevio.network.dto.misc;

public enum ReportParameters {
  USERNAME("username"), ABUSER_ID("abuserId"), CATEGORY("category"), ORIGIN(
      "origin"), IS_LIVE("isPreview"), MESSAGE_ID("messageId"), CHANNEL_ID(
      "channelId"), CHATROOM_ID("chatroomId"), BROADCAST_ID("broadcastId"), VIDEO_TIMESTAMP(
      "videoTimestamp");

  private final String type;

  ReportParameters(String type) {
    this.type = type;
  }

  @Override public String toString() {
    return type;
  }
}
