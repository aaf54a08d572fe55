/*
 * Launch arguments for onboarding: the starting story id, the scope and an optional analytics
 * context.
 */
package com.torsano.ui.onboarding

import com.torsano.data.ScopeId

internal data class OnboardingActivityStartArgs(val startStoryId: String, val scope: ScopeId, val analyticsContext: Map<String, Any?>?)
