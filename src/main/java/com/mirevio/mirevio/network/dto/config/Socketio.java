/*
 * Groups the socket connection settings nested under the "socketio" key of the configuration: a
 * URL, port, path, namespaces and on/off flags.
 */
package com.mirevio.mirevio.network.dto.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Socketio {

    @Expose
    @SerializedName("url")
    public String url;
    /**
     * Boxed Integer and Boolean fields are null when the key is missing, so unboxing them without
     * a check throws.
     */
    @Expose
    @SerializedName("port")
    public Integer port;
    @Expose
    @SerializedName("enableChat")
    public Boolean enableChat;
    @Expose
    @SerializedName("enableLive")
    public Boolean enableLive;
    @Expose
    @SerializedName("isProxied")
    public Boolean isProxied;
    @Expose
    @SerializedName("path")
    public String path;
    @Expose
    @SerializedName("chatNamespace")
    public String chatNamespace;
    @Expose
    @SerializedName("liveNamespace")
    public String liveNamespace;
}
