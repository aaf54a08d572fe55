/*
 * Carries an ad's optional pricing model, currency and numeric value for serialization.
 */
package com.torsano.domain.entities.ads

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Null defaults let input without these keys still decode.
 */
@Serializable
@Keep
data class StorytellerAdPricing(
    val model: String? = null,
    val currency: String? = null,
    val value: Double? = null,
)
