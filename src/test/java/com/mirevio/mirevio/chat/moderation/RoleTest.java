/*
 * Checks Role parsing and ranking together with the choices ModerationHelper makes. Role strings
 * map to constants, and unknown or null text falls back to UNVERIFIED. Ranks descend from ADMIN
 * through OWNER, MODERATOR and DONATOR, and BANNED ranks below UNVERIFIED. The top role of an
 * empty set is UNVERIFIED. A set holding MODERATOR and OWNER_MUTED takes the broadcaster colour,
 * and only the muted role counts as muted.
 */
package com.mirevio.mirevio.chat.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirevio.mobcam.R;

import org.junit.Test;

import java.util.EnumSet;

public class RoleTest {

    /** Declaration order is precedence: the top role, the rank and the name colour all follow it. */
    @Test
    public void rolesRankInDeclarationOrder() {
        assertEquals(Role.MODERATOR, Role.fromString("mod"));
        assertEquals(Role.SLOW_MODE, Role.fromString("slowmode"));
        assertEquals(Role.UNVERIFIED, Role.fromString("someone"));
        assertEquals(Role.UNVERIFIED, Role.fromString(null));
        assertTrue(Role.ADMIN.getRank() > Role.OWNER.getRank());
        assertTrue(Role.OWNER.getRank() > Role.MODERATOR.getRank());
        assertTrue(Role.MODERATOR.getRank() > Role.DONATOR.getRank());
        assertTrue(Role.UNVERIFIED.getRank() > Role.BANNED.getRank());
        assertEquals(Role.OWNER, ModerationHelper.getTopRole(EnumSet.of(Role.MODERATOR, Role.OWNER)));
        assertEquals(Role.UNVERIFIED, ModerationHelper.getTopRole(EnumSet.noneOf(Role.class)));
        assertEquals(R.color.old_broadcaster, ModerationHelper.getRoleColor(EnumSet.of(Role.MODERATOR, Role.OWNER_MUTED)));
        assertTrue(Role.isMuted(EnumSet.of(Role.OWNER_MUTED)));
        assertFalse(Role.isMuted(EnumSet.of(Role.BANNED)));
    }
}
