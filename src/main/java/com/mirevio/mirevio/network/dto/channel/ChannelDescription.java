/*
 * Response type that adds a single description string to the BaseResponse fields.
 */
package com.mirevio.mirevio.network.dto.channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirevio.mirevio.network.dto.response.BaseResponse;

public class ChannelDescription extends BaseResponse {
    @Expose
    @SerializedName("description")
    public String description;
}
