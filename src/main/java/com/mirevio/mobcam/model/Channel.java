/*
 * Channel model filled from JSON through Gson field names and passed between Android components as
 * a Parcelable, for example under KEY. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them. Any field added to one must be added at the same position in
 * the other, or every later field shifts. toString uses the shared Gson from BaseResponse.
 */
package com.mirevio.mobcam.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirevio.mobcam.util.log.LogUtil;

public class Channel implements Parcelable {
    /**
     * Resolves to "Channel.key".
     */
    public static final String KEY = Channel.class.getSimpleName() + ".key";
    private static final String USER = "user";


    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("channelLogo")
    public String logo;

    @Expose
    @SerializedName("memberCount")
    public Integer memberCount;

    @Expose
    @SerializedName("posterImage")
    public String posterImage;
    @SerializedName("offlinePosterImage")
    public String offlinePosterImage;

    @Expose
    @SerializedName("chatroomObjectId")
    public String chatroomObjectId;

    public Channel() {
    }

    protected Channel(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        type = in.readString();
        logo = in.readString();
        // Read with readValue to match writeValue, so a null memberCount survives the round trip;
        // readInt could not carry null.
        memberCount = (Integer) in.readValue(Integer.class.getClassLoader());

        posterImage = in.readString();
        offlinePosterImage = in.readString();
        chatroomObjectId = in.readString();
    }

    public boolean isOwnerChannel(){
        // A channel counts as the user's own only when type is exactly "user".
        return type != null && TextUtils.equals(USER, type);
    }

    /**
     * Falls back to the default Object representation when Gson throws, after logging the error.
     */
    public String toString(){
        try {
            return BaseResponse.gson.toJson(this, Channel.class);
        } catch (Exception e) {
            LogUtil.wtf(e);
        }
        return super.toString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(logo);
        dest.writeValue(memberCount);
        dest.writeString(posterImage);
        dest.writeString(offlinePosterImage);
        dest.writeString(chatroomObjectId);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
