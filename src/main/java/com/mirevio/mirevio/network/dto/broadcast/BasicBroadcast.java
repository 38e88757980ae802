/*
 * Minimal broadcast reply that Gson fills from JSON keys into four ids: broadcast, channel user,
 * chatroom object and chat room.
 */
package com.mirevio.mirevio.network.dto.broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirevio.mirevio.network.dto.response.BaseResponse;

public class BasicBroadcast extends BaseResponse {

	@Expose
	@SerializedName("broadcastId") public String id;

	@Expose
	@SerializedName("channelUserId") public String channelId;

	@Expose
	@SerializedName("chatroomObjectId") public String chatroomObjectId;

	@Expose
	@SerializedName("chatRoomId") public String firebaseChatroomId;

}
