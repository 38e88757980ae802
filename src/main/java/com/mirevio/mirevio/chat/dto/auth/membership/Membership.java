package com.mirevio.mirevio.chat.dto.auth.membership;

/**
 * A user's role in a chatroom; exists is false when the role was taken away.
 */
public class Membership {
    public String userId;
    public String role;
    public boolean exists;

    @Override
    public String toString() {
        return "{ userId: " + userId + ", role: " + role + ", exists: " + exists + " }";
    }
}
