/*
 * Dagger factory returning a new MarkPageAsReadUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.data.platform.BaseLogger;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds the mark-page-as-read use case from three dependencies: the page-count use case, the
 * logger and the page-and-story status saver.
 */
public final class MarkPageAsReadUseCaseFactory implements Factory<MarkPageAsReadUseCase> {
    /**
     * Raw Provider fields, so the element type is checked only by the casts in get(), not when the
     * factory is built.
     */
    public final Provider increaseInteractionPageCountUseCaseProvider;
    public final Provider baseLoggerProvider;
    public final Provider savePageAndStoryStatusUseCaseProvider;

    /**
     * Only stores the providers; none is called until get() runs.
     */
    public MarkPageAsReadUseCaseFactory(Provider increaseInteractionPageCountUseCaseProvider, Provider baseLoggerProvider, Provider savePageAndStoryStatusUseCaseProvider) {
        this.increaseInteractionPageCountUseCaseProvider = increaseInteractionPageCountUseCaseProvider;
        this.baseLoggerProvider = baseLoggerProvider;
        this.savePageAndStoryStatusUseCaseProvider = savePageAndStoryStatusUseCaseProvider;
    }

    @Override
    public final MarkPageAsReadUseCase get() {
        // Each provider is asked once per call; whether that yields a fresh or a shared instance
        // depends on the provider passed in.
        return new MarkPageAsReadUseCase((IncreaseInteractionPageCountUseCase) increaseInteractionPageCountUseCaseProvider.get(), (BaseLogger) baseLoggerProvider.get(), (SavePageAndStoryStatusUseCase) savePageAndStoryStatusUseCaseProvider.get());
    }
}
