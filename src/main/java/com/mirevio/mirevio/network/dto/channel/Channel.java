/*
 * Holds one channel record as read from JSON via Gson field names, and lets it travel between
 * Android components as a Parcelable. The parcel constructor and writeToParcel form a pair that
 * must keep the same field order, and CREATOR is the entry point Android uses to rebuild an
 * instance. toString renders the record as JSON through the shared Gson instance in BaseResponse.
 */
package com.mirevio.mirevio.network.dto.channel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.network.dto.response.BaseResponse;

public class Channel implements Parcelable {

    /**
     * Evaluates to the class's simple name plus ".key", that is "Channel.key".
     */
    public final static String KEY = Channel.class.getSimpleName() + ".key";
    private final static String USER = "user";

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
    @Expose
    @SerializedName("streamKey")
    public String streamKey;

    public Channel() {
    }

    /**
     * True only when type is exactly "user"; the comparison is case-sensitive, so "User" or a null
     * type gives false.
     */
    public boolean isOwnerChannel() {
        return type != null && TextUtils.equals(USER, type);
    }

    /**
     * Serializes through BaseResponse.gson; if Gson throws, the exception is logged and the
     * default Object.toString result is returned instead.
     */
    @Override
    public String toString() {
        try {
            return BaseResponse.gson.toJson(this, Channel.class);
        } catch (Exception e) {
            LogUtil.wtf(e);
        }
        return super.toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side without
     * the other shifts every later value into the wrong field.
     */
    protected Channel(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        type = in.readString();
        logo = in.readString();
        // readValue pairs with writeValue so a null memberCount survives the round trip, which a
        // plain readInt could not represent.
        memberCount = (Integer) in.readValue(Integer.class.getClassLoader());
        posterImage = in.readString();
        offlinePosterImage = in.readString();
        chatroomObjectId = in.readString();
    }

    /**
     * Each write here must line up one-to-one with a read in the parcel constructor.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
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
