/*
 * Holds the membership and permission lists of an auth payload; Gson maps the JSON keys
 * objectMembers and objectPermissions onto the shorter field names.
 */
package com.mirevio.mirevio.chat.dto.auth;

import com.google.gson.annotations.SerializedName;
import com.mirevio.mirevio.chat.dto.auth.membership.Membership;
import com.mirevio.mirevio.chat.dto.auth.permissions.Permission;

import java.util.List;

public class AuthInfo {
  @SerializedName("objectMembers")
  public List<Membership> members;
  @SerializedName("objectPermissions")
  public List<Permission> permissions;

  @Override public String toString() {
    return "objectMembers: " + members + ", objectPermissions: " + permissions;
  }
}
