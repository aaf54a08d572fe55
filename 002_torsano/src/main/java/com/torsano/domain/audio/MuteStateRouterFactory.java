/*
 * Dagger factory that combines a ClipMuteStateManager and a StoriesMuteStateManager, each fetched
 * from its own provider, into a new MuteStateRouter on every get() call.
 */
package com.torsano.domain.audio;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MuteStateRouterFactory implements Factory<MuteStateRouter> {
    public final Provider clipMuteStateManagerProvider;
    public final Provider storiesMuteStateManagerProvider;

    public MuteStateRouterFactory(Provider clipMuteStateManagerProvider, Provider storiesMuteStateManagerProvider) {
        this.clipMuteStateManagerProvider = clipMuteStateManagerProvider;
        this.storiesMuteStateManagerProvider = storiesMuteStateManagerProvider;
    }

    @Override
    public final MuteStateRouter get() {
        // The clip manager is fetched before the stories manager, matching the MuteStateRouter
        // argument order. A provider returning another type fails at these casts with
        // ClassCastException.
        ClipMuteStateManager clipMuteStateManager = (ClipMuteStateManager) clipMuteStateManagerProvider.get();
        StoriesMuteStateManager storiesMuteStateManager = (StoriesMuteStateManager) storiesMuteStateManagerProvider.get();
        return new MuteStateRouter(clipMuteStateManager, storiesMuteStateManager);
    }
}
