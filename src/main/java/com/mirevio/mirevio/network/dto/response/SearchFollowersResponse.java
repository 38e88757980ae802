/*
 * Response whose "users" JSON array is read into a list of User objects, next to the inherited
 * status and message.
 */
package com.mirevio.mirevio.network.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirevio.mirevio.data.model.User;

import java.util.List;

public class SearchFollowersResponse extends BaseResponse {

  @Expose
  @SerializedName("users")
  public List<User> users;

}
