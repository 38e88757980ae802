/*
 * Lists the account realms the app can link. Gson reads and writes each constant by its lower-case
 * name, so FACEBOOK is serialized as "facebook".
 */
package com.mirevio.mirevio.social;

import com.google.gson.annotations.SerializedName;

public enum Platform {
    @SerializedName("mirevio")
    MIREVIO,
    @SerializedName("facebook")
    FACEBOOK,
    @SerializedName("twitch")
    TWITCH,
    @SerializedName("google")
    GOOGLE,
    @SerializedName("twitter")
    TWITTER,
    @SerializedName("mixer")
    MIXER,
    @SerializedName("periscope")
    PERISCOPE
}
