package com.mirevio.mirevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mirevio.mirevio.chat.moderation.Role;
import com.mirevio.mobcam.model.BaseResponse;
import com.mirevio.mobcam.model.Channel;

import java.util.regex.Pattern;

/**
 * The signed-in user as the API returns it, or the guest user before sign-in. The guest flag is
 * stored with the rest of the fields, so a user read back from its JSON is as guest as it was.
 */
public class User extends BaseResponse implements Parcelable {

    public static final String KEY = User.class.getSimpleName() + ".key";

    @SerializedName("_id")
    public String id;
    public String username;
    public String objevId;
    public String profileLogo;
    public String profileLogoSmall;
    public String verifiedAt;
    public String streamKey;
    public Channel primaryChannel;
    private boolean guest;

    public User() {
    }

    public static User getGuestUser() {
        User user = new User();
        user.guest = true;
        return user;
    }

    public boolean isGuest() {
        return guest;
    }

    /**
     * Falls back to the large logo, which an upload replaces alone.
     */
    public String getProfileLogoSmall() {
        return TextUtils.isEmpty(profileLogoSmall) ? profileLogo : profileLogoSmall;
    }

    public String getProfileLogoLarge() {
        return TextUtils.isEmpty(profileLogo) ? profileLogoSmall : profileLogo;
    }

    /**
     * Matches a mention of this user, "@name" or "name" as a whole word, in any case. Group 1 is
     * what precedes the mention, group 2 the mention, group 3 what follows it.
     */
    public Pattern getMentionRegexp() {
        return Pattern.compile("(^|[^\\w@])(@?" + Pattern.quote(username) + ")(\\W|$)",
                Pattern.CASE_INSENSITIVE);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        return o instanceof User && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    protected User(Parcel in) {
        id = in.readString();
        username = in.readString();
        objevId = in.readString();
        profileLogo = in.readString();
        profileLogoSmall = in.readString();
        verifiedAt = in.readString();
        streamKey = in.readString();
        primaryChannel = in.readParcelable(Channel.class.getClassLoader());
        guest = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(username);
        dest.writeString(objevId);
        dest.writeString(profileLogo);
        dest.writeString(profileLogoSmall);
        dest.writeString(verifiedAt);
        dest.writeString(streamKey);
        dest.writeParcelable(primaryChannel, flags);
        dest.writeByte((byte) (guest ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * The user lists of a chatroom.
     */
    public enum ListType {
        RECENT, MODS, BANNED, MUTED, IGNORED;

        /**
         * The list a role puts its users on, or null for roles that have none.
         */
        @Nullable
        public static ListType fromRole(Role role) {
            switch (role) {
                case MODERATOR:
                    return MODS;
                case BANNED:
                    return BANNED;
                case MUTED:
                case OWNER_MUTED:
                    return MUTED;
                default:
                    return null;
            }
        }
    }
}
