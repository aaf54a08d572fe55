/*
 * Deferred accessor that returns the activity's default view model factory each time it is
 * invoked, not at construction.
 */
package com.torsano.ui.onboarding

import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryGetter(
    private val activity: OnboardingActivity,
): (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
