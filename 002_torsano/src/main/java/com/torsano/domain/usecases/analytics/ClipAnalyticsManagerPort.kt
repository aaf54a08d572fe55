/*
 * The clip analytics entry point the clip screens hold; ClipAnalyticsTracker implements it, and the
 * extension functions in ClipAnalyticsManager.kt forward each event to that tracker.
 */
package com.torsano.domain.usecases.analytics

internal interface ClipAnalyticsManager
