/*
 * Assembles a new UserStorageResolver from eight injected dependencies each time get is called.
 * Seven arrive as raw Provider instances and one as a concrete InteractionsUseCaseFactory. get
 * resolves all eight in a fixed order, casts each to its expected type and passes them
 * positionally to the resolver's constructor. The factory keeps no state beyond these final
 * references, so whether resolvers share dependencies depends only on what each provider returns.
 */
package com.torsano.data.storage;

import com.torsano.cliprefactoring.data.cache.ClipCache;
import com.torsano.data.interactions.InteractionService;
import com.torsano.device.userattibutes.UserAttributesStore;
import com.torsano.device.userattibutes.UserCategoryPreferences;
import com.torsano.domain.audio.CardsMuteStateManager;
import com.torsano.domain.audio.MuteStateRouter;
import com.torsano.domain.usecases.interactions.InteractionsUseCase;
import com.torsano.domain.usecases.interactions.InteractionsUseCaseFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataStorageFactory implements Factory<UserStorageResolver> {

    public final Provider cacheProvider;

    /**
     * Typed as the concrete InteractionsUseCaseFactory rather than a raw Provider, yet its get
     * result is still cast like the others.
     */
    public final InteractionsUseCaseFactory interactionUseCase;

    public final Provider interactionsProvider;

    public final Provider storageSourceProvider;

    public final Provider userAttributesProvider;

    public final Provider deviceInfoProvider;

    public final Provider audioPlayerProvider;

    public final Provider audioProvider;

    /**
     * The parameters are untyped Providers, so passing them in the wrong order compiles but fails
     * with ClassCastException when get casts the results.
     */
    public DataStorageFactory(Provider storageSourceProvider, Provider userAttributesProvider, Provider deviceInfoProvider, Provider interactionsProvider, InteractionsUseCaseFactory interactionUseCase, Provider cacheProvider, Provider audioPlayerProvider, Provider audioProvider) {
        this.storageSourceProvider = storageSourceProvider;    // StorageSource
        this.userAttributesProvider = userAttributesProvider;  // UserAttributesStore (second)
        this.deviceInfoProvider = deviceInfoProvider;          // UserCategoryPreferences (third)
        this.interactionsProvider = interactionsProvider;      // InteractionService (fourth)
        this.interactionUseCase = interactionUseCase;          // InteractionsUseCase (fifth)
        this.cacheProvider = cacheProvider;                    // ClipCache (sixth)
        this.audioPlayerProvider = audioPlayerProvider;        // MuteStateRouter (seventh)
        this.audioProvider = audioProvider;                    // CardsMuteStateManager (eighth)
    }

    @Override
    public final UserStorageResolver get() {
        // Each provider is called once per get, in this order, before construction; if any call or
        // cast throws, no resolver is created.
        StorageSource storageSource = (StorageSource) this.storageSourceProvider.get();
        UserAttributesStore userAttributesStore = (UserAttributesStore) this.userAttributesProvider.get();
        UserCategoryPreferences userCategoryPreferences = (UserCategoryPreferences) this.deviceInfoProvider.get();
        InteractionService interactionService = (InteractionService) this.interactionsProvider.get();
        InteractionsUseCase interactionsUseCase = this.interactionUseCase.get();
        ClipCache clipCache = (ClipCache) this.cacheProvider.get();
        MuteStateRouter muteStateRouter = (MuteStateRouter) this.audioPlayerProvider.get();
        CardsMuteStateManager cardsMuteStateManager = (CardsMuteStateManager) this.audioProvider.get();
        return new UserStorageResolver(storageSource, userAttributesStore, userCategoryPreferences, interactionService, interactionsUseCase, clipCache, muteStateRouter, cardsMuteStateManager);
    }
}
