/*
 * Gives the injector the Gson adapter for the set of disabled Platform values by calling
 * DataModule.providesDisabledPlatformAdapter. Each get() builds a new adapter with its own Gson
 * instance, and the disabled-platform preference factory receives it through a provider.
 */
package com.mirevio.mirevio.data;

import com.mirevio.mirevio.social.Platform;

import dagger.internal.Factory;

import java.util.Set;

public final class DataModule_ProvidesDisabledPlatformAdapterFactory implements Factory<GsonTypePreferenceAdapter<Set<Platform>>> {
    private final DataModule module;

    public DataModule_ProvidesDisabledPlatformAdapterFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public GsonTypePreferenceAdapter<Set<Platform>> get() {
        // No state besides the module is kept, so each call asks the module again.
        GsonTypePreferenceAdapter<Set<Platform>> result = module.providesDisabledPlatformAdapter();
        // A null adapter would break the non-@Nullable binding, so it is rejected here with a
        // message.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DataModule_ProvidesDisabledPlatformAdapterFactory create(DataModule module) {
        return new DataModule_ProvidesDisabledPlatformAdapterFactory(module);
    }

    /** Proxies {@link DataModule#providesDisabledPlatformAdapter()}. */
    public static GsonTypePreferenceAdapter<Set<Platform>> proxyProvidesDisabledPlatformAdapter(DataModule instance) {
        // Static form for callers that already hold a module; it applies the same null check.
        GsonTypePreferenceAdapter<Set<Platform>> result = instance.providesDisabledPlatformAdapter();
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
