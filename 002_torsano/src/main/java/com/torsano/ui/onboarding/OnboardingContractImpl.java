/*
 * Implements the empty contract by keeping one final OnboardingDependencies reference, passed in
 * unchanged and never replaced.
 */
package com.torsano.ui.onboarding;

/**
 * Implementation of {@link OnboardingContract} backed by {@link OnboardingDependencies}.
 */
public final class OnboardingContractImpl implements OnboardingContract {
    public final OnboardingDependencies dependencies;

    public OnboardingContractImpl(OnboardingDependencies dependencies) {
        this.dependencies = dependencies;
    }
}
