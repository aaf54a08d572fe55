/*
 * Deferred accessor that returns the activity's default view model creation extras each time it is
 * invoked.
 */
package com.torsano.ui.onboarding

import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasGetter(
    private val activity: OnboardingActivity,
): (() -> CreationExtras) {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
