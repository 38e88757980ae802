/*
 * Keeps a chatroom's moderation state in memory: the roles each user holds, the reverse index of
 * users per role, the actions each role may perform, and a slow-mode flag. Package-private add and
 * remove methods fold membership and permission records in, updating userRoles and roleUsers
 * together. Public queries read these maps and settle checks between two users by comparing their
 * top roles.
 */
package com.mirevio.mirevio.chat.aggregation;

import com.mirevio.mirevio.chat.dto.auth.membership.Membership;
import com.mirevio.mirevio.chat.dto.auth.permissions.Permission;
import com.mirevio.mirevio.chat.moderation.Action;
import com.mirevio.mirevio.chat.moderation.ModerationHelper;
import com.mirevio.mirevio.chat.moderation.Role;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class ModerationAggregator {

  private static final String TAG = "ModerationAggregator";

  private Map<String, Set<Role>> userRoles;
  private Map<Role, Set<Action>> roleActions;
  private Map<Role, Set<String>> roleUsers;
  private boolean isSlowMode;

  @Inject
  public ModerationAggregator() {
    userRoles = new HashMap<>();
    roleActions = new HashMap<>();
    roleUsers = new HashMap<>();
  }

  public boolean isActionAvailable(Action action, String userId) {
    return false;
  }

  /**
   * The actor must first pass the plain action check. An actor whose top role is ADMIN may then
   * always mute or unmute. Otherwise the actor's top role must rank strictly above the target's,
   * so equal ranks are refused.
   */
  public boolean isActionAvailableOnUser(Action action, String actorId, String targetId) {
    if (!isActionAvailable(action, actorId)) {
      return false;
    }
    Set<Role> actorRoles = getUserRoles(actorId);
    Set<Role> targetRoles = getUserRoles(targetId);
    Role actorTopRole = ModerationHelper.getTopRole(actorRoles);
    Role targetTopRole = ModerationHelper.getTopRole(targetRoles);
    if (actorTopRole == Role.ADMIN && (action == Action.MUTE || action == Action.UNMUTE)) {
      return true;
    }
    return actorTopRole.getRank() > targetTopRole.getRank();
  }

  /**
   * A known user gets the live stored set, but an unknown user gets a new empty set that is never
   * stored, so adding to it changes nothing here.
   */
  public Set<Role> getUserRoles(String userId) {
    if (userRoles.containsKey(userId)) {
      return userRoles.get(userId);
    }
    return new HashSet<>();
  }

  public Set<String> getRoleUsers(Role role) {
    if (roleUsers.containsKey(role)) {
      return roleUsers.get(role);
    }
    return new HashSet<>();
  }

  public boolean isEmpty() {
    return userRoles.isEmpty() && roleUsers.isEmpty() && roleActions.isEmpty();
  }

  public boolean isSlowMode() {
    return isSlowMode;
  }

  /**
   * Writes the pair into both indexes and creates each set on first use; a repeated membership is
   * absorbed by the sets.
   */
  void addMembership(Membership membership) {
    final Role role = Role.fromString(membership.role);
    final String userId = membership.userId;
    if (userRoles.containsKey(userId)) {
      userRoles.get(userId).add(role);
    } else {
      final Set<Role> roles = new HashSet<>();
      roles.add(role);
      userRoles.put(userId, roles);
    }
    if (roleUsers.containsKey(role)) {
      roleUsers.get(role).add(userId);
    } else {
      final Set<String> userIds = new HashSet<>();
      userIds.add(userId);
      roleUsers.put(role, userIds);
    }
  }

  /**
   * Removes the pair from both indexes but keeps emptied sets in their maps, so isEmpty stays
   * false after the last membership is removed.
   */
  void removeMembership(Membership membership) {
    final Role role = Role.fromString(membership.role);
    final String userId = membership.userId;
    if (userRoles.containsKey(userId)) {
      userRoles.get(userId).remove(role);
    }
    if (roleUsers.containsKey(role)) {
      roleUsers.get(role).remove(userId);
    }
  }

  void addPermission(Permission permission) {
    final Role role = Role.fromString(permission.role);
    // The SLOW_MODE role's basic flag sets slow mode, and the record still goes on to the action
    // merge below.
    if (role == Role.SLOW_MODE) {
      isSlowMode = permission.basic;
    }
    final List<Action> actions = Arrays.asList(Action.fromString(permission.action));
    // Returns when the parsed action array is empty, so no empty set is created for the role.
    if (actions.isEmpty()) {
      return;
    }
    if (roleActions.containsKey(role)) {
      roleActions.get(role).addAll(actions);
    } else {
      final Set<Action> roleActions = new HashSet<>();
      roleActions.addAll(actions);
      this.roleActions.put(role, roleActions);
    }
  }

  /**
   * Drops every action of the role, not just the one named in the record.
   */
  void removePermission(Permission permission) {
    final Role role = Role.fromString(permission.role);
    roleActions.remove(role);
  }

  void clear() {
    userRoles.clear();
    roleUsers.clear();
    roleActions.clear();
  }
}
