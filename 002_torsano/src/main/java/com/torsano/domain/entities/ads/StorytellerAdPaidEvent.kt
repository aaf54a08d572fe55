package com.torsano.domain.entities.ads

import androidx.annotation.Keep

/**
 * Represents a paid event associated with ad revenue.
 *
 * @param adValueMicros The ad revenue value in micro-units of the currency.
 * @param adCurrencyCode The currency code of [adValueMicros].
 * @param adValuePrecision The precision of the ad value.
 * @param adUnitId The ad unit identifier (optional). If not provided, defaults to `null`.
 */
@Keep
public data class StorytellerAdPaidEvent(
    val adValueMicros: Long,
    val adCurrencyCode: String,
    val adValuePrecision: String,
    val adUnitId: String? = null,
)
