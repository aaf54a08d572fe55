/*
 * Which counter of a player session's ad summary an ad event raises (see
 * AdEventTracker.incrementAdSessionCounter and AdSessionSummaryRecord).
 */
package com.torsano.domain.usecases.analytics

enum class AdSessionCounterKey {
    OPPORTUNITY,
    REQUESTED,
    LOADED,
    FAILED_TO_LOAD,
    PAID
}
