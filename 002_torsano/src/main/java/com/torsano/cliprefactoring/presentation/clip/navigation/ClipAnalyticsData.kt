package com.torsano.cliprefactoring.presentation.clip.navigation

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

/**
 * Analytics metadata for clip interactions.
 */
internal data class ClipAnalyticsData(
    val clip: ClipModel, val collectionCount: Int, val categoryId: String?
)
