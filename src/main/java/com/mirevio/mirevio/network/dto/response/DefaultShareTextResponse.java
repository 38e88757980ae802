/*
 * Response whose JSON "shareText" value lands in the text field, next to the inherited status and
 * message.
 */
package com.mirevio.mirevio.network.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefaultShareTextResponse extends BaseResponse {
    @Expose
    @SerializedName("shareText")
    public String text;


}
