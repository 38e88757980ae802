package com.mirevio.mobcam;

import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link RequestOptions} type that {@link GlideRequests} keeps as its defaults.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
