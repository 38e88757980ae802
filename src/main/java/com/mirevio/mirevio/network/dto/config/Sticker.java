/*
 * Holds one sticker entry with thumbnail, source and name strings taken from JSON.
 */
package com.mirevio.mirevio.network.dto.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sticker {

    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;
    @Expose
    @SerializedName("source")
    public String source;
    @Expose
    @SerializedName("name")
    public String name;
}
