package com.mirevio.mirevio.chat.dto.auth.permissions;

/**
 * An action allowed to a role. For the slow-mode role, basic tells whether slow mode is on.
 */
public class Permission {
    public String role;
    public String action;
    public boolean basic;
    public boolean exists;

    @Override
    public String toString() {
        return "{ role: " + role + ", action: " + action + ", basic: " + basic + ", exists: " + exists + " }";
    }
}
