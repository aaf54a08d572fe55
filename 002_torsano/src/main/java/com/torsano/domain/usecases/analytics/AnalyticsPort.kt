/*
 * The analytics entry point the Storyteller facade calls once initialization has finished or
 * failed; SdkInitializedTracker implements it.
 */
package com.torsano.domain.usecases.analytics

import android.content.Context

interface AnalyticsPort {
    fun trackInitialization(context: Context, trackingEnabled: Boolean)
}
