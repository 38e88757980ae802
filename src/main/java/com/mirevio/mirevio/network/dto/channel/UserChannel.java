/*
 * Wraps a Channel together with a stream key, both filled from JSON, and passes the pair between
 * components as a Parcelable. The nested Channel is written and read through its own Parcelable
 * methods, so changes to Channel's parcel layout carry over here. toString gives a JSON rendering
 * built with the shared Gson instance.
 */
package com.mirevio.mirevio.network.dto.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.network.dto.response.BaseResponse;

public class UserChannel implements Parcelable {

    /**
     * Evaluates to "UserChannel.key".
     */
    public final static String KEY = UserChannel.class.getSimpleName() + ".key";

    @Expose
    @SerializedName("channel")
    public Channel channel;
    @Expose
    @SerializedName("streamKey")
    public String streamKey;

    public UserChannel() {
    }

    /**
     * Builds a wrapper around an existing channel with no stream key; streamKey stays null until
     * set elsewhere.
     */
    public UserChannel(Channel channel) {
        this.channel = channel;
        this.streamKey = null;
    }

    /**
     * Channel's class loader is passed so readParcelable can resolve the nested type; the channel
     * is read before streamKey to match writeToParcel.
     */
    protected UserChannel(Parcel in) {
        channel = in.readParcelable(Channel.class.getClassLoader());
        streamKey = in.readString();
    }

    /**
     * On a Gson failure the exception is logged and Object.toString is used as the fallback.
     */
    @Override
    public String toString() {
        try {
            return BaseResponse.gson.toJson(this, UserChannel.class);
        } catch (Exception e) {
            LogUtil.wtf(e);
        }
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(channel, flags);
        dest.writeString(streamKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserChannel> CREATOR = new Creator<UserChannel>() {
        @Override
        public UserChannel createFromParcel(Parcel in) {
            return new UserChannel(in);
        }

        @Override
        public UserChannel[] newArray(int size) {
            return new UserChannel[size];
        }
    };
}
