/*
 * Dagger factory returning a new UserAttributesImpl over the user attributes repository and the IO
 * coroutine scope on each get().
 */
package com.torsano.domain.usecases.attributes;

import com.torsano.domain.repositories.UserAttributesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class StorytellerUserAttributesFactory implements Factory<StorytellerUserAttributes> {
    public final Provider repositoryProvider;
    public final Provider scopeProvider;

    public StorytellerUserAttributesFactory(Provider repositoryProvider, Provider scopeProvider) {
        this.repositoryProvider = repositoryProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final StorytellerUserAttributes get() {
        return new UserAttributesImpl((UserAttributesRepository) repositoryProvider.get(), (CoroutineScope) scopeProvider.get());
    }
}
