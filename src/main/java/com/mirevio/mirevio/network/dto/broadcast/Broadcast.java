/*
 * Models one broadcast that Gson reads from JSON and that travels between Android components as a
 * Parcelable. Besides the mapped fields it keeps two lazily built strings, a snapshot image
 * address and a playback address, and neither is sent through Gson or the parcel. getURL chooses
 * between live and recorded playback using isLive and storageFormats. It fills placeholders in
 * templates taken from a Config and falls back to fixed patterns when no template is available.
 * Identity rests on id alone, while isVisuallyEqual compares the fields that change how a
 * broadcast is shown.
 */
package com.mirevio.mirevio.network.dto.broadcast;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.common.base.MoreObjects;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.network.dto.channel.Channel;
import com.mirevio.mirevio.network.dto.channel.ChatroomChannel;
import com.mirevio.mirevio.network.dto.config.Config;
import com.mirevio.mirevio.network.dto.game.Game;
import com.mirevio.mirevio.network.dto.response.BaseResponse;

import java.util.Arrays;

public class Broadcast extends BaseResponse implements Parcelable {

	/**
	 * Built from the simple class name, giving "Broadcast.key" and "Broadcast.key_source".
	 */
	public static final String KEY = Broadcast.class.getSimpleName() + ".key";
	public static final String KEY_SOURCE = Broadcast.class.getSimpleName() + ".key_source";

	/**
	 * Tokens that getURL replaces with regionName, ingestIndex and id inside Config URL templates.
	 */
	private static final String REGION_PLACEHOLDER = "{region-name}";
	private static final String INGESTION_PLACEHOLDER = "{ingest-index}";
	private static final String BROADCAST_ID_PLACEHOLDER = "{broadcastId}";

	@Expose
	@SerializedName("_id") public String id;

	@Expose
	@SerializedName("channel") public Channel channel;

	@Expose
	@SerializedName("user") public User user;

	@Expose
	@SerializedName("game") public Game game;

	@Expose
	@SerializedName("channelUser") public ChatroomChannel chatroom;

	@Expose
	@SerializedName("title") public String title;

	@Expose
	@SerializedName("startDate") public String startDate;

	@Expose
	@SerializedName("regionName") public String regionName;

	@Expose
	@SerializedName("ingestIndex") public String ingestIndex;

	@Expose
	@SerializedName("totalViews") public int totalViews;

	@Expose
	@SerializedName("currentViewers") public int currentViewers;

	@Expose
	@SerializedName("likes") public int likes;

	@Expose
	@SerializedName("height") public int height;

	@Expose
	@SerializedName("width") public int width;

	@Expose
	@SerializedName("urlsCopied") public int urlsCopied;

	/**
	 * Starts as an empty array, so getURL and writeToParcel still work when the JSON has no such
	 * key.
	 */
	@Expose
	@SerializedName("storageFormats") String[] storageFormats = new String[0];

	@Expose
	@SerializedName("endDate") public String endDate;

	/**
	 * Filled from the JSON key isPreview; getURL treats true as a live stream and false as a
	 * recording.
	 */
	@Expose
	@SerializedName("isPreview") public boolean isLive;

	@Expose
	@SerializedName("hasCustomThumbnail") public boolean hasCustomThumbnail;

	@Expose
	@SerializedName("currentLiked") public boolean currentLiked;

	@Expose
	@SerializedName("mature") public boolean mature;

	/**
	 * Boxed, so it stays null when the JSON lacks it.
	 */
	@Expose
	@SerializedName("score") public Integer score;

	/**
	 * Caches for getSnapshot and getURL; when Gson is set to honour Expose these are neither read
	 * nor written, and the parcel skips them too.
	 */
	@Expose(deserialize = false, serialize = false)
	private String snapshot;
	@Expose(deserialize = false, serialize = false)
	private boolean snapshotRequiresUpdate = true;

	@Expose(deserialize = false, serialize = false)
	private String broadcastUrl;
	@Expose(deserialize = false, serialize = false)
	private boolean broadcastUrlNeedsUpdating = true;

	public Broadcast() {
	}

	/**
	 * Rebuilds the address on every call because snapshotRequiresUpdate is set back to true, so it
	 * always follows the current id; a null id puts "0" in the path.
	 */
	public String getSnapshot() {
		if (snapshot == null || snapshotRequiresUpdate) {
			if (id == null) {
				snapshot = String.format("https://cdn.videoapp.example/u/video/%s/snapshot.jpg", "0");
			} else {
				snapshot = String.format("https://cdn.videoapp.example/u/video/%s/snapshot.jpg", id);
			}
			snapshotRequiresUpdate = true;
		}
		return snapshot;
	}

	/**
	 * Returns a cached address only when a Config template produced it. Addresses from the fixed
	 * fallback patterns leave broadcastUrlNeedsUpdating true, so a later call with a config can
	 * replace them. The result is null when id is missing, or, for live streams, when region or
	 * ingest index is missing.
	 */
	@Nullable
	public String getURL(Config config) {
		if (broadcastUrl != null && !broadcastUrlNeedsUpdating) {
			return broadcastUrl;
		} else {
			broadcastUrl = null;
		}
		if (isLive) {
			// Live case: a liveUrl template ending "/{region-name}/{ingest-index}/{broadcastId}"
			// with regionName "r1", ingestIndex "2" and id "abc" becomes ".../r1/2/abc", and that
			// result is cached.
			broadcastUrl = (config != null ? config.liveUrl : null);
			if (broadcastUrl != null && !TextUtils.isEmpty(regionName) && !TextUtils.isEmpty(ingestIndex) && !TextUtils.isEmpty(id)) {
				broadcastUrl = broadcastUrl.replace(REGION_PLACEHOLDER, regionName)
						.replace(INGESTION_PLACEHOLDER, ingestIndex)
						.replace(BROADCAST_ID_PLACEHOLDER, id);
				broadcastUrlNeedsUpdating = false;
			} else if (!TextUtils.isEmpty(regionName) && !TextUtils.isEmpty(ingestIndex) && !TextUtils.isEmpty(id)) {
				if (TextUtils.equals("prod", "stage")) {
					broadcastUrl = String.format("http://live-%1$s.videoapp.example/hls/%2$s/%3$s.m3u8", id);
				} else {
					// Without a template, the fixed pattern takes region, ingest index and id in
					// that order and is rebuilt on the next call.
					broadcastUrl = String.format("http://live-%1$s.videoapp.example/hls/%2$s/%3$s.m3u8", regionName, ingestIndex, id);
				}
				broadcastUrlNeedsUpdating = true;
			} else {
				broadcastUrl = null;
				broadcastUrlNeedsUpdating = true;
			}
		} else {
			// Recorded case: an entry exactly equal to "hls" selects the vodHlsUrl template and
			// anything else selects recordedVideoUrl; either comes out null when config is null.
			if (Arrays.asList(storageFormats).contains("hls")) {
				broadcastUrl = (config != null ? config.vodHlsUrl : null);
			} else {
				broadcastUrl = (config != null ? config.recordedVideoUrl : null);
			}
			// For recordings only the id token is replaced.
			if (!TextUtils.isEmpty(broadcastUrl) && !TextUtils.isEmpty(id)) {
				broadcastUrl = broadcastUrl.replace(BROADCAST_ID_PLACEHOLDER, id);
				broadcastUrlNeedsUpdating = false;
			} else if (!TextUtils.isEmpty(id)) {
				broadcastUrl = String.format("http://vodcdn.videoapp.example/u/video/%s/recording.mp4.m3u8", id);
				broadcastUrlNeedsUpdating = true;
			} else {
				broadcastUrl = null;
				broadcastUrlNeedsUpdating = true;
			}
		}

		// Removes spaces, tabs and line breaks anywhere in the result; a cached value is stored in
		// this same field, so the early return above also hands back stripped text.
		if (broadcastUrl != null) {
			broadcastUrl = broadcastUrl.replaceAll("\\s", ""); //strip any whitespace from the url
		}

		return broadcastUrl;
	}

	/**
	 * Needs a non-empty id on both sides, so if either id is null or empty the result is false,
	 * even when an object is compared with itself.
	 */
	@Override
	public boolean equals(Object o) {
		return o != null && o instanceof Broadcast && !TextUtils.isEmpty(id) &&
				!TextUtils.isEmpty(((Broadcast) o).id) && TextUtils.equals(id, ((Broadcast) o).id);
	}

	/**
	 * Hashes id alone to match equals; a null id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	/**
	 * visually updatable != equals
	 * compares only the fields that affect how a broadcast is displayed
	 */
	public boolean isVisuallyEqual(Broadcast broadcast) {
		if (this == broadcast) return true;

		// A null argument throws NullPointerException here because broadcast.id is read directly.
		// currentViewers, dates, size and the caches are never compared.
		if (id != null ? !id.equals(broadcast.id) : broadcast.id != null) return false;
		if (totalViews != broadcast.totalViews) return false;
		if (likes != broadcast.likes) return false;
		if (isLive != broadcast.isLive) return false;
		if (currentLiked != broadcast.currentLiked) return false;
		if (mature != broadcast.mature) return false;
		if (user != null ? !user.equals(broadcast.user) : broadcast.user != null) return false;
		if (game != null ? !game.equals(broadcast.game) : broadcast.game != null) return false;
		return title != null ? title.equals(broadcast.title) : broadcast.title == null;
	}

	/**
	 * Lists every field including the caches, and labels isLive with its JSON key isPreview.
	 */
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("id", id)
				.add("channel", channel)
				.add("user", user)
				.add("game", game)
				.add("chatroom", chatroom)
				.add("title", title)
				.add("startDate", startDate)
				.add("regionName", regionName)
				.add("ingestIndex", ingestIndex)
				.add("totalViews", totalViews)
				.add("currentViewers", currentViewers)
				.add("likes", likes)
				.add("height", height)
				.add("width", width)
				.add("urlsCopied", urlsCopied)
				.add("endDate", endDate)
				.add("isPreview", isLive)
				.add("hasCustomThumbnail", hasCustomThumbnail)
				.add("currentLiked", currentLiked)
				.add("mature", mature)
				.add("storageFormats", storageFormats)
				.add("score", score)
				.add("snapshot", snapshot)
				.add("snapshotRequiresUpdate", snapshotRequiresUpdate)
				.add("broadcastUrl", broadcastUrl)
				.add("broadcastUrlNeedsUpdating", broadcastUrlNeedsUpdating)
				.toString();
	}

	//------------------------------------------------------------------------------------------------------------------
	// Parcelable
	//------------------------------------------------------------------------------------------------------------------

	protected Broadcast(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them, so any change to one must
		// be mirrored in the other. Each boolean travels as one byte, and nonzero means true.
		id = in.readString();
		channel = in.readParcelable(Channel.class.getClassLoader());
		user = in.readParcelable(User.class.getClassLoader());
		game = in.readParcelable(Game.class.getClassLoader());
		chatroom = in.readParcelable(ChatroomChannel.class.getClassLoader());
		title = in.readString();
		startDate = in.readString();
		regionName = in.readString();
		ingestIndex = in.readString();
		totalViews = in.readInt();
		currentViewers = in.readInt();
		likes = in.readInt();
		height = in.readInt();
		width = in.readInt();
		urlsCopied = in.readInt();
		endDate = in.readString();
		isLive = in.readByte() != 0;
		hasCustomThumbnail = in.readByte() != 0;
		currentLiked = in.readByte() != 0;
		mature = in.readByte() != 0;
		// The count written before the array sizes the buffer that readStringArray fills.
		storageFormats = new String[in.readInt()];
		in.readStringArray(storageFormats);
	}

	/**
	 * Zero, because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * score, snapshot, broadcastUrl and their flags are not written, so the receiving copy has a
	 * null score and rebuilds its addresses.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeParcelable(channel, flags);
		out.writeParcelable(user, flags);
		out.writeParcelable(game, flags);
		out.writeParcelable(chatroom, flags);
		out.writeString(title);
		out.writeString(startDate);
		out.writeString(regionName);
		out.writeString(ingestIndex);
		out.writeInt(totalViews);
		out.writeInt(currentViewers);
		out.writeInt(likes);
		out.writeInt(height);
		out.writeInt(width);
		out.writeInt(urlsCopied);
		out.writeString(endDate);
		out.writeByte((byte) (isLive ? 1 : 0));
		out.writeByte((byte) (hasCustomThumbnail ? 1 : 0));
		out.writeByte((byte) (currentLiked ? 1 : 0));
		out.writeByte((byte) (mature ? 1 : 0));
		// The length goes first so the reader can allocate the array, and writeStringArray also
		// writes its own length, so the count appears twice in the stream.
		out.writeInt(storageFormats.length);
		out.writeStringArray(storageFormats);
	}

	/**
	 * Android finds this field by name when unparceling, which is why the unused warning is
	 * suppressed.
	 */
	@SuppressWarnings("unused")
	public static final Parcelable.Creator<Broadcast> CREATOR = new Parcelable.Creator<Broadcast>() {
		@Override
		public Broadcast createFromParcel(Parcel in) {
			return new Broadcast(in);
		}

		@Override
		public Broadcast[] newArray(int size) {
			return new Broadcast[size];
		}
	};

	//------------------------------------------------------------------------------------------------------------------
	// types
	//------------------------------------------------------------------------------------------------------------------

	public enum ListType {
		NEW, TRENDING, FOLLOWING, USER, GAME, CUSTOM;

		/**
		 * GAME returns false and every other constant returns true; the default arm gives false to
		 * any constant that is added later without a case.
		 */
		public boolean isRefreshable() {
			switch (this) {
				case NEW:
				case TRENDING:
				case FOLLOWING:
				case USER:
				case CUSTOM:
					return true;
				case GAME:
				default:
					return false;
			}
		}
	}

}
