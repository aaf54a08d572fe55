/*
 * Pairs a placement title with its code, and both fields are required.
 */
package com.torsano.domain.usecases.attributes

import androidx.annotation.Keep

@Keep
data class StorytellerPlacement(
    val title: String,
    val code: String
)
