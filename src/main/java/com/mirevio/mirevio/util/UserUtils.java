/*
 * Null-tolerant helpers that answer simple questions about a User, each passing the user to
 * Check.andGet with a lambda that reads it and a supplier for the fallback value.
 */
package com.mirevio.mirevio.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mirevio.mobcam.common.Check;
import com.mirevio.mirevio.data.model.User;

public class UserUtils {

    /**
     * Returned by getUserId both from the fallback supplier and when objevId is null or empty.
     */
    private static final String DEFAULT_USER_ID = "user/1";

    public static boolean isLoggedIn(@Nullable final User user) {
        return Check.andGet(user, u -> !u.isGuest(), () -> false);
    }

    public static boolean isVerified(@Nullable final User user) {
        // Verified means verifiedAt is non-empty; its content is not parsed.
        return Check.andGet(user, u -> !TextUtils.isEmpty(u.verifiedAt), () -> false);
    }

    @NonNull
    public static String getUserId(@Nullable final User user) {
        return Check.andGet(user, u -> TextUtils.isEmpty(u.objevId) ? DEFAULT_USER_ID : u.objevId, () -> DEFAULT_USER_ID);
    }
}
