/*
 * Dagger factory returning a new PollAnswerAnalyticsUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.domain.usecases.analytics.AnalyticsPortS;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InteractionsDelegateFactory implements Factory<PollAnswerAnalyticsUseCase> {
    public final Provider resetStatusUseCaseProvider;
    public final Provider analyticsPortSProvider;

    public InteractionsDelegateFactory(Provider resetStatusUseCaseProvider, Provider analyticsPortSProvider) {
        this.resetStatusUseCaseProvider = resetStatusUseCaseProvider;
        this.analyticsPortSProvider = analyticsPortSProvider;
    }

    @Override
    public final PollAnswerAnalyticsUseCase get() {
        return new PollAnswerAnalyticsUseCase((ResetStatusUseCase) resetStatusUseCaseProvider.get(), (AnalyticsPortS) analyticsPortSProvider.get());
    }
}
