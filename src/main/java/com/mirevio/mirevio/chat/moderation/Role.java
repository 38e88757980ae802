package com.mirevio.mirevio.chat.moderation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Set;

/**
 * Chatroom roles in order of precedence: a user's top role is the first one held, and each role
 * ranks above the ones declared after it. SLOW_MODE is not held by users; it carries the
 * chatroom's slow-mode permission.
 */
public enum Role {
    ADMIN("admin"),
    OWNER("owner"),
    OWNER_MUTED("owner_muted"),
    MODERATOR("mod"),
    DONATOR("donator"),
    UNVERIFIED("unverified"),
    MUTED("muted"),
    BANNED("banned"),
    SLOW_MODE("slowmode");

    private final String mName;

    Role(String name) {
        mName = name;
    }

    /**
     * Unknown or missing role strings give UNVERIFIED, the role of a user without any.
     */
    @NonNull
    public static Role fromString(@Nullable String roleString) {
        for (Role role : values()) {
            if (role.mName.equals(roleString)) {
                return role;
            }
        }
        return UNVERIFIED;
    }

    public int getRank() {
        return values().length - ordinal();
    }

    public static boolean isMuted(@NonNull Set<Role> roles) {
        return roles.contains(MUTED) || roles.contains(OWNER_MUTED);
    }
}
