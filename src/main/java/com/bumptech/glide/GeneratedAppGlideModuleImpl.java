/*
 * Plugs the app's Glide module into Glide's setup. The option and component hooks and the
 * manifest-parsing choice all go straight to one MobcamGlideModule, which is made when this object
 * is constructed. No module classes are excluded, and each call to getRequestManagerFactory
 * returns a new GeneratedRequestManagerFactory.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mirevio.mobcam.MobcamGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Found by name when Glide first initialises; applies {@link MobcamGlideModule} and makes every
 * RequestManager a GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * Created once per instance; every override below forwards to this same object.
   */
  private final MobcamGlideModule appGlideModule;

  GeneratedAppGlideModuleImpl() {
    appGlideModule = new MobcamGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  Set<Class<?>> getExcludedModuleClasses() {
    // An empty set means Glide skips no module class on this module's behalf.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
