/*
 * Dagger factory that builds an ActionManager from a ContextHolder, a BaseLogger and a
 * HasDescriptionUseCase. get() reads each provider at call time and passes the results to
 * newInstance, the only place the constructor is called, so every get() yields a new
 * ActionManager. The empty scope metadata marks the binding as unscoped. The two create overloads
 * accept either Dagger or javax.inject providers, and both end in the same constructor.
 */
package com.torsano.ui.compose.components.cards;

import com.torsano.cliprefactoring.domain.usecase.clip.HasDescriptionUseCase;
import com.torsano.data.platform.BaseLogger;
import com.torsano.ui.common.ContextHolder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ActionManager_Factory implements Factory<ActionManager> {
    public final Provider<ContextHolder> appContextProvider;

    public final Provider<BaseLogger> platformProvider;

    public final Provider<HasDescriptionUseCase> clipUseCaseProvider;

    public ActionManager_Factory(Provider<ContextHolder> appContextProvider, Provider<BaseLogger> platformProvider, Provider<HasDescriptionUseCase> clipUseCaseProvider) {
        this.appContextProvider = appContextProvider;
        this.platformProvider = platformProvider;
        this.clipUseCaseProvider = clipUseCaseProvider;
    }

    @Override
    public ActionManager get() {
        // Providers are read in constructor order; if one throws, the ones after it are not read
        // and no manager is built.
        return newInstance(appContextProvider.get(), platformProvider.get(), clipUseCaseProvider.get());
    }

    public static ActionManager_Factory create(Provider<ContextHolder> appContextProvider, Provider<BaseLogger> platformProvider, Provider<HasDescriptionUseCase> clipUseCaseProvider) {
        return new ActionManager_Factory(appContextProvider, platformProvider, clipUseCaseProvider);
    }

    public static ActionManager_Factory create(javax.inject.Provider<ContextHolder> appContextProvider, javax.inject.Provider<BaseLogger> platformProvider, javax.inject.Provider<HasDescriptionUseCase> clipUseCaseProvider) {
        // Each javax.inject provider is wrapped by Providers.asDaggerProvider, so the fields
        // always hold Dagger provider types whichever overload was used.
        return new ActionManager_Factory(Providers.asDaggerProvider(appContextProvider), Providers.asDaggerProvider(platformProvider), Providers.asDaggerProvider(clipUseCaseProvider));
    }

    /**
     * Builds the manager straight from values that are already resolved, bypassing the providers;
     * the argument order must match the constructor.
     */
    public static ActionManager newInstance(ContextHolder appContext, BaseLogger platform,
            HasDescriptionUseCase clipUseCase) {
        return new ActionManager(appContext, platform, clipUseCase);
    }
}
