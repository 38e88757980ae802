/*
 * Derives display data from a user's set of roles: a colour resource and the highest-ranked role.
 */
package com.mirevio.mirevio.chat.moderation;

import com.mirevio.mobcam.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ModerationHelper {

    public static final long LOW_MUTE_TIME = 600000L;
    public static final long MID_MUTE_TIME = 86400000L;
    public static final long HIGH_MUTE_TIME = 63072000000L;

    /**
     * Checks in priority order, so a set holding both DONATOR and MODERATOR gets the moderator
     * colour. The return value is an Android resource id, not a packed colour.
     */
    public static int getRoleColor(Set<Role> roles){
        if(roles.contains(Role.OWNER) || roles.contains(Role.OWNER_MUTED)){
            return R.color.old_broadcaster;
        }else if (roles.contains(Role.MODERATOR)){
            return R.color.old_moderator;
        }else if (roles.contains(Role.DONATOR)){
            return R.color.old_donator;
        }else return R.color.old_user;
    }

    /**
     * Sorts a copy by Role's natural ordering and takes the first element, leaving the caller's
     * set unchanged. An empty set yields UNVERIFIED.
     */
    public static Role getTopRole(Set<Role> roles)  {
        if (roles.isEmpty()) return Role.UNVERIFIED;
        List<Role> r = new ArrayList<>(roles);
        Collections.sort(r);
        return r.get(0);
    }
}
