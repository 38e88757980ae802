/*
 * Names a group of stickers parsed from the configuration's sticker book list.
 */
package com.mirevio.mirevio.network.dto.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StickerBook {

    @Expose
    @SerializedName("name")
    public String name;
    /**
     * Stays null when the JSON has no "stickers" key, so callers must null-check it.
     */
    @Expose
    @SerializedName("stickers")
    public List<Sticker> stickers = null;
}
