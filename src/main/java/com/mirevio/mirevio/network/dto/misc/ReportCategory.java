/*
 * Gson-mapped report category holding a key and display text. The nested Type enum's toString
 * gives a capitalized label, such as "Chat" for CHAT. toString of the category itself serializes
 * it to JSON through the Gson instance shared from BaseResponse.
 */
package com.mirevio.mirevio.network.dto.misc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirevio.mirevio.network.dto.response.BaseResponse;

public class ReportCategory {
  @Expose @SerializedName("key") public String key;
  @Expose @SerializedName("text") public String text;

  public enum Type {
    CHANNEL("Channel"), CHAT("Chat"), PROFILE("Profile");

    private final String type;

    Type(String type) {
      this.type = type;
    }

    @Override public String toString() {
      return type;
    }
  }

  @Override public String toString() {
    return BaseResponse.gson.toJson(this, ReportCategory.class);
  }
}
