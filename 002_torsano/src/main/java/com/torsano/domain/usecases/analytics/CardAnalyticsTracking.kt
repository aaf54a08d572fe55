/*
 * Marker for the card analytics use cases; CardAnalyticsUseCasesImpl implements it.
 */
package com.torsano.domain.usecases.analytics

internal interface CardAnalyticsTracking
