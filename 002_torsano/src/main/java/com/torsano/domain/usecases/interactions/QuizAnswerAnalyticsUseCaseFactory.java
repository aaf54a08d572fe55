/*
 * Dagger factory returning a new QuizAnswerAnalyticsUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.domain.usecases.analytics.StoryAnalyticsPort;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Pairs the update status use case with the story analytics port.
 */
public final class QuizAnswerAnalyticsUseCaseFactory implements Factory<QuizAnswerAnalyticsUseCase> {
    /**
     * Raw providers; a provider of the wrong type compiles and fails only at the cast in get().
     */
    public final Provider updateStatusUseCaseProvider;
    public final Provider storyAnalyticsPortProvider;

    /**
     * Stores the providers without calling them.
     */
    public QuizAnswerAnalyticsUseCaseFactory(Provider updateStatusUseCaseProvider, Provider storyAnalyticsPortProvider) {
        this.updateStatusUseCaseProvider = updateStatusUseCaseProvider;
        this.storyAnalyticsPortProvider = storyAnalyticsPortProvider;
    }

    @Override
    public final QuizAnswerAnalyticsUseCase get() {
        // Takes UpdateStatusUseCase where the poll factory takes ResetStatusUseCase; a mismatched
        // provider throws ClassCastException here, on first use, not at construction.
        return new QuizAnswerAnalyticsUseCase((UpdateStatusUseCase) updateStatusUseCaseProvider.get(), (StoryAnalyticsPort) storyAnalyticsPortProvider.get());
    }
}
