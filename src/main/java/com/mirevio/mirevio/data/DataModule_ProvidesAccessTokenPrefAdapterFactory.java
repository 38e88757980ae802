/*
 * Wraps DataModule.providesAccessTokenPrefAdapter as a dagger Factory, so the injector can get the
 * AccessToken Gson adapter through get(), or through the static proxy when it holds a module
 * instance. Both paths call the module method again on each use and reject a null result.
 */
package com.mirevio.mirevio.data;

import com.mirevio.mirevio.data.model.AccessToken;

import dagger.internal.Factory;

public final class DataModule_ProvidesAccessTokenPrefAdapterFactory implements Factory<GsonPreferenceAdapter<AccessToken>> {
    private final DataModule module;

    public DataModule_ProvidesAccessTokenPrefAdapterFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public GsonPreferenceAdapter<AccessToken> get() {
        GsonPreferenceAdapter<AccessToken> result = module.providesAccessTokenPrefAdapter();
        // Enforces the non-@Nullable contract where the value is supplied, so a null fails here
        // with a clear message instead of later inside a consumer.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DataModule_ProvidesAccessTokenPrefAdapterFactory create(DataModule module) {
        // Only stores the module; no adapter is built until get() is called.
        return new DataModule_ProvidesAccessTokenPrefAdapterFactory(module);
    }

    /** Proxies {@link DataModule#providesAccessTokenPrefAdapter()}. */
    public static GsonPreferenceAdapter<AccessToken> proxyProvidesAccessTokenPrefAdapter(DataModule instance) {
        // Same null guard as get(), for callers that pass a module instance without building the
        // factory.
        GsonPreferenceAdapter<AccessToken> result = instance.providesAccessTokenPrefAdapter();
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
