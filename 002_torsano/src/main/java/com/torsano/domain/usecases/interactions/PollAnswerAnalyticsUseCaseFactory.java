/*
 * Dagger factory returning a new PollAnswerAnalyticsUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.domain.usecases.analytics.StoryAnalyticsPort;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Pairs the reset status use case with the story analytics port.
 */
public final class PollAnswerAnalyticsUseCaseFactory implements Factory<PollAnswerAnalyticsUseCase> {
    /**
     * Raw providers; a provider of the wrong type compiles and fails only at the cast in get().
     */
    public final Provider resetStatusUseCaseProvider;
    public final Provider storyAnalyticsPortProvider;

    /**
     * Stores the providers without calling them.
     */
    public PollAnswerAnalyticsUseCaseFactory(Provider resetStatusUseCaseProvider, Provider storyAnalyticsPortProvider) {
        this.resetStatusUseCaseProvider = resetStatusUseCaseProvider;
        this.storyAnalyticsPortProvider = storyAnalyticsPortProvider;
    }

    @Override
    public final PollAnswerAnalyticsUseCase get() {
        // Takes ResetStatusUseCase where the quiz factory takes UpdateStatusUseCase; a mismatched
        // provider throws ClassCastException here, on first use, not at construction.
        return new PollAnswerAnalyticsUseCase((ResetStatusUseCase) resetStatusUseCaseProvider.get(), (StoryAnalyticsPort) storyAnalyticsPortProvider.get());
    }
}
