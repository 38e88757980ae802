/*
 * Response carrying "app_error" and "app_success" strings besides the inherited status and
 * message.
 */
package com.mirevio.mirevio.network.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordResetResponse extends BaseResponse {
  @Expose @SerializedName("app_error") public String appError;
  @Expose @SerializedName("app_success") public String appSuccess;
}
