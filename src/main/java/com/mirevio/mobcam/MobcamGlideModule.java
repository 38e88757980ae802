package com.mirevio.mobcam;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide Module for Mobcam application
 */
public final class MobcamGlideModule extends AppGlideModule {

  /**
   * Returning false stops Glide scanning AndroidManifest meta-data for GlideModule entries, so
   * only this module configures Glide.
   */
  @Override
  public boolean isManifestParsingEnabled() {
    return false;
  }
}
