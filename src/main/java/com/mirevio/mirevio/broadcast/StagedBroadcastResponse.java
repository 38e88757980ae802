/*
 * Holds the broadcast id that Gson reads from the JSON field broadcastId.
 */
package com.mirevio.mirevio.broadcast;

import com.google.gson.annotations.SerializedName;

public class StagedBroadcastResponse {

  @SerializedName("broadcastId")
  public String broadcastId;

}
