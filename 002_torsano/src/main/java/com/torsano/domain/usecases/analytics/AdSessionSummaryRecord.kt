/*
 * Holds one player session's ad counters, revenue and context as a serializable value, with every
 * field but playerSessionId defaulting to zero, false or null.
 */
package com.torsano.domain.usecases.analytics

import kotlinx.serialization.Serializable

/**
 * When decoding, properties with defaults may be missing from the input and then take those
 * defaults.
 */
@Serializable
data class AdSessionSummaryRecord(
  val playerSessionId: String,
  val opportunitiesCount: Int = 0,
  val requestsCount: Int = 0,
  val loadsCount: Int = 0,
  val failedToLoadCount: Int = 0,
  val paidCount: Int = 0,
  val revenueMicros: Long? = null,
  val currencyCode: String? = null,
  val isMixedCurrency: Boolean = false,
  val collection: String? = null,
  val clipFeedType: String? = null,
  val adSource: String? = null,
  val searchTerm: String? = null,
)
