/*
 * Dagger module that binds PubsubService to a new PollingPubsubImpl per request, built from the
 * injected PubsubApi.
 */
package com.mirevio.mirevio.data.pubsub;

import com.mirevio.mirevio.data.api.PubsubApi;

import dagger.Module;
import dagger.Provides;

@Module
public class PubsubModule {

    @Provides
    PubsubService providesPubsubService(PubsubApi pubsubApi) {
        return new PollingPubsubImpl(pubsubApi);
    }
}
