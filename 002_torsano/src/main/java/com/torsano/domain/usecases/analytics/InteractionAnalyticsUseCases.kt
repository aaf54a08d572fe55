/*
 * Marker for the interaction analytics use cases; InteractionAnalyticsUseCasesImpl implements it.
 */
package com.torsano.domain.usecases.analytics

internal interface InteractionAnalyticsUseCases
