/*
 * What the onboarding screen asks its activity to do next: StartPager or Exit.
 */
package com.torsano.ui.onboarding

internal sealed class OnboardingAction
