/*
 * The analytics port search tracking is given; AnalyticsUseCase implements it.
 */
package com.torsano.domain.usecases.analytics

internal interface SearchAnalyticsPort
