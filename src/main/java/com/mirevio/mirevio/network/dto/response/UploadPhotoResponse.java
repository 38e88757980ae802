/*
 * Response adding the "profileLogo" string sent by the server to the inherited status and message.
 */
package com.mirevio.mirevio.network.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadPhotoResponse extends BaseResponse {

  @Expose
  @SerializedName("profileLogo")
  public String profileLogo;

}
