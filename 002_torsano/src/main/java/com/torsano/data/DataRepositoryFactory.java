/*
 * Dagger factory returning a new StoriesDataModel on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.data;

import com.torsano.data.platform.BaseLogger;
import com.torsano.domain.audio.MuteStateRouter;
import com.torsano.domain.usecases.data.InitialPageSelector;
import com.torsano.domain.usecases.data.OrderStoriesInTheListUseCases;
import com.torsano.domain.usecases.interactions.MarkPageAsReadUseCase;
import com.torsano.domain.usecases.interactions.PollAnswerAnalyticsUseCase;
import com.torsano.domain.usecases.interactions.QuizAnswerAnalyticsUseCase;
import com.torsano.ui.common.MediaPreloader;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Raw providers are kept unchecked, so their types are only tested by the casts in get().
 */
public final class DataRepositoryFactory implements Factory<StoriesDataModel> {
    public final Provider mediaPreloaderProvider;
    public final Provider markPageAsReadUseCaseProvider;
    public final Provider initialPageSelectorProvider;
    public final Provider orderStoriesInTheListUseCasesProvider;
    public final Provider pollAnswerAnalyticsUseCaseProvider;
    public final Provider quizAnswerAnalyticsUseCaseProvider;
    /**
     * Supplies the ScopeManager that get() passes as the seventh StoriesDataModel argument.
     */
    public final Provider scopeManagerProvider;
    /**
     * Its CoroutineScope is handed to the data model unchanged; this factory starts nothing in it.
     */
    public final Provider coroutineScopeProvider;
    public final Provider baseLoggerProvider;
    public final Provider muteStateRouterProvider;

    /**
     * The ten providers must come in StoriesDataModel's constructor order. Raw types let a swapped
     * pair compile, and the mismatch shows up only as a ClassCastException on the first get().
     */
    public DataRepositoryFactory(Provider mediaPreloaderProvider, Provider markPageAsReadUseCaseProvider, Provider initialPageSelectorProvider, Provider orderStoriesInTheListUseCasesProvider, Provider pollAnswerAnalyticsUseCaseProvider, Provider quizAnswerAnalyticsUseCaseProvider, Provider scopeManagerProvider, Provider coroutineScopeProvider, Provider baseLoggerProvider, Provider muteStateRouterProvider) {
        this.mediaPreloaderProvider = mediaPreloaderProvider;
        this.markPageAsReadUseCaseProvider = markPageAsReadUseCaseProvider;
        this.initialPageSelectorProvider = initialPageSelectorProvider;
        this.orderStoriesInTheListUseCasesProvider = orderStoriesInTheListUseCasesProvider;
        this.pollAnswerAnalyticsUseCaseProvider = pollAnswerAnalyticsUseCaseProvider;
        this.quizAnswerAnalyticsUseCaseProvider = quizAnswerAnalyticsUseCaseProvider;
        this.scopeManagerProvider = scopeManagerProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.baseLoggerProvider = baseLoggerProvider;
        this.muteStateRouterProvider = muteStateRouterProvider;
    }

    @Override
    public final StoriesDataModel get() {
        // Each call asks all ten providers again, in field order, and returns a fresh
        // StoriesDataModel. Whether its dependencies are shared or new depends on what each
        // provider returns, since nothing here caches. For example, two get() calls with plain
        // providers give two models and two separate sets of use cases.
        return new StoriesDataModel((MediaPreloader) mediaPreloaderProvider.get(), (MarkPageAsReadUseCase) markPageAsReadUseCaseProvider.get(), (InitialPageSelector) initialPageSelectorProvider.get(), (OrderStoriesInTheListUseCases) orderStoriesInTheListUseCasesProvider.get(), (PollAnswerAnalyticsUseCase) pollAnswerAnalyticsUseCaseProvider.get(), (QuizAnswerAnalyticsUseCase) quizAnswerAnalyticsUseCaseProvider.get(), (ScopeManager) scopeManagerProvider.get(), (CoroutineScope) coroutineScopeProvider.get(), (BaseLogger) baseLoggerProvider.get(), (MuteStateRouter) muteStateRouterProvider.get());
    }
}
