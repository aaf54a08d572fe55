/*
 * Pairs a story id with a page id as one value-compared record.
 */
package com.torsano.domain.entities

import androidx.annotation.Keep

@Keep
data class Record(
    val storyId: String,
    val pageId: String
)
