/*
 * Onboarding action asking to open the pager at a given story.
 */
package com.torsano.ui.onboarding

internal data class StartPager(val startStoryId: String) : OnboardingAction()
