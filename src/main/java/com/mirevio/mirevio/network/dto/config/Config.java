/*
 * Holds the configuration document returned by the server: base URLs, bitrate limits, video size
 * lists, a domain list, sticker books, nested socket settings and platform settings. Gson fills
 * the fields by their serialized names; boxed types such as Boolean, Integer and Double stay null
 * when a key is missing, so readers must check them before unboxing. The constructor starts every
 * list as empty rather than null.
 */
package com.mirevio.mirevio.network.dto.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirevio.mirevio.network.dto.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Config extends BaseResponse {

    /**
     * Two hours in milliseconds: 2 × 3,600,000 = 7,200,000.
     */
    public static final long LIFETIME = TimeUnit.HOURS.toMillis(2);
    @Expose
    @SerializedName("_id")
    public String id;
    @Expose
    @SerializedName("useAdaptiveBitrate")
    public Boolean useAdaptiveBitrate;
    @Expose
    @SerializedName("vodUrl")
    public String vodUrl;
    @Expose
    @SerializedName("vodHlsUrl")
    public String vodHlsUrl;
    @Expose
    @SerializedName("liveUrl")
    public String liveUrl;
    @Expose
    @SerializedName("recordedVideoUrl")
    public String recordedVideoUrl;
    @Expose
    @SerializedName("videoWebUrl")
    public String videoWebUrl;
    @Expose
    @SerializedName("videoSnapshotUrl")
    public String videoSnapshotUrl;
    @Expose
    @SerializedName("videoThumbnailUrl")
    public String videoThumbnailUrl;
    @Expose
    @SerializedName("date")
    public String date;
    @Expose
    @SerializedName("ingestUrl")
    public String ingestUrl;
    @Expose
    @SerializedName("ingestUrl_DEV")
    public String ingestUrlDEV;
    @Expose
    @SerializedName("maxVideoBitrate")
    public Integer maxVideoBitrate;
    @Expose
    @SerializedName("maxVideoBitrateCellular")
    public Integer maxVideoBitrateCellular;
    /**
     * A Double, so a missing key leaves null rather than 0.0.
     */
    @Expose
    @SerializedName("videoSizeMultiplier")
    public Double videoSizeMultiplier;
    @Expose
    @SerializedName("apiBaseUrl")
    public String apiBaseUrl;
    @Expose
    @SerializedName("snapshotBaseUrl")
    public String snapshotBaseUrl;
    /**
     * Element count and meaning of each integer are set by the server data, not checked here.
     */
    @Expose
    @SerializedName("phoneVideoSize")
    public List<Integer> phoneVideoSize;
    @Expose
    @SerializedName("tabletVideoSize")
    public List<Integer> tabletVideoSize;
    @Expose
    @SerializedName("domainWhiteList")
    public List<String> domainWhiteList;
    @Expose
    @SerializedName("stickerBooks")
    public List<StickerBook> stickerBook;
    @Expose
    @SerializedName("socketio")
    public Socketio socketio;
    @Expose
    @SerializedName("android")
    public Android android;
    @Expose
    @SerializedName("defaultMicGain")
    public Integer defaultMicGain;
    @Expose
    @SerializedName("defaultGameGain")
    public Double defaultGameGain;
    @Expose
    @SerializedName("defaultProfileLogoSmall")
    public String defaultProfileLogoSmall;

    /**
     * Gson uses this no-argument constructor, so a list whose key is absent from the JSON stays an
     * empty list; an explicit JSON null still replaces it with null.
     */
    public Config() {
        phoneVideoSize = new ArrayList<>();
        tabletVideoSize = new ArrayList<>();
        domainWhiteList = new ArrayList<>();
        stickerBook = new ArrayList<>();
    }
}
