/*
 * Bundles four dependency providers for the onboarding code into one holder whose fields are set
 * once in the constructor and never reassigned.
 */
package com.torsano.ui.onboarding;

import dagger.internal.Provider;

/**
 * Holds the providers needed by the onboarding module.
 */
public final class OnboardingDependencies {
    /**
     * The providers are raw types, so users must cast whatever get returns. No null checks are
     * made, so a null argument is stored as is.
     */
    public final Provider sessionProvider;
    public final Provider repositoryProvider;
    public final Provider dispatcherProvider;
    public final Provider analyticsProvider;

    public OnboardingDependencies(Provider sessionProvider, Provider repositoryProvider, Provider dispatcherProvider,
            Provider analyticsProvider) {
        this.sessionProvider = sessionProvider;
        this.repositoryProvider = repositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.analyticsProvider = analyticsProvider;
    }
}
