/*
 * Gives the injector the Gson adapter for List<FacebookPage> by calling
 * DataModule.providesFacebookgPageAdapter, whose name is kept here as it stands. Each get() builds
 * a new adapter with its own Gson instance, and the FacebookPage list preference factory receives
 * it through a provider.
 */
package com.mirevio.mirevio.data;

import com.mirevio.mirevio.social.FacebookPage;

import dagger.internal.Factory;

import java.util.List;

public final class DataModule_ProvidesFacebookgPageAdapterFactory implements Factory<GsonTypePreferenceAdapter<List<FacebookPage>>> {
    private final DataModule module;

    public DataModule_ProvidesFacebookgPageAdapterFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public GsonTypePreferenceAdapter<List<FacebookPage>> get() {
        // Calls the module on every get(), with no stored result.
        GsonTypePreferenceAdapter<List<FacebookPage>> result = module.providesFacebookgPageAdapter();
        // Rejects a null adapter, as the non-@Nullable contract requires, before anything uses it.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DataModule_ProvidesFacebookgPageAdapterFactory create(DataModule module) {
        return new DataModule_ProvidesFacebookgPageAdapterFactory(module);
    }

    /** Proxies {@link DataModule#providesFacebookgPageAdapter()}. */
    public static GsonTypePreferenceAdapter<List<FacebookPage>> proxyProvidesFacebookgPageAdapter(DataModule instance) {
        // Static path for callers holding a module; it applies the same null check.
        GsonTypePreferenceAdapter<List<FacebookPage>> result = instance.providesFacebookgPageAdapter();
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
