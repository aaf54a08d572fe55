/*
 * Pairs a clip with its collection count and optional category for dismiss analytics.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

internal data class ClipAnalyticsData(
    val clip: ClipModel,
    val collectionCount: Int,
    val categoryId: String?,
)
