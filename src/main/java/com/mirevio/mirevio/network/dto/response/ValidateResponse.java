/*
 * Response with a "valid" flag and a "msg" text. Its message field hides BaseResponse.message, so
 * which value is read depends on whether the reference is typed as ValidateResponse or
 * BaseResponse.
 */
package com.mirevio.mirevio.network.dto.response;

import com.google.gson.annotations.SerializedName;

public class ValidateResponse extends BaseResponse {
  @SerializedName("valid") public boolean valid;
  @SerializedName("msg") public String message;
}
