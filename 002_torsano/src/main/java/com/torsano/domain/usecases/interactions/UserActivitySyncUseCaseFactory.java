/*
 * Dagger factory returning a new UserActivitySyncUseCase on each get(): the four providers are read
 * first, then the five use-case factories, in the constructor's argument order.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.cliprefactoring.domain.usecase.clip.RemoveClipUseCaseFactory;
import com.torsano.cliprefactoring.domain.usecase.clip.ViewedClipIdsWriterFactory;
import com.torsano.cliprefactoring.domain.usecase.clip.DomainRepositoryHolderFactory;
import com.torsano.data.platform.BaseLogger;
import com.torsano.data.storage.UserStorageResolver;
import com.torsano.data.stories.UserStatusRepository;
import com.torsano.data.stories.UserActivityRepository;
import com.torsano.domain.usecases.card.CardInteractionUseCaseFactory;
import com.torsano.domain.usecases.card.CardUseCaseFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Mixes two kinds of dependency source: four raw providers whose results are cast, and five
 * concrete factory objects typed by their own classes, whose get() results go into the constructor
 * uncast.
 */
public final class UserActivitySyncUseCaseFactory implements Factory<UserActivitySyncUseCase> {
    /**
     * The four provider fields are untyped; loggingServiceProvider must yield a BaseLogger and
     * userServiceProvider a UserStorageResolver, as the casts in get() require.
     */
    public final Provider userActivityRepositoryProvider;
    public final Provider statusRepositoryProvider;
    public final Provider loggingServiceProvider;
    public final Provider userServiceProvider;
    /**
     * Holds a RemoveClipUseCaseFactory; whatever its get() returns becomes the fifth constructor
     * argument.
     */
    public final RemoveClipUseCaseFactory clipAddViewedUseCase;
    /**
     * Holds a ViewedClipIdsWriterFactory; its get() result is the sixth argument.
     */
    public final ViewedClipIdsWriterFactory clipAddLikedUseCase;
    /**
     * Holds a DomainRepositoryHolderFactory; its get() result is the seventh argument.
     */
    public final DomainRepositoryHolderFactory clipAddFollowedUseCase;
    /**
     * The two card factories supply the eighth and ninth arguments, in this order.
     */
    public final CardUseCaseFactory cardAddViewedUseCase;
    public final CardInteractionUseCaseFactory cardAddTappedUseCase;

    /**
     * All four Provider parameters share one raw type, so swapping two of them still compiles and
     * only fails at a cast in get(); callers must keep this exact order.
     */
    public UserActivitySyncUseCaseFactory(Provider userActivityRepositoryProvider, Provider statusRepositoryProvider,
            Provider loggingServiceProvider, Provider userServiceProvider, RemoveClipUseCaseFactory clipAddViewedUseCase,
            ViewedClipIdsWriterFactory clipAddLikedUseCase, DomainRepositoryHolderFactory clipAddFollowedUseCase,
            CardUseCaseFactory cardAddViewedUseCase, CardInteractionUseCaseFactory cardAddTappedUseCase) {
        this.userActivityRepositoryProvider = userActivityRepositoryProvider;
        this.statusRepositoryProvider = statusRepositoryProvider;
        this.loggingServiceProvider = loggingServiceProvider;
        this.userServiceProvider = userServiceProvider;
        this.clipAddViewedUseCase = clipAddViewedUseCase;
        this.clipAddLikedUseCase = clipAddLikedUseCase;
        this.clipAddFollowedUseCase = clipAddFollowedUseCase;
        this.cardAddViewedUseCase = cardAddViewedUseCase;
        this.cardAddTappedUseCase = cardAddTappedUseCase;
    }

    @Override
    public final UserActivitySyncUseCase get() {
        // Java evaluates arguments left to right, so the four providers are read and cast before
        // any factory's get() runs; a failing cast stops the call before the five factories are
        // touched.
        return new UserActivitySyncUseCase((UserActivityRepository) userActivityRepositoryProvider.get(),
                (UserStatusRepository) statusRepositoryProvider.get(), (BaseLogger) loggingServiceProvider.get(),
                (UserStorageResolver) userServiceProvider.get(), clipAddViewedUseCase.get(), clipAddLikedUseCase.get(),
                clipAddFollowedUseCase.get(), cardAddViewedUseCase.get(), cardAddTappedUseCase.get());
    }
}
