/*
 * Supplies the Google sign-in options by calling DataModule.providesGoogleApiClient on each get(),
 * so every request gets a newly built options object with the same scope and token settings.
 */
package com.mirevio.mirevio.data;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import dagger.internal.Factory;

public final class DataModule_ProvidesGoogleApiClientFactory implements Factory<GoogleSignInOptions> {
    private final DataModule module;

    public DataModule_ProvidesGoogleApiClientFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public GoogleSignInOptions get() {
        // Needs no inputs besides the module, because the module builds the options from fixed
        // values.
        GoogleSignInOptions result = module.providesGoogleApiClient();
        // A null breaks the non-@Nullable binding and is reported here, not at the sign-in call
        // that would use it.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DataModule_ProvidesGoogleApiClientFactory create(DataModule module) {
        return new DataModule_ProvidesGoogleApiClientFactory(module);
    }

    /** Proxies {@link DataModule#providesGoogleApiClient()}. */
    public static GoogleSignInOptions proxyProvidesGoogleApiClient(DataModule instance) {
        // Same call and null check as get(), for callers that hold a module instance.
        GoogleSignInOptions result = instance.providesGoogleApiClient();
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
