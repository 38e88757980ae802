/*
 * Holds one game record from the API and passes it between components as a Parcelable. Identity is
 * based on the server id alone: equals and hashCode both look only at id, so games can be kept in
 * sets or matched in lists by id. The parcel constructor and writeToParcel must keep one shared
 * field order, and CREATOR rebuilds instances from a Parcel.
 */
package com.mirevio.mirevio.network.dto.game;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirevio.mirevio.network.dto.response.BaseResponse;

public class Game extends BaseResponse implements Parcelable {

    /**
     * Evaluates to "Game.key".
     */
    public final static String KEY = Game.class.getSimpleName() + ".key";

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("itunesUrl")
    public String itunesUrl;

    /**
     * sort and enabled are primitives, so a missing JSON key leaves them at 0 and false rather
     * than null.
     */
    @Expose
    @SerializedName("sort")
    public int sort;

    @Expose
    @SerializedName("enabled")
    public boolean enabled;

    @Expose
    @SerializedName("slug")
    public String slug;

    @Expose
    @SerializedName("bundle")
    public String bundle;

    @Expose
    @SerializedName("broadcastCount")
    public Integer broadcastCount;

    @Expose
    @SerializedName("posterImage")
    public String posterImage;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;

    @Expose
    @SerializedName("lowerUrl")
    public String lowerUrl;

    @Expose
    @SerializedName("createdAt")
    public String createdAt;

    @Expose
    @SerializedName("lowerName")
    public String lowerName;

    @SerializedName("androidPackageName")
    public String packageName;

    public Game() {
    }

    /**
     * Fills only six fields; every other reference field stays null, and sort stays 0.
     */
    public Game(String id, String name, String icon, boolean enabled, Integer broadcastCount, String posterImage) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.enabled = enabled;
        this.broadcastCount = broadcastCount;
        this.posterImage = posterImage;
    }

    /**
     * Two games are equal only when both ids are non-empty and match exactly; any null or empty id
     * on either side gives false, and fields other than id are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if ((o != null) && (o instanceof Game) && (!TextUtils.isEmpty(id))) {
            Game g = ((Game) o);
            if (!TextUtils.isEmpty(g.id)) {
                return TextUtils.equals(id, g.id);
            }
        }
        return false;
    }

    /**
     * Uses only id, matching equals: games that are equal share an id and therefore a hash; a null
     * id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Reads in the same order writeToParcel writes; any mismatch shifts every later field.
     */
    protected Game(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        itunesUrl = in.readString();
        sort = in.readInt();
        // The boolean travels as a single byte: 1 for true, 0 for false, and any non-zero byte
        // reads back as true.
        enabled = in.readByte() != 0;
        slug = in.readString();
        bundle = in.readString();
        // readValue keeps a null broadcastCount as null instead of forcing a number.
        broadcastCount = (Integer) in.readValue(Integer.class.getClassLoader());
        posterImage = in.readString();
        url = in.readString();
        updatedAt = in.readString();
        lowerUrl = in.readString();
        createdAt = in.readString();
        lowerName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(itunesUrl);
        dest.writeInt(sort);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(slug);
        dest.writeString(bundle);
        dest.writeValue(broadcastCount);
        dest.writeString(posterImage);
        dest.writeString(url);
        dest.writeString(updatedAt);
        dest.writeString(lowerUrl);
        dest.writeString(createdAt);
        dest.writeString(lowerName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
