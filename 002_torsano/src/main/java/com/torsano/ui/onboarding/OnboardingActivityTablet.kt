/*
 * Tablet variant of the onboarding activity, inheriting all its behaviour unchanged.
 */
package com.torsano.ui.onboarding

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
internal class OnboardingActivityTablet: OnboardingActivity()
