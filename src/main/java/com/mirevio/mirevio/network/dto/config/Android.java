package com.mirevio.mirevio.network.dto.config;

/**
 * Android settings nested under the config's "android" key. The app reads none of them.
 */
public class Android {
}
