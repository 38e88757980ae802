/*
 * Maps a JSON object with an id, a chatRoom and a chatroomObjectId, and carries those three
 * strings through a Parcel. The parcel constructor reads them in the same order writeToParcel
 * writes them, and CREATOR rebuilds instances from a Parcel.
 */
package com.mirevio.mirevio.network.dto.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatroomChannel implements Parcelable {

    @Expose
    @SerializedName("_id")
    public String id;
    @Expose
    @SerializedName("chatRoom")
    public String chatRoom;
    @Expose
    @SerializedName("chatroomObjectId")
    public String chatroomObjectId;

    public ChatroomChannel() { }

    /**
     * Order must match writeToParcel: id, then chatRoom, then chatroomObjectId.
     */
    protected ChatroomChannel(Parcel in) {
        id = in.readString();
        chatRoom = in.readString();
        chatroomObjectId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(chatRoom);
        dest.writeString(chatroomObjectId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel the type, so it must stay public and
     * named CREATOR.
     */
    public static final Creator<ChatroomChannel> CREATOR = new Creator<ChatroomChannel>() {
        @Override
        public ChatroomChannel createFromParcel(Parcel in) {
            return new ChatroomChannel(in);
        }

        @Override
        public ChatroomChannel[] newArray(int size) {
            return new ChatroomChannel[size];
        }
    };
}
