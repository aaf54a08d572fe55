/*
 * Onboarding action asking to close, carrying an optional dismiss request id.
 */
package com.torsano.ui.onboarding

internal data class Exit(val dismissRequestId: Long?) : OnboardingAction()
